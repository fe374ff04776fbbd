/*
 * Polls the downloader stored in the global `this` and updates the install panel from the status
 * it reports, as a Lua-callable function with no arguments. Each call reads one status value. A
 * state other than FINISHED or FAILED updates the progress bar and the remaining-bytes label.
 * FAILED shows a failure message and resets the bar to zero. FINISHED fills the bar and picks its
 * completion text from the release notes and from whether the code runs inside X-Plane. Both end
 * states log through xjet.logInfo, cancel the scheduled task for `this.updater`, enable the close
 * button and unregister `this.downloaderListener`.
 */
package lua;

import org.luaj.vm2.LuaString;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.lib.ZeroArgFunction;

/** Upon active progress updates, this function reports the progress via the progress bar and the info fields. If download or installation
 * failed or finished, associated actions are being triggered. */
public class ui_panels_installWizard$updateProgress extends ZeroArgFunction {
	
	/**
	 * Table from which `this`, `xjet` and `math` are looked up; it must be assigned before call
	 * runs, since every path dereferences it.
	 */
	LuaValue env;
	
	/**
	 * Keys, messages and the numbers 0, 1 and 100 are built once here, so each call reuses the
	 * same Lua values.
	 */
	static final LuaValue THIS = LuaString.valueOf("this"), DOWNLOADER = LuaString.valueOf("downloader"), GET_STATUS = LuaString.valueOf("getStatus"),
		STATE = LuaString.valueOf("state"), FINISHED = LuaString.valueOf("FINISHED"), XJET = LuaString.valueOf("xjet"),
		LOG_INFO = LuaString.valueOf("logInfo"), MSG_UPDATING_FINISHED = LuaString.valueOf("Updating finished."),
		PANELS = LuaString.valueOf("panels"), INSTALL_PANEL = LuaString.valueOf("installPanel"), CANCEL_BUTTON = LuaString.valueOf("cancelButton"),
		ENABLED = LuaString.valueOf("enabled"), PRODUCT = LuaString.valueOf("product"), RELEASE_NOTES = LuaString.valueOf("releaseNotes"),
		INFO_LABEL = LuaString.valueOf("infoLabel"), TEXT = LuaString.valueOf("text"), MSG_INSTALL_FINISHED_NOTES = LuaString.valueOf(
			"Installation finished. Press the Next button to review release notes or close the window."
		),
		NEXT_BUTTON = LuaString.valueOf("nextButton"), MSG_INSTALL_FINISHED = LuaString.valueOf("Installation finished."),
		PLUGIN = LuaString.valueOf("plugin"), IS_INSIDE_XPLANE = LuaString.valueOf("isInsideXPlane"), INFO_AREA = LuaString.valueOf("infoArea"),
		MSG_RESTART_RECOMMENDED = LuaString.valueOf(
			"Installation of the selected product has finished. It is strongly recommended to restart X-Plane to pickup changes."
		),
		MSG_PRODUCT_FINISHED = LuaString.valueOf("Installation of the selected product has finished."),
		REMAINING_LABEL = LuaString.valueOf("remainingLabel"), EMPTY = LuaString.valueOf(""), UI = LuaString.valueOf("ui"),
		CANCEL_SCHEDULED_TASK = LuaString.valueOf("cancelScheduledTask"), UPDATER = LuaString.valueOf("updater"),
		PROGRESS = LuaString.valueOf("progress"), VALUE = LuaString.valueOf("value"), ONE = LuaValue.valueOf(1),
		CLOSE_BUTTON = LuaString.valueOf("closeButton"), UNREGISTER_LISTENER = LuaString.valueOf("unregisterListener"),
		DOWNLOADER_LISTENER = LuaString.valueOf("downloaderListener"), FAILED = LuaString.valueOf("FAILED"),
		MSG_UPDATING_FAILED = LuaString.valueOf("Updating failed."), MSG_DOWNLOAD_FAILED = LuaString.valueOf("Download failed."),
		ZERO = LuaValue.valueOf(0), REMAINING_BYTES = LuaString.valueOf("remainingBytes"), TOTAL_BYTES = LuaString.valueOf("totalBytes"),
		PREFIX_COMPLETED = LuaString.valueOf("Completed "), MATH = LuaString.valueOf("math"), FLOOR = LuaString.valueOf("floor"),
		HUNDRED = LuaValue.valueOf(100), SUFFIX_REMAINING = LuaString.valueOf("%. Remaining: "), SYSTEM = LuaString.valueOf("system"),
		GET_HUMAN_READABLE_BYTE_COUNT = LuaString.valueOf("getHumanReadableByteCount"), DOT = LuaString.valueOf(".");
	
	@Override
	public final LuaValue call() {
		LuaValue node, node2, node3, status, progress;
		// Every field below is read from this one returned status value.
		status = env.get(THIS).get(DOWNLOADER).get(GET_STATUS).call();
		// check for completed/failed download
		if (!status.get(STATE).eq_b(FINISHED)) {
			// Any state other than FINISHED and FAILED, including nil or an unknown string, is
			// treated as a download still in progress.
			if (!status.get(STATE).eq_b(FAILED)) {
				// calculate incomplete amount
				progress = status.get(REMAINING_BYTES).div(status.get(TOTAL_BYTES));
				// convert the incomplete ratio to completion ratio
				progress = ONE.sub(progress);
				// set progress bar
				node = env.get(THIS);
				node = node.get(PANELS);
				node = node.get(INSTALL_PANEL);
				node = node.get(PROGRESS);
				// For remainingBytes 250 and totalBytes 1000 the ratio is 0.25, so the bar
				// receives 1 - 0.25 = 0.75.
				node.set(VALUE, progress);
				// set information about remaining download
				node = env.get(THIS);
				node = node.get(PANELS);
				node = node.get(INSTALL_PANEL);
				node = node.get(REMAINING_LABEL);
				node3 = env.get(MATH);
				node3 = node3.get(FLOOR);
				// Continuing the example, 0.75 * 100 is floored to 75.
				node3 = node3.call(progress.mul(HUNDRED));
				node2 = env.get(XJET);
				node2 = node2.get(SYSTEM);
				node2 = node2.get(GET_HUMAN_READABLE_BYTE_COUNT);
				// The raw remaining byte count is formatted here, not the ratio.
				node2 = node2.call(status.get(REMAINING_BYTES));
				// Lua concatenation is right-associative
				node2 = PREFIX_COMPLETED.concat(node3.concat(SUFFIX_REMAINING.concat(node2.concat(DOT))));
				// With the example values the label reads "Completed 75%. Remaining: " followed by
				// the formatted byte count and a period.
				node.set(TEXT, node2);
			} else {
				// log error
				node = env.get(XJET).get(LOG_INFO);
				node2 = MSG_UPDATING_FAILED;
				node.call(node2);
				// inform user
				env.get(THIS).get(PANELS).get(INSTALL_PANEL).get(INFO_LABEL).set(TEXT, MSG_DOWNLOAD_FAILED);
				// The remaining label is cleared so an old byte count does not stay beside the
				// failure message.
				env.get(THIS).get(PANELS).get(INSTALL_PANEL).get(REMAINING_LABEL).set(TEXT, EMPTY);
				// take care for cleanup
				node = env.get(XJET).get(UI).get(CANCEL_SCHEDULED_TASK);
				node2 = env.get(THIS);
				node2 = node2.get(UPDATER);
				// The task to cancel is identified by the updater object held in `this`.
				node.call(node2);
				// active actions of other buttons
				env.get(THIS).get(PANELS).get(INSTALL_PANEL).get(PROGRESS).set(VALUE, ZERO);
				env.get(THIS).get(CLOSE_BUTTON).set(ENABLED, LuaValue.TRUE);
				// we don't listen for further download progress
				node = env.get(THIS).get(DOWNLOADER).get(UNREGISTER_LISTENER);
				node2 = env.get(THIS);
				node2 = node2.get(DOWNLOADER_LISTENER);
				node.call(node2);
			}
			// Both non-finished branches return no values to the Lua caller; only the FINISHED
			// state falls through to the code below.
			return LuaValue.NONE;
		}
		// log success
		node = env.get(XJET).get(LOG_INFO);
		node2 = MSG_UPDATING_FINISHED;
		node.call(node2);
		// adjust other button states
		env.get(THIS).get(PANELS).get(INSTALL_PANEL).get(CANCEL_BUTTON).set(ENABLED, LuaValue.FALSE);
		// inform user
		if (env.get(THIS).get(PRODUCT).get(RELEASE_NOTES).eq_b(LuaValue.NIL)) {
			env.get(THIS).get(PANELS).get(INSTALL_PANEL).get(INFO_LABEL).set(TEXT, MSG_INSTALL_FINISHED);
		} else {
			env.get(THIS).get(PANELS).get(INSTALL_PANEL).get(INFO_LABEL).set(TEXT, MSG_INSTALL_FINISHED_NOTES);
			env.get(THIS).get(NEXT_BUTTON).set(ENABLED, LuaValue.TRUE);
		}
		// `progress` is reused here to hold the isInsideXPlane result; with Lua truthiness, nil
		// and false both select the message without the restart advice.
		progress = env.get(XJET).get(PLUGIN).get(IS_INSIDE_XPLANE).call();
		if (!progress.toboolean()) {
			env.get(THIS).get(PANELS).get(INSTALL_PANEL).get(INFO_AREA).set(TEXT, MSG_PRODUCT_FINISHED);
		} else {
			env.get(THIS).get(PANELS).get(INSTALL_PANEL).get(INFO_AREA).set(TEXT, MSG_RESTART_RECOMMENDED);
		}
		// As on failure, the remaining-bytes label is cleared once the download has ended.
		env.get(THIS).get(PANELS).get(INSTALL_PANEL).get(REMAINING_LABEL).set(TEXT, EMPTY);
		// take care for cleanup
		node = env.get(XJET).get(UI).get(CANCEL_SCHEDULED_TASK);
		node2 = env.get(THIS);
		node2 = node2.get(UPDATER);
		// The same cleanup as the failure branch: cancel the updater's task, then enable the close
		// button and unregister the listener.
		node.call(node2);
		// active actions of other buttons
		env.get(THIS).get(PANELS).get(INSTALL_PANEL).get(PROGRESS).set(VALUE, ONE);
		env.get(THIS).get(CLOSE_BUTTON).set(ENABLED, LuaValue.TRUE);
		// we don't listen for further download progress
		node = env.get(THIS).get(DOWNLOADER).get(UNREGISTER_LISTENER);
		node2 = env.get(THIS);
		node2 = node2.get(DOWNLOADER_LISTENER);
		node.call(node2);
		
		return LuaValue.NONE;
	}
	
}
