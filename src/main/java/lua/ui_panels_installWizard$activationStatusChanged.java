/*
 * Reacts to an activation status string by logging it and updating the activation panel of the
 * wizard held in the global this. ACTIVATING only sets progress text. ACTIVATED sets success text
 * and color, enables the wizard's next button, logs the serial, product signature and install
 * path, and sets this.wasActivated, which downloadStateChanged later reads to choose its
 * up-to-date message. ACTIVATION_ERROR and ACTIVATION_FAILED show error text and color and log the
 * same details; FAILED also disables the activate button and marks the serial input invalid. Any
 * other status is only logged.
 */
package lua;

import org.luaj.vm2.LuaString;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.lib.OneArgFunction;

/**
 * Runs as a one-argument Lua function whose single argument is the status value; it returns no
 * values.
 */
public class  ui_panels_installWizard$activationStatusChanged extends OneArgFunction {

	/**
	 * Lua table that every lookup starts from; it must be assigned before call runs, since each
	 * branch dereferences it and a null field would throw NullPointerException.
	 */
	LuaValue globals;
	
	/**
	 * Keys and messages are built once as static LuaString constants, so each call reuses them
	 * instead of creating new strings for every lookup.
	 */
	static final LuaValue XJET                   = LuaString.valueOf("xjet");
	static final LuaValue LOG_FINE               = LuaString.valueOf("logFine");
	static final LuaValue ACTIVATION_STATUS_MSG  = LuaString.valueOf("Activation status:");
	static final LuaValue ACTIVATING             = LuaString.valueOf("ACTIVATING");
	static final LuaValue THIS                   = LuaString.valueOf("this");
	static final LuaValue PANELS                 = LuaString.valueOf("panels");
	static final LuaValue ACTIVATION_PANEL       = LuaString.valueOf("activationPanel");
	static final LuaValue INFO_AREA              = LuaString.valueOf("infoArea");
	static final LuaValue TEXT                   = LuaString.valueOf("text");
	static final LuaValue ACTIVATING_TEXT        = LuaString.valueOf("Activating...");
	static final LuaValue ACTIVATED              = LuaString.valueOf("ACTIVATED");
	static final LuaValue ACTIVATED_TEXT         = LuaString.valueOf("Product successfully activated.");
	/**
	 * HALF and ONE are the only entries used in the four-element fgColor tables built below.
	 */
	static final LuaValue HALF                   = LuaValue.valueOf(0.5);
	static final LuaValue ONE                    = LuaValue.valueOf(1);
	static final LuaValue FG_COLOR               = LuaString.valueOf("fgColor");
	static final LuaValue NEXT_BUTTON            = LuaString.valueOf("nextButton");
	static final LuaValue ENABLED                = LuaString.valueOf("enabled");
	static final LuaValue LOG_INFO               = LuaString.valueOf("logInfo");
	static final LuaValue ACTIVATION_SUCCEEDED   = LuaString.valueOf("Activation succeeded.");
	static final LuaValue SERIAL                 = LuaString.valueOf("serial");
	static final LuaValue PRODUCT                = LuaString.valueOf("product");
	static final LuaValue SIGNATURE              = LuaString.valueOf("signature");
	static final LuaValue INSTALL_PATH           = LuaString.valueOf("installPath");
	static final LuaValue WAS_ACTIVATED          = LuaString.valueOf("wasActivated");
	static final LuaValue ACTIVATION_ERROR       = LuaString.valueOf("ACTIVATION_ERROR");
	static final LuaValue ACTIVATION_ERROR_TEXT  = LuaString.valueOf("An error occured during activation. Please make sure you have internet connection or try again later.");
	static final LuaValue LOG_ERROR              = LuaString.valueOf("logError");
	static final LuaValue ACTIVATION_ERROR_MSG   = LuaString.valueOf("Activation error.");
	static final LuaValue ACTIVATION_FAILED      = LuaString.valueOf("ACTIVATION_FAILED");
	static final LuaValue ACTIVATION_FAILED_TEXT = LuaString.valueOf("Activation failed. Please make sure you have entered correct serial number.");
	static final LuaValue ACTIVATE_BUTTON        = LuaString.valueOf("activateButton");
	static final LuaValue SERIAL_INPUT           = LuaString.valueOf("serialInput");
	static final LuaValue VALID                  = LuaString.valueOf("valid");
	static final LuaValue ACTIVATION_FAILED_MSG  = LuaString.valueOf("Activation failed.");
	
	public final LuaValue call(LuaValue status) {
		// The status is logged before any branch runs, so every status leaves a logFine entry,
		// including one that matches no branch.
		globals.get(XJET).get(LOG_FINE).call(ACTIVATION_STATUS_MSG, status);
		
		// eq_b uses Lua equality, so the status must be a string exactly equal to one of the
		// constants; any other value falls through every branch.
		if (status.eq_b(ACTIVATING)) {
			
			// Only the info text changes here; color, buttons and this.wasActivated keep their
			// current values.
			globals     .get(            THIS)
			            .get(         PANELS)
			            .get( ACTIVATION_PANEL)
			            .get(      INFO_AREA)
			            .set(           TEXT,  ACTIVATING_TEXT);
			
		} else if (status.eq_b(ACTIVATED)) {
			
			globals     .get(            THIS)
			            .get(         PANELS)
			            .get( ACTIVATION_PANEL)
			            .get(      INFO_AREA)
			            .set(           TEXT,  ACTIVATED_TEXT);
			
			// tableOf(4, 0) presizes the array part for four entries with no hash part, and rawset
			// fills slots 1 to 4 directly without consulting metatables. The success case gets
			// {0.5, 1, 0.5, 1}, while both failure branches get {1, 0.5, 0.5, 1}.
			LuaValue fgColor = LuaValue.tableOf(4, 0);
			fgColor.rawset(1, HALF);
			fgColor.rawset(2, ONE);
			fgColor.rawset(3, HALF);
			fgColor.rawset(4, ONE);
			
			// A fresh table is assigned on each call, so the info area never shares a color table
			// with an earlier status.
			globals     .get(            THIS)
			            .get(         PANELS)
			            .get( ACTIVATION_PANEL)
			            .get(      INFO_AREA)
			            .set(       FG_COLOR,  fgColor);
			
			// The next button is a field of this itself, not of the activation panel, so it is
			// reached one level higher in the chain.
			globals     .get(           THIS)
			            .get(    NEXT_BUTTON)
			            .set(        ENABLED,  LuaValue.TRUE);
			
			// invoke with varargsOf passes all four values as separate arguments. Serial is read
			// from the global table, while signature and installPath come from this.product.
			globals     .get(XJET)
			            .get( LOG_INFO)
			            .invoke(LuaValue.varargsOf(new LuaValue[] {
			                   ACTIVATION_SUCCEEDED, 
			                   globals.get(SERIAL), 
			                   globals.get(THIS).get(PRODUCT).get(SIGNATURE), 
			                   globals.get(THIS).get(PRODUCT).get(INSTALL_PATH)}));
			
			// The flag is set last, after the UI and log updates; downloadStateChanged tests it
			// when the product turns out to be up to date.
			globals     .get(THIS)
			            .set( WAS_ACTIVATED,  LuaValue.TRUE);
			
		} else if (status.eq_b(ACTIVATION_ERROR)) {
			
			globals     .get(            THIS)
			            .get(         PANELS)
			            .get( ACTIVATION_PANEL)
			            .get(      INFO_AREA)
			            .set(           TEXT,  ACTIVATION_ERROR_TEXT);
			
			LuaValue fgColor = LuaValue.tableOf(4, 0);
			fgColor.rawset(1, ONE);
			fgColor.rawset(2, HALF);
			fgColor.rawset(3, HALF);
			fgColor.rawset(4, ONE);
			
			globals     .get(            THIS)
			            .get(         PANELS)
			            .get( ACTIVATION_PANEL)
			            .get(      INFO_AREA)
			            .set(       FG_COLOR,  fgColor);
			
			// Logged through logError with the same three details as the success log, so every
			// outcome records serial, signature and install path.
			globals     .get(XJET)
			            .get(LOG_ERROR)
			            .invoke(LuaValue.varargsOf(new LuaValue[] {
			                   ACTIVATION_ERROR_MSG, 
			                   globals.get(SERIAL),
			                   globals.get(THIS).get(PRODUCT).get(SIGNATURE),
			                   globals.get(THIS).get(PRODUCT).get(INSTALL_PATH)}));
			
		} else if (status.eq_b(ACTIVATION_FAILED)) {
			
			globals     .get(            THIS)
			            .get(         PANELS)
			            .get( ACTIVATION_PANEL)
			            .get(      INFO_AREA)
			            .set(           TEXT,  ACTIVATION_FAILED_TEXT);
			
			LuaValue fgColor = LuaValue.tableOf(4, 0);
			fgColor.rawset(1, ONE);
			fgColor.rawset(2, HALF);
			fgColor.rawset(3, HALF);
			fgColor.rawset(4, ONE);
			
			globals     .get(            THIS)
			            .get(         PANELS)
			            .get( ACTIVATION_PANEL)
			            .get(      INFO_AREA)
			            .set(       FG_COLOR,  fgColor);
			
			// Disabling the activate button and setting serialInput.valid to false require a
			// change before activation can be retried; no branch of this method turns either back
			// on.
			globals     .get(           THIS)
			            .get(        PANELS)
			            .get( ACTIVATION_PANEL)
			            .get( ACTIVATE_BUTTON)
			            .set(       ENABLED,  LuaValue.FALSE);
			
			globals     .get(          THIS)
			            .get(       PANELS)
			            .get( ACTIVATION_PANEL)
			            .get(SERIAL_INPUT)
			            .set(        VALID,  LuaValue.FALSE);
			
			globals     .get(XJET)
			            .get(LOG_ERROR).invoke(LuaValue.varargsOf(new LuaValue[] {
			                                  ACTIVATION_FAILED_MSG, 
			                                  globals.get(SERIAL),
			                                  globals.get(THIS).get(PRODUCT).get(SIGNATURE),
			                                  globals.get(THIS).get(PRODUCT).get(INSTALL_PATH)}));
		}
		
		// NONE hands zero values back to the Lua caller, because all the work is done through side
		// effects on this and the log.
		return LuaValue.NONE;
	}

}
