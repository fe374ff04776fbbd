/*
 * Drives the wizard's summary and install panels from the downloader's state changes. Each call
 * logs the new status, fetches the downloader's current status table, and updates panel text,
 * buttons and progress bars for the matching case. INITIALIZING and UPDATING each start a
 * repeating task through xjet.ui.scheduleAtFixedRate and store its handle in this.updater; READY
 * and CANCELLING pass whatever handle is stored there to cancelScheduledTask, so the order of
 * states decides which task gets stopped. READY chooses between an install path, which loads
 * license, release notes, size figures and dependencies, and an up-to-date path that disables
 * navigation. CANCELLED closes the flow by unregistering this.downloaderListener.
 */
package lua;

import org.luaj.vm2.LuaString;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.lib.OneArgFunction;

public class  ui_panels_installWizard$downloadStateChanged extends OneArgFunction {

	/**
	 * Lua table that every lookup starts from; it must be assigned before call runs, since each
	 * branch dereferences it.
	 */
	LuaValue env;

	static final LuaValue XJET                       = LuaString.valueOf("xjet");
	static final LuaValue LOG_INFO                   = LuaString.valueOf("logInfo");
	static final LuaValue DOWNLOAD_STATE_MSG         = LuaString.valueOf("Download state changed");
	static final LuaValue THIS                       = LuaString.valueOf("this");
	static final LuaValue DOWNLOADER                 = LuaString.valueOf("downloader");
	static final LuaValue GET_STATUS                 = LuaString.valueOf("getStatus");
	static final LuaValue INITIALIZING               = LuaString.valueOf("INITIALIZING");
	static final LuaValue LOG_FINE                   = LuaString.valueOf("logFine");
	static final LuaValue INITIALIZING_MSG           = LuaString.valueOf("Initializing updater.");
	static final LuaValue UI                         = LuaString.valueOf("ui");
	static final LuaValue SCHEDULE_AT_FIXED_RATE     = LuaString.valueOf("scheduleAtFixedRate");
	static final LuaValue INIT_PROGRESS              = LuaString.valueOf("initProgress");
	/**
	 * Passed twice to scheduleAtFixedRate for the initialization task; UPDATE_PERIOD fills the
	 * same two slots for the update task.
	 */
	static final LuaValue INIT_PERIOD                = LuaValue.valueOf(200);
	static final LuaValue UPDATER                    = LuaString.valueOf("updater");
	static final LuaValue PANELS                     = LuaString.valueOf("panels");
	static final LuaValue SUMMARY_PANEL              = LuaString.valueOf("summaryPanel");
	static final LuaValue CALC_PROGRESS              = LuaString.valueOf("calcProgress");
	static final LuaValue VALUE                      = LuaString.valueOf("value");
	static final LuaValue ZERO                       = LuaValue.valueOf(0);
	static final LuaValue VISIBLE                    = LuaString.valueOf("visible");
	static final LuaValue READY                      = LuaString.valueOf("READY");
	static final LuaValue READY_MSG                  = LuaString.valueOf("Updater ready.");
	static final LuaValue CANCEL_SCHEDULED_TASK      = LuaString.valueOf("cancelScheduledTask");
	static final LuaValue TOTAL_BYTES                = LuaString.valueOf("totalBytes");
	static final LuaValue NEXT_BUTTON                = LuaString.valueOf("nextButton");
	static final LuaValue ENABLED                    = LuaString.valueOf("enabled");
	static final LuaValue BACK_BUTTON                = LuaString.valueOf("backButton");
	static final LuaValue WAS_ACTIVATED              = LuaString.valueOf("wasActivated");
	static final LuaValue PLUGIN                     = LuaString.valueOf("plugin");
	static final LuaValue IS_INSIDE_XPLANE           = LuaString.valueOf("isInsideXPlane");
	static final LuaValue CALC_LABEL                 = LuaString.valueOf("calcLabel");
	static final LuaValue TEXT                       = LuaString.valueOf("text");
	static final LuaValue UP_TO_DATE_RESTART_MSG     = LuaString.valueOf("The product is now up to date. X-Plane restart might be required to pick up activation changes.");
	static final LuaValue UP_TO_DATE_MSG             = LuaString.valueOf("The product is already up to date.");
	static final LuaValue SIZE_LABEL                 = LuaString.valueOf("sizeLabel");
	static final LuaValue EMPTY                      = LuaString.valueOf("");
	static final LuaValue DOWNLOAD_LABEL             = LuaString.valueOf("downloadLabel");
	static final LuaValue GET_LICENSE                = LuaString.valueOf("getLicense");
	static final LuaValue LICENSE                    = LuaString.valueOf("license");
	static final LuaValue GET_RELEASE_NOTES          = LuaString.valueOf("getReleaseNotes");
	static final LuaValue RELEASE_NOTES              = LuaString.valueOf("releaseNotes");
	static final LuaValue READY_TO_INSTALL_TEXT      = LuaString.valueOf("The product is ready to install. Press the Next button to start the installation.");
	static final LuaValue REVIEW_LICENSE_TEXT        = LuaString.valueOf("Press the Next button to review product license.");
	static final LuaValue DISK_SPACE_PREFIX          = LuaString.valueOf("Disk space required: ");
	static final LuaValue SYSTEM                     = LuaString.valueOf("system");
	static final LuaValue GET_HUMAN_READABLE_BYTE_COUNT = LuaString.valueOf("getHumanReadableByteCount");
	static final LuaValue TOTAL_BYTES_TO_STORE       = LuaString.valueOf("totalBytesToStore");
	static final LuaValue AVAILABLE_SEPARATOR        = LuaString.valueOf(", available: ");
	static final LuaValue GET_DISK_SPACE             = LuaString.valueOf("getDiskSpace");
	static final LuaValue PRODUCT                    = LuaString.valueOf("product");
	static final LuaValue INSTALL_PATH               = LuaString.valueOf("installPath");
	static final LuaValue DOWNLOAD_SIZE_PREFIX       = LuaString.valueOf("Download size: ");
	static final LuaValue DEPENDENCIES               = LuaString.valueOf("dependencies");
	static final LuaValue NEXT                       = LuaString.valueOf("next");
	static final LuaValue DEPS_PANEL                 = LuaString.valueOf("depsPanel");
	static final LuaValue DEP_LIST                   = LuaString.valueOf("depList");
	static final LuaValue CONTENT                    = LuaString.valueOf("content");
	static final LuaValue ITEMS                      = LuaString.valueOf("items");
	static final LuaValue UPDATING                   = LuaString.valueOf("UPDATING");
	static final LuaValue UPDATING_MSG               = LuaString.valueOf("Downloading / Updating product.");
	static final LuaValue SIGNATURE                  = LuaString.valueOf("signature");
	static final LuaValue UPDATE_PROGRESS            = LuaString.valueOf("updateProgress");
	static final LuaValue UPDATE_PERIOD              = LuaValue.valueOf(500);
	static final LuaValue INSTALL_PANEL              = LuaString.valueOf("installPanel");
	static final LuaValue CANCEL_BUTTON              = LuaString.valueOf("cancelButton");
	static final LuaValue CANCELLING                 = LuaString.valueOf("CANCELLING");
	static final LuaValue CANCELLING_MSG             = LuaString.valueOf("Cancelling update.");
	static final LuaValue INFO_LABEL                 = LuaString.valueOf("infoLabel");
	static final LuaValue CANCELLING_TEXT            = LuaString.valueOf("Cancelling the download.");
	static final LuaValue REMAINING_LABEL            = LuaString.valueOf("remainingLabel");
	static final LuaValue CANCELLED                  = LuaString.valueOf("CANCELLED");
	static final LuaValue CANCELLED_MSG              = LuaString.valueOf("Update canceled.");
	static final LuaValue DOWNLOAD_CANCELLED_TEXT    = LuaString.valueOf("Download cancelled.");
	static final LuaValue CLOSE_BUTTON               = LuaString.valueOf("closeButton");
	static final LuaValue PROGRESS                   = LuaString.valueOf("progress");
	static final LuaValue UNREGISTER_LISTENER        = LuaString.valueOf("unregisterListener");
	static final LuaValue DOWNLOADER_LISTENER        = LuaString.valueOf("downloaderListener");
	
	public final LuaValue call(LuaValue status) {
		
		// The incoming status only selects the branch; figures such as byte counts come from the
		// status table fetched next.
		env         .get(XJET)
		            .get(LOG_INFO)
		            .call(DOWNLOAD_STATE_MSG, status);
		
		// Fetched once per call, before branching, although only the READY branch reads its
		// totalBytes and totalBytesToStore fields.
		LuaValue downloadStatus = env.get(  THIS)
		                             .get(    DOWNLOADER)
		                             .get(GET_STATUS)
		                             .call();
		
		if (status.eq_b(INITIALIZING)) {
		    
		    env         .get(XJET)
		                .get( LOG_FINE)
		                .call(INITIALIZING_MSG);
			
			// The handle is stored on this.updater so that READY can later pass it to
			// cancelScheduledTask. The task is whatever the global initProgress holds when this
			// line runs.
			env         .get(THIS)           
		                .set(UPDATER,  env.get(XJET)
		                                  .get(UI)
		                                  .get(SCHEDULE_AT_FIXED_RATE)
		                                  .call(env.get(INIT_PROGRESS), INIT_PERIOD, INIT_PERIOD));
		                
			// The bar is reset to 0 before it is shown, so it starts empty until the scheduled
			// task writes a value.
			env         .get(          THIS)
			            .get(       PANELS)
			            .get(SUMMARY_PANEL)
			            .get( CALC_PROGRESS)
			            .set(        VALUE,  ZERO);
			
			env         .get(          THIS)
			            .get(       PANELS)
			            .get(SUMMARY_PANEL)
			            .get( CALC_PROGRESS)
			            .set(      VISIBLE,  LuaValue.TRUE);
			
		} else if (status.eq_b(READY)) {
			
			env         .get(XJET)
			            .get( LOG_FINE)
			            .call(READY_MSG);
			
			// The bar is hidden and the handle in this.updater is cancelled. If INITIALIZING never
			// ran, this.updater still holds whatever value it had, and that value is what the
			// cancel call receives.
			env         .get(          THIS)
			            .get(       PANELS)
			            .get(SUMMARY_PANEL)
			            .get( CALC_PROGRESS)
			            .set(      VISIBLE,  LuaValue.FALSE);
			
			env         .get(XJET)
			            .get(UI)
			            .get(CANCEL_SCHEDULED_TASK)
			            .call(env.get(THIS)
			                     .get(UPDATER));
			
			// eq_b against the number 0 decides the path. Any totalBytes other than exactly 0,
			// including nil, takes the install path, while 0 means nothing needs downloading.
			if (!downloadStatus.get(  TOTAL_BYTES).eq_b(ZERO)) {
			
				// Product needs to be installed/updated.
				
				env         .get(          THIS)
				            .set(      LICENSE,  env.get(THIS)
				                                    .get(        DOWNLOADER)
				                                    .get(GET_LICENSE).call());
				
				// License and release notes are stored on this before the label below is chosen,
				// because the label text depends on whether the license came back nil.
				env         .get(          THIS)
				            .set(RELEASE_NOTES,  env.get(THIS)
				                                    .get(        DOWNLOADER)
				                                    .get(GET_RELEASE_NOTES).call());
				
				env         .get(THIS)
				            .get(NEXT_BUTTON)
				            .set(     ENABLED,  LuaValue.TRUE);
				
				// A nil license means there is nothing to review, so the text says Next starts the
				// installation; any non-nil license gets the review prompt instead.
				env         .get(            THIS)
				            .get(         PANELS)
				            .get( SUMMARY_PANEL)
				            .get(CALC_LABEL)
				            .set(           TEXT,  env.get(THIS)
				                                      .get( LICENSE).eq_b(LuaValue.NIL) ? 
				                                                        READY_TO_INSTALL_TEXT : 
				                                                        REVIEW_LICENSE_TEXT);
				
				// Builds the text from right to left with LuaValue.concat. The available-space
				// figure becomes a Buffer, then the separator, the required-size figure and the
				// prefix are each prepended, and value() turns the Buffer back into a string.
				// getDiskSpace receives installPath, subargs(1) forwards all of its results to
				// getHumanReadableByteCount, and arg1 keeps that call's first result. With helper
				// outputs R and A, the label reads "Disk space required: R, available: A".
				env         .get(            THIS)
				            .get(         PANELS)
				            .get( SUMMARY_PANEL)
				            .get(        SIZE_LABEL)
				            .set(           TEXT, DISK_SPACE_PREFIX.concat(env.get( XJET)
				                                                              .get( SYSTEM)
				                                                              .get( GET_HUMAN_READABLE_BYTE_COUNT)
				                                                              .call(downloadStatus.get(TOTAL_BYTES_TO_STORE))
				                                   .concat(AVAILABLE_SEPARATOR
				                                   .concat(env.get(XJET)
				                                              .get(SYSTEM)
				                                              .get(GET_HUMAN_READABLE_BYTE_COUNT)
				                                              .invoke(env.get(XJET)
				                                                             .get(SYSTEM)
				                                                             .get(GET_DISK_SPACE)
				                                                             .invoke(env.get(THIS)
				                                                                            .get( PRODUCT)
				                                                                            .get( INSTALL_PATH))
				                                                             .subargs(1))
				                                              .arg1()
				                                              .buffer())))
			                                  .value());
					
				// The download size uses totalBytes, while the disk figure above uses
				// totalBytesToStore, so the two labels can show different amounts.
				env         .get(            THIS)
				            .get(         PANELS)
				            .get( SUMMARY_PANEL)
				            .get( DOWNLOAD_LABEL)
				            .set(           TEXT,  DOWNLOAD_SIZE_PREFIX.concat(env.get(XJET)
				                                                                  .get(SYSTEM)
				                                                                  .get(GET_HUMAN_READABLE_BYTE_COUNT)
				                                                                  .call(downloadStatus.get(TOTAL_BYTES))));
				

				// deps is read as a field of the downloader, not called. The next-based test below
				// needs it to be a table.
				LuaValue deps = env.get(THIS)
				                   .get(DOWNLOADER)
				                   .get(DEPENDENCIES);
				
				// Lua's next returns the first key of a table, or nil when the table is empty, so
				// a non-nil result means there is at least one dependency to list.
				if (!env.get(NEXT).call(deps).eq_b(LuaValue.NIL)) {
					
					// The downloader's table itself becomes the list's items, so the list shows
					// exactly its entries.
					env         .get(         THIS)
					            .get(      PANELS)
					            .get(SUMMARY_PANEL)
					            .get( DEPS_PANEL)
					            .get(   DEP_LIST)
					            .get(    CONTENT)
					            .set(      ITEMS,  deps);
					
					env         .get(         THIS)
					            .get(      PANELS)
					            .get(SUMMARY_PANEL)
					            .get( DEPS_PANEL)
					            .set(    VISIBLE,  LuaValue.TRUE);
					
				} else {
					
					// No deps to show, make sure they are hidden:
					env         .get(         THIS)
					            .get(      PANELS)
					            .get(SUMMARY_PANEL)
					            .get( DEPS_PANEL)
					            .get(   DEP_LIST)
					            .get(    CONTENT)
					            .set(      ITEMS,  LuaValue.tableOf());
					
					// Items are replaced with a fresh empty table before the panel is hidden, so a
					// list filled on an earlier READY pass keeps no old entries.
					env         .get(          THIS)
					            .get(       PANELS)
					            .get(SUMMARY_PANEL)
					            .get(  DEPS_PANEL)
					            .set(      VISIBLE,  LuaValue.FALSE);
					
				}
				
			} else {
				// The product is up to date:
				
				env         .get(    THIS)
				            .get( NEXT_BUTTON)
				            .set( ENABLED,  LuaValue.FALSE);
				
				// Back is disabled along with next, so in the up-to-date case this call leaves
				// neither navigation button enabled.
				env         .get(    THIS)
				            .get(BACK_BUTTON)
				            .set( ENABLED,  LuaValue.FALSE);
				
				// The restart message requires a truthy this.wasActivated, which
				// activationStatusChanged sets on ACTIVATED, and a truthy result from the
				// xjet.plugin check. Because && short-circuits, that check runs only when the flag
				// is set; every other combination gives the plain up-to-date text.
				env         .get(          THIS)
				            .get(       PANELS)
				            .get(SUMMARY_PANEL)
				            .get(    CALC_LABEL)
				            .set(         TEXT,  env.get(               THIS)
				                                    .get(             WAS_ACTIVATED).toboolean() && 
				                                        env.get(            XJET)
				                                               .get(          PLUGIN)
				                                               .get(IS_INSIDE_XPLANE)
				                                               .call()
				                                               .toboolean() ? UP_TO_DATE_RESTART_MSG : UP_TO_DATE_MSG);
				
				// Size and download labels are blanked, since no figures apply when nothing will
				// be installed.
				env         .get(          THIS)
				            .get(       PANELS)
				            .get(SUMMARY_PANEL)
				            .get(   SIZE_LABEL)
				            .set(         TEXT,   EMPTY);
				
				env         .get(            THIS)
				            .get(         PANELS)
				            .get( SUMMARY_PANEL)
				            .get(DOWNLOAD_LABEL)
				            .set(           TEXT,   EMPTY);
				
			}
			
		} else if (status.eq_b(UPDATING)) {
			
			// Logs the product signature and install path along with the start of the update.
			env         .get( XJET)
			            .get(LOG_INFO)
			            .call(UPDATING_MSG, 
			                  env.get(THIS).get(PRODUCT).get(SIGNATURE),
			                  env.get(THIS).get(PRODUCT).get(INSTALL_PATH));
			
			// Overwrites this.updater with the update task, so a later CANCELLING cancels this
			// task rather than the initialization task, which READY has already cancelled.
			env         .get(      THIS)
			            .set(UPDATER,  env.get(XJET)
			                              .get(UI)
			                              .get(SCHEDULE_AT_FIXED_RATE)
			                              .call(env.get(UPDATE_PROGRESS), UPDATE_PERIOD, UPDATE_PERIOD));
			
			// Cancel is enabled only once updating has begun; CANCELLING and CANCELLED leave it as
			// it is.
			env         .get(           THIS)
			            .get(        PANELS)
			            .get(INSTALL_PANEL)
			            .get( CANCEL_BUTTON)
			            .set(        ENABLED,  LuaValue.TRUE);
			
		} else if (status.eq_b(CANCELLING)) {
			
			env         .get( XJET)
			            .get(LOG_FINE)
			            .call(CANCELLING_MSG);
			
			// CANCELLING is an intermediate step: it sets the text, blanks the remaining label and
			// cancels the task, while removing the listener is left to CANCELLED.
			env         .get(      THIS)
			            .get(   PANELS)
			            .get(INSTALL_PANEL)
			            .get(INFO_LABEL)
			            .set(      TEXT,  CANCELLING_TEXT);
			
			env         .get(             THIS)
			            .get(          PANELS)
			            .get(   INSTALL_PANEL)
			            .get(REMAINING_LABEL)
			            .set(            TEXT,  EMPTY);
			
			// Passes the update task handle stored by UPDATING to cancelScheduledTask.
			env         .get(XJET)
			            .get(UI)
			            .get(CANCEL_SCHEDULED_TASK)
			            .call(env.get(THIS)
			                     .get(UPDATER));
			
		} else if (status.eq_b(CANCELLED)) {
			
			env         .get( XJET)
			            .get(LOG_INFO)
			            .call(CANCELLED_MSG);
			
			env         .get(      THIS)
			            .get(   PANELS)
			            .get(INSTALL_PANEL)
			            .get(INFO_LABEL)
			            .set(      TEXT,  DOWNLOAD_CANCELLED_TEXT);
			
			env         .get(     THIS)
			            .get(CLOSE_BUTTON)
			            .set(     ENABLED,  LuaValue.TRUE);
			
			// The install progress bar goes back to 0, so it no longer shows the partial download.
			env         .get(     THIS)
			            .get(   PANELS)
			            .get(INSTALL_PANEL)
			            .get( PROGRESS)
			            .set(     VALUE,  ZERO);
			
			// Removes this.downloaderListener from the downloader as the final step of the
			// cancelled flow.
			env         .get(            THIS)
			            .get(      DOWNLOADER)
			            .get(UNREGISTER_LISTENER)
			            .call(env.get(THIS)
			                     .get(DOWNLOADER_LISTENER));
			
		}
		
		// Returns no values; every effect lands on this and in the log.
		return LuaValue.NONE;
	}
}
