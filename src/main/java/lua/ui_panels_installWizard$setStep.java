/*
 * Switches the wizard bound to this to the step given as its argument. It stores the step and
 * decides whether DRM is in use from whether this.drm has any entry, then compares the step with
 * entries of the global steps table in turn. Every recognised step shows exactly one of the seven
 * panels, hides the other six, sets the back and next buttons, and resets that step's controls.
 * The summary step also requests a downloader for this.product and registers downloadStateChanged
 * on it. A value that matches no entry only updates this.step.
 */
package lua;

import org.luaj.vm2.LuaString;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.lib.OneArgFunction;

public class ui_panels_installWizard$setStep extends OneArgFunction {

	/**
	 * Environment table that supplies this, next, steps, xjet and downloadStateChanged; it must be
	 * assigned before call runs, as every lookup goes through it.
	 */
	LuaValue env;
	static final LuaValue THIS = LuaString.valueOf( "this" );
	static final LuaValue STEP = LuaString.valueOf( "step" );
	static final LuaValue NEXT = LuaString.valueOf( "next" );
	static final LuaValue DRM = LuaString.valueOf( "drm" );
	static final LuaValue STEPS = LuaString.valueOf( "steps" );
	static final LuaValue DESTINATION = LuaString.valueOf( "destination" );
	static final LuaValue PANELS = LuaString.valueOf( "panels" );
	static final LuaValue DESTINATION_PANEL = LuaString.valueOf( "destinationPanel" );
	static final LuaValue VISIBLE = LuaString.valueOf( "visible" );
	static final LuaValue ACTIVATION_PANEL = LuaString.valueOf( "activationPanel" );
	static final LuaValue EXT_ACTIVATION_PANEL = LuaString.valueOf( "extActivationPanel" );
	static final LuaValue SUMMARY_PANEL = LuaString.valueOf( "summaryPanel" );
	static final LuaValue INSTALL_PANEL = LuaString.valueOf( "installPanel" );
	static final LuaValue LICENSE_PANEL = LuaString.valueOf( "licensePanel" );
	static final LuaValue RELEASE_NOTES_PANEL = LuaString.valueOf( "releaseNotesPanel" );
	static final LuaValue BACK_BUTTON = LuaString.valueOf( "backButton" );
	static final LuaValue ENABLED = LuaString.valueOf( "enabled" );
	static final LuaValue NEXT_BUTTON = LuaString.valueOf( "nextButton" );
	static final LuaValue ACTIVATION = LuaString.valueOf( "activation" );
	static final LuaValue INFO_AREA = LuaString.valueOf( "infoArea" );
	static final LuaValue TEXT = LuaString.valueOf( "text" );
	/**
	 * Empty string used to clear labels, text areas and the serial input.
	 */
	static final LuaValue EMPTY = LuaString.valueOf( "" );
	static final LuaValue SERIAL_INPUT = LuaString.valueOf( "serialInput" );
	static final LuaValue VALID = LuaString.valueOf( "valid" );
	static final LuaValue ACTIVATE_BUTTON = LuaString.valueOf( "activateButton" );
	static final LuaValue PURCHASE_BUTTON = LuaString.valueOf( "purchaseButton" );
	static final LuaValue PRODUCT = LuaString.valueOf( "product" );
	static final LuaValue MERCHANT_URL = LuaString.valueOf( "merchantURL" );
	static final LuaValue EXT_ACTIVATION = LuaString.valueOf( "extActivation" );
	static final LuaValue SUMMARY = LuaString.valueOf( "summary" );
	static final LuaValue CALC_LABEL = LuaString.valueOf( "calcLabel" );
	static final LuaValue CALC_TEXT = LuaString.valueOf( "Gathering information and calculating storage requirements." );
	static final LuaValue SIZE_LABEL = LuaString.valueOf( "sizeLabel" );
	static final LuaValue DOWNLOAD_LABEL = LuaString.valueOf( "downloadLabel" );
	static final LuaValue DEPS_PANEL = LuaString.valueOf( "depsPanel" );
	static final LuaValue XJET = LuaString.valueOf( "xjet" );
	static final LuaValue LOG_FINE = LuaString.valueOf( "logFine" );
	static final LuaValue GETTING_DOWNLOADER =LuaString.valueOf( "Getting downloader" );
	static final LuaValue SIGNATURE = LuaString.valueOf( "signature" );
	static final LuaValue GET_PRODUCT_DOWNLOADER = LuaString.valueOf( "getProductDownloader" );
	static final LuaValue DOWNLOADER = LuaString.valueOf( "downloader" );
	static final LuaValue REGISTER_LISTENER = LuaString.valueOf( "registerListener" );
	static final LuaValue DOWNLOAD_STATE_CHANGED = LuaString.valueOf( "downloadStateChanged" );
	static final LuaValue DOWNLOADER_LISTENER = LuaString.valueOf( "downloaderListener" );
	static final LuaValue INIT = LuaString.valueOf( "init" );
	static final LuaValue LICENSE = LuaString.valueOf( "license" );
	static final LuaValue SCROLL = LuaString.valueOf( "scroll" );
	static final LuaValue CONTENT = LuaString.valueOf( "content" );
	static final LuaValue LICENSE_CHECK = LuaString.valueOf( "licenseCheck" );
	static final LuaValue SELECTED = LuaString.valueOf( "selected" );
	static final LuaValue INSTALL = LuaString.valueOf( "install" );
	static final LuaValue INFO_LABEL = LuaString.valueOf( "infoLabel" );
	static final LuaValue RELEASE_NOTES = LuaString.valueOf( "releaseNotes" );
	
	/**
	 * Matching uses eq_b, so Lua equality decides it; a step equal to several entries takes the
	 * first in the order destination, activation, extActivation, summary, license, install,
	 * releaseNotes.
	 */
	public final LuaValue call( LuaValue step ) {
		
		/*local step = _arg1
		_this.step = step
		local usesDrm = (next( _this.drm ) ~= nil)
*/
		env.get(THIS).set( STEP, step );
		// next(this.drm) yields nil only for an empty table, and setProduct leaves an empty table
		// for products whose usesDRM is false or nil; this.drm must already hold a table when this
		// runs.
		LuaValue ___tmp1 = env.get( NEXT ).call( env.get( THIS ).get( DRM ) );
		LuaValue usesDrm = LuaValue.NIL;
		// Example: with this.drm = {}, next returns nil, so usesDrm is false and the summary step
		// later enables the back button.
		if ( ___tmp1.eq_b( LuaValue.NIL ) ) {
			usesDrm = LuaValue.FALSE;
		} else {
			usesDrm = LuaValue.TRUE;
		}
/*	if step == _this.steps.destination then
            
        _this.panels.destinationPanel.visible = true
        _this.panels.activationPanel.visible = false
        _this.panels.extActivationPanel.visible = false
        _this.panels.summaryPanel.visible = false
        _this.panels.installPanel.visible = false
        _this.panels.licensePanel.visible = false
        _this.panels.releaseNotesPanel.visible = false
            
        _this.backButton.enabled = false
        _this.nextButton.enabled = true
        
    elseif step == _this.steps.activation then
		
        _this.panels.activationPanel.visible = true
        _this.panels.extActivationPanel.visible = false
        _this.panels.destinationPanel.visible = false
        _this.panels.summaryPanel.visible = false
        _this.panels.installPanel.visible = false
        _this.panels.licensePanel.visible = false
        _this.panels.releaseNotesPanel.visible = false
            
        _this.backButton.enabled = false
        _this.nextButton.enabled = false
        
        _this.panels.activationPanel.infoArea.text = ""
        _this.panels.activationPanel.serialInput.text = ""
        _this.panels.activationPanel.serialInput.valid = false
        _this.panels.activationPanel.activateButton.enabled = false
        _this.panels.activationPanel.purchaseButton.enabled = _this.product.merchantURL ~= nil

    elseif step == _this.steps.extActivation then
            
        _this.panels.activationPanel.visible = false
        _this.panels.extActivationPanel.visible = true
        _this.panels.destinationPanel.visible = false
        _this.panels.summaryPanel.visible = false
        _this.panels.installPanel.visible = false
        _this.panels.licensePanel.visible = false
        _this.panels.releaseNotesPanel.visible = false
            
        _this.backButton.enabled = false
        _this.nextButton.enabled = false
        
        _this.panels.activationPanel.infoArea.text = ""
        _this.panels.activationPanel.serialInput.text = ""
        _this.panels.activationPanel.serialInput.valid = false
        _this.panels.activationPanel.activateButton.enabled = false
        _this.panels.activationPanel.purchaseButton.enabled =  _this.product.merchantURL ~= nil

    elseif step == _this.steps.summary then
		*/
		if ( !step.eq_b( env.get( STEPS ).get( DESTINATION ) ) ) {
			
			// Each test is negated: a match runs the else branch further down, and a miss descends
			// to the next candidate.
			if ( !step.eq_b( env.get( STEPS ).get( ACTIVATION ) ) ) {
					
				if ( !step.eq_b( env.get( STEPS ).get( EXT_ACTIVATION ) ) ) {
						
					if ( !step.eq_b( env.get( STEPS ).get( SUMMARY ) ) ) {
						
							
							if ( !step.eq_b( env.get( STEPS ).get( LICENSE ) ) ) {
								
								if ( !step.eq_b( env.get( STEPS ).get( INSTALL ) ) ) {
									
									// Last candidate; a step that is none of the seven leaves
									// panels and buttons as they were.
									if ( step.eq_b( env.get(STEPS).get( RELEASE_NOTES ) ) ) {
										
										// Release-notes step: only the release notes panel is
										// shown, and both navigation buttons are disabled.
										env.get(THIS).get( PANELS ).get( DESTINATION_PANEL ).set( VISIBLE, LuaValue.FALSE);
										env.get(THIS).get( PANELS ).get( ACTIVATION_PANEL ).set( VISIBLE, LuaValue.FALSE);
										env.get(THIS).get( PANELS ).get( EXT_ACTIVATION_PANEL ).set( VISIBLE, LuaValue.FALSE);
										env.get(THIS).get( PANELS ).get( SUMMARY_PANEL ).set( VISIBLE, LuaValue.FALSE);
										env.get(THIS).get( PANELS ).get( LICENSE_PANEL ).set( VISIBLE, LuaValue.FALSE);
										env.get(THIS).get( PANELS ).get( INSTALL_PANEL ).set( VISIBLE, LuaValue.FALSE);
										env.get(THIS).get( PANELS ).get( RELEASE_NOTES_PANEL ).set( VISIBLE, LuaValue.TRUE);
										
										env.get(THIS).get( BACK_BUTTON ).set( ENABLED, LuaValue.FALSE);
										env.get(THIS).get( NEXT_BUTTON ).set( ENABLED, LuaValue.FALSE);
										
										// The scrolled content shows this.releaseNotes, read on
										// each entry, so a newer value stored on this appears the
										// next time this step is shown.
										env
										.get(THIS).get( PANELS ).get( RELEASE_NOTES_PANEL ).get( SCROLL ).get( CONTENT )
										.set( TEXT, env.get(THIS).get( RELEASE_NOTES ) );
										
									}
									
								} else {
									// Install step: only the install panel is shown, and both
									// navigation buttons are disabled.
									env.get(THIS).get( PANELS ).get( DESTINATION_PANEL ).set( VISIBLE, LuaValue.FALSE);
									env.get(THIS).get( PANELS ).get( ACTIVATION_PANEL ).set( VISIBLE, LuaValue.FALSE);
									env.get(THIS).get( PANELS ).get( EXT_ACTIVATION_PANEL ).set( VISIBLE, LuaValue.FALSE);
									env.get(THIS).get( PANELS ).get( SUMMARY_PANEL ).set( VISIBLE, LuaValue.FALSE);
									env.get(THIS).get( PANELS ).get( INSTALL_PANEL ).set( VISIBLE, LuaValue.TRUE);
									env.get(THIS).get( PANELS ).get( LICENSE_PANEL ).set( VISIBLE, LuaValue.FALSE);
									env.get(THIS).get( PANELS ).get( RELEASE_NOTES_PANEL ).set( VISIBLE, LuaValue.FALSE);
										
									env.get(THIS).get( BACK_BUTTON ).set( ENABLED, LuaValue.FALSE);
									env.get(THIS).get( NEXT_BUTTON ).set( ENABLED, LuaValue.FALSE);
										
									// The info label and area are cleared, so text from an earlier
									// visit does not remain.
									env.get(THIS).get( PANELS ).get( INSTALL_PANEL ).get( INFO_LABEL ).set( TEXT, EMPTY );
									env.get(THIS).get( PANELS ).get( INSTALL_PANEL ).get( INFO_AREA ).set( TEXT, EMPTY );
									
								}
								
							} else {
								
								// License step: only the license panel is visible; back stays
								// enabled while next is disabled.
								env.get(THIS).get( PANELS ).get( DESTINATION_PANEL ).set( VISIBLE, LuaValue.FALSE);
								env.get(THIS).get( PANELS ).get( ACTIVATION_PANEL ).set( VISIBLE, LuaValue.FALSE);
								env.get(THIS).get( PANELS ).get( EXT_ACTIVATION_PANEL ).set( VISIBLE, LuaValue.FALSE);
								env.get(THIS).get( PANELS ).get( SUMMARY_PANEL ).set( VISIBLE, LuaValue.FALSE);
								env.get(THIS).get( PANELS ).get( LICENSE_PANEL ).set( VISIBLE, LuaValue.TRUE);
								env.get(THIS).get( PANELS ).get( INSTALL_PANEL ).set( VISIBLE, LuaValue.FALSE);
								env.get(THIS).get( PANELS ).get( RELEASE_NOTES_PANEL ).set( VISIBLE, LuaValue.FALSE);
									
								env.get(THIS).get( BACK_BUTTON ).set( ENABLED, LuaValue.TRUE);
								env.get(THIS).get( NEXT_BUTTON ).set( ENABLED, LuaValue.FALSE);
									
								// The text comes from the wizard's own license field, while the
								// step identifier for this branch comes from the global steps
								// table under the same key.
								env
								.get(THIS).get( PANELS ).get( LICENSE_PANEL ).get( SCROLL ).get( CONTENT )
								.set( TEXT, env.get( THIS ).get( LICENSE ) );
								// Clearing the check box on every entry keeps it consistent with
								// the disabled next button, so the box has to be ticked again
								// after going back.
								env.get(THIS).get( PANELS ).get( LICENSE_PANEL ).get( LICENSE_CHECK ).set( SELECTED, LuaValue.FALSE );
							}
							
					} else {
						// Summary step: the calculating message is shown, the size and download
						// labels are blanked and the dependency panel is hidden, all before the
						// summary panel is made visible.
						env.get(THIS).get( PANELS ).get( SUMMARY_PANEL ).get( CALC_LABEL ).set( TEXT, CALC_TEXT);
						env.get(THIS).get( PANELS ).get( SUMMARY_PANEL ).get( SIZE_LABEL ).set( TEXT, EMPTY );
						env.get(THIS).get( PANELS ).get( SUMMARY_PANEL ).get( DOWNLOAD_LABEL ).set( TEXT, EMPTY );
						env.get(THIS).get( PANELS ).get( SUMMARY_PANEL ).get( DEPS_PANEL ).set( VISIBLE, LuaValue.FALSE);
							
						env.get(THIS).get( PANELS ).get( DESTINATION_PANEL ).set( VISIBLE, LuaValue.FALSE);
						env.get(THIS).get( PANELS ).get( ACTIVATION_PANEL ).set( VISIBLE, LuaValue.FALSE);
						env.get(THIS).get( PANELS ).get( EXT_ACTIVATION_PANEL ).set( VISIBLE, LuaValue.FALSE);
						env.get(THIS).get( PANELS ).get( SUMMARY_PANEL ).set( VISIBLE, LuaValue.TRUE);
						env.get(THIS).get( PANELS ).get( INSTALL_PANEL ).set( VISIBLE, LuaValue.FALSE);
						env.get(THIS).get( PANELS ).get( LICENSE_PANEL ).set( VISIBLE, LuaValue.FALSE);
						env.get(THIS).get( PANELS ).get( RELEASE_NOTES_PANEL ).set( VISIBLE, LuaValue.FALSE);
							
						// Back is enabled only when no DRM is in use: not() turns usesDrm false
						// into true and usesDrm true into false.
						env.get(THIS).get( BACK_BUTTON ).set( ENABLED, usesDrm.not() );
						env.get(THIS).get( NEXT_BUTTON ).set( ENABLED, LuaValue.FALSE);
							
						// Logs the product signature at fine level before the downloader is
						// requested.
						env.get(XJET).get(LOG_FINE)
						.call(GETTING_DOWNLOADER, env.get(THIS).get(PRODUCT).get(SIGNATURE) );
						
						// xjet.product.getProductDownloader is called with this.product each time
						// this step is entered, and its result replaces this.downloader.
						LuaValue ___downloader = env.get(XJET).get(PRODUCT).get(GET_PRODUCT_DOWNLOADER).call( env.get( THIS ).get( PRODUCT ) );
						env.get(THIS).set( DOWNLOADER, ___downloader );
						// registerListener receives only the global downloadStateChanged handler,
						// without the downloader as self, and its return value is kept as
						// downloaderListener.
						env.get(THIS).set( DOWNLOADER_LISTENER, ___downloader.get( REGISTER_LISTENER ).call( env.get( DOWNLOAD_STATE_CHANGED ) ) );
						// init runs after the listener is registered, so state changes raised
						// during init can reach downloadStateChanged.
						___downloader.get(INIT).call();
					}
				} else {
					// External activation step: only the extActivation panel is shown, and both
					// buttons are disabled.
					env.get(THIS).get( PANELS ).get( ACTIVATION_PANEL ).set( VISIBLE, LuaValue.FALSE);
					env.get(THIS).get( PANELS ).get( EXT_ACTIVATION_PANEL ).set( VISIBLE, LuaValue.TRUE);
					env.get(THIS).get( PANELS ).get( DESTINATION_PANEL ).set( VISIBLE, LuaValue.FALSE);
					env.get(THIS).get( PANELS ).get( SUMMARY_PANEL ).set( VISIBLE, LuaValue.FALSE);
					env.get(THIS).get( PANELS ).get( INSTALL_PANEL ).set( VISIBLE, LuaValue.FALSE);
					env.get(THIS).get( PANELS ).get( LICENSE_PANEL ).set( VISIBLE, LuaValue.FALSE);
					env.get(THIS).get( PANELS ).get( RELEASE_NOTES_PANEL ).set( VISIBLE, LuaValue.FALSE);
						
					env.get(THIS).get( BACK_BUTTON ).set( ENABLED, LuaValue.FALSE);
					env.get(THIS).get( NEXT_BUTTON ).set( ENABLED, LuaValue.FALSE);
					
					// The controls reset here belong to activationPanel, not to the visible
					// extActivation panel, so the regular activation form is already blank if the
					// wizard switches to it.
					env.get(THIS).get( PANELS ).get( ACTIVATION_PANEL ).get( INFO_AREA ).set( TEXT, EMPTY);
					env.get(THIS).get( PANELS ).get( ACTIVATION_PANEL ).get( SERIAL_INPUT ).set( TEXT, EMPTY );
					env.get(THIS).get( PANELS ).get( ACTIVATION_PANEL ).get( SERIAL_INPUT ).set( VALID, LuaValue.FALSE );
					env.get(THIS).get( PANELS ).get( ACTIVATION_PANEL ).get( ACTIVATE_BUTTON ).set( ENABLED, LuaValue.FALSE );
					// neq returns a Lua boolean: purchase is enabled when merchantURL is present
					// and disabled when it is nil, for example when the product table has no
					// merchantURL key.
					env.get(THIS).get( PANELS ).get( ACTIVATION_PANEL ).get( PURCHASE_BUTTON )
					.set(ENABLED,env.get(THIS).get(PRODUCT).get(MERCHANT_URL).neq(LuaValue.NIL));
				}
			} else {
				// Activation step: only the activation panel is visible, and both navigation
				// buttons are disabled.
				env.get(THIS).get( PANELS ).get( ACTIVATION_PANEL ).set( VISIBLE, LuaValue.TRUE);
				env.get(THIS).get( PANELS ).get( EXT_ACTIVATION_PANEL ).set( VISIBLE, LuaValue.FALSE);
				env.get(THIS).get( PANELS ).get( DESTINATION_PANEL ).set( VISIBLE, LuaValue.FALSE);
				env.get(THIS).get( PANELS ).get( SUMMARY_PANEL ).set( VISIBLE, LuaValue.FALSE);
				env.get(THIS).get( PANELS ).get( INSTALL_PANEL ).set( VISIBLE, LuaValue.FALSE);
				env.get(THIS).get( PANELS ).get( LICENSE_PANEL ).set( VISIBLE, LuaValue.FALSE);
				env.get(THIS).get( PANELS ).get( RELEASE_NOTES_PANEL ).set( VISIBLE, LuaValue.FALSE);
					
				env.get(THIS).get( BACK_BUTTON ).set( ENABLED, LuaValue.FALSE);
				env.get(THIS).get( NEXT_BUTTON ).set( ENABLED, LuaValue.FALSE);
					
				// The message area and serial input are cleared, the input is marked invalid and
				// activate is disabled, so no serial from an earlier visit remains.
				env.get(THIS).get( PANELS ).get( ACTIVATION_PANEL ).get( INFO_AREA ).set( TEXT, EMPTY);
				env.get(THIS).get( PANELS ).get( ACTIVATION_PANEL ).get( SERIAL_INPUT ).set( TEXT, EMPTY);
				env.get(THIS).get( PANELS ).get( ACTIVATION_PANEL ).get( SERIAL_INPUT ).set( VALID, LuaValue.FALSE);
				env.get(THIS).get( PANELS ).get( ACTIVATION_PANEL ).get( ACTIVATE_BUTTON ).set( ENABLED, LuaValue.FALSE);
				env.get(THIS).get( PANELS ).get( ACTIVATION_PANEL ).get( PURCHASE_BUTTON )
				.set(ENABLED,env.get(THIS).get(PRODUCT).get(MERCHANT_URL).neq(LuaValue.NIL));
			}
			
		} else {
			// Destination step: only the destination panel is shown, and this is the only branch
			// that enables next directly while disabling back.
			env.get( THIS ).get( PANELS ).get( DESTINATION_PANEL ).set( VISIBLE, LuaValue.TRUE );
			env.get( THIS ).get( PANELS ).get( ACTIVATION_PANEL ).set( VISIBLE, LuaValue.FALSE );
			env.get( THIS ).get( PANELS ).get( EXT_ACTIVATION_PANEL ).set( VISIBLE, LuaValue.FALSE );
			env.get( THIS ).get( PANELS ).get( SUMMARY_PANEL ).set( VISIBLE, LuaValue.FALSE );
			env.get( THIS ).get( PANELS ).get( INSTALL_PANEL ).set( VISIBLE, LuaValue.FALSE );
			env.get( THIS ).get( PANELS ).get( LICENSE_PANEL ).set( VISIBLE, LuaValue.FALSE );
			env.get( THIS ).get( PANELS ).get( RELEASE_NOTES_PANEL ).set( VISIBLE, LuaValue.FALSE );
			
			env.get( THIS ).get( BACK_BUTTON ).set( ENABLED, LuaValue.FALSE );
			env.get( THIS ).get( NEXT_BUTTON ).set( ENABLED, LuaValue.TRUE );
		}
		
		// Returns no values, whether or not a branch matched.
		return LuaValue.NONE;
	}

}
