/*
 * Update handler for the installed-products panel; arg is the product table. Two checks run in
 * order, and each can stop early. First it compares the xjet version with the latest dependency
 * version for the product's signature. Then, when isInsideXPlane() is truthy, it checks whether
 * the product's installPath is the directory of aircraft model 0. If both checks pass, an ordinary
 * product opens the install wizard at step 2 or 4. A product whose signature equals PLUGIN_ID
 * shows the xjet update dialog instead.
 */
package lua;

import org.luaj.vm2.LuaString;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.lib.OneArgFunction;

public class main$onUpdateButtonPressed extends OneArgFunction {
	LuaValue globals;
	static final LuaValue XJET = LuaString.valueOf("xjet");
	static final LuaValue SYSTEM = LuaString.valueOf("system");
	static final LuaValue GET_XJET_VERSION = LuaString.valueOf("getXjetVersion");
	static final LuaValue PRODUCT = LuaString.valueOf("product");
	static final LuaValue GET_LATEST_PRODUCT_DEPENDENCY_VERSION = LuaString.valueOf("getLatestProductDependencyVersion");
	static final LuaValue SIGNATURE = LuaString.valueOf("signature");
	static final LuaValue PLUGIN_ID = LuaString.valueOf("com.airfoillabs.xjet.plugin");
	static final LuaValue LOG_FINE = LuaString.valueOf("logFine");
	static final LuaValue XJET_VERSION_LABEL = LuaString.valueOf("XJet version: ");
	static final LuaValue DEP_VERSION_LABEL = LuaString.valueOf("Dep version: ");
	static final LuaValue COMPARE_VERSIONS = LuaString.valueOf("compareVersions");
	static final LuaValue ZERO = LuaValue.valueOf(0);
	static final LuaValue UPDATE_FAILED_MESSAGE = LuaString.valueOf("Product update failed, XJet update required.");
	static final LuaValue THIS = LuaString.valueOf("this");
	static final LuaValue PARENT = LuaString.valueOf("_parent");
	static final LuaValue XJET_UPDATE_REQUIRED_DIALOG = LuaString.valueOf("xjetUpdateRequiredDialog");
	static final LuaValue VISIBLE = LuaString.valueOf("visible");
	static final LuaValue PLUGIN = LuaString.valueOf("plugin");
	static final LuaValue IS_INSIDE_XPLANE = LuaString.valueOf("isInsideXPlane");
	static final LuaValue GET_NTH_AIRCRAFT_MODEL = LuaString.valueOf("getNthAircraftModel");
	static final LuaValue CURRENT_AIRCRAFT = LuaString.valueOf("Current aircraft");
	static final LuaValue MODEL = LuaString.valueOf("model");
	static final LuaValue PATH = LuaString.valueOf("path");
	static final LuaValue DIR = LuaString.valueOf("dir");
	static final LuaValue LOG_INFO = LuaString.valueOf("logInfo");
	static final LuaValue PRODUCT_UPDATE_REQUESTED = LuaString.valueOf("Product update requested.");
	static final LuaValue INSTALL_PATH = LuaString.valueOf("installPath");
	static final LuaValue PRODUCT_RUNNING_DIALOG = LuaString.valueOf("productRunningDialog");
	static final LuaValue XJET_UPDATE_DIALOG = LuaString.valueOf("xjetUpdateDialog");
	static final LuaValue INSTALL_WIZARD = LuaString.valueOf("installWizard");
	static final LuaValue USES_DRM = LuaString.valueOf("usesDRM");
	static final LuaValue ACTIVATED = LuaString.valueOf("activated");
	static final LuaValue STEP = LuaString.valueOf("step");
	static final LuaValue TWO = LuaValue.valueOf(2);
	static final LuaValue FOUR = LuaValue.valueOf(4);
	public final LuaValue call(LuaValue arg) {
		LuaValue temp;
		LuaValue xjetVersion = globals.get(XJET).get(SYSTEM).get(GET_XJET_VERSION).call();
		// Unlike the install handler, this looks up the latest dependency version by arg.signature
		// and does not pass the whole product table.
		LuaValue xjetDep = globals.get(XJET).get(PRODUCT).get(GET_LATEST_PRODUCT_DEPENDENCY_VERSION).call(arg.get(SIGNATURE), PLUGIN_ID);
		globals.get(XJET).get(LOG_FINE).call(XJET_VERSION_LABEL, xjetVersion);
		globals.get(XJET).get(LOG_FINE).call(DEP_VERSION_LABEL, xjetDep);
		if (xjetDep.toboolean()) {
			temp = globals.get(XJET).get(PRODUCT).get(COMPARE_VERSIONS).call(xjetVersion, xjetDep);
			// A negative result, such as -1, shows the update-required dialog and returns without
			// touching the wizard; 0 or a positive result continues.
			if (temp.lt_b(ZERO)) {
				globals.get(XJET).get(LOG_FINE).call(UPDATE_FAILED_MESSAGE);
				globals.get(THIS).get(PARENT).get(XJET_UPDATE_REQUIRED_DIALOG).set(VISIBLE, LuaValue.TRUE);
				return NONE;
			}
		}
		temp = globals.get(XJET).get(PLUGIN).get(IS_INSIDE_XPLANE).call();
		if (temp.toboolean()) {
			// The product cannot be updated while its aircraft is loaded
			LuaValue aircraft = globals.get(XJET).get(PLUGIN).get(GET_NTH_AIRCRAFT_MODEL).call(ZERO);
			// This log entry goes through invoke, so the label and the model, path and dir of
			// aircraft 0 arrive as four separate arguments.
			temp = globals.get(XJET);
			temp = temp.get(LOG_FINE);
			LuaValue temp2;
			LuaValue model;
			LuaValue path;
			LuaValue dir;
			temp2 = CURRENT_AIRCRAFT;
			model = aircraft.get(MODEL);
			path = aircraft.get(PATH);
			dir = aircraft.get(DIR);
			temp.invoke(varargsOf(new LuaValue[]{temp2, model, path, dir}));
			
			globals.get(XJET).get(LOG_INFO).call(PRODUCT_UPDATE_REQUESTED, arg.get(INSTALL_PATH));
			// eq_b uses Lua equality, so the update is blocked only when dir and installPath are
			// equal values. Two strings that differ in any character, such as a trailing
			// separator, do not match.
			if (aircraft.get(DIR).eq_b(arg.get(INSTALL_PATH))) {
				globals.get(THIS).get(PARENT).get(PRODUCT_RUNNING_DIALOG).set(VISIBLE, LuaValue.TRUE);
				return NONE;
			}
		}
		// A product whose signature equals PLUGIN_ID is never sent to the wizard; it shows
		// xjetUpdateDialog instead.
		if (!arg.get(SIGNATURE).eq_b(PLUGIN_ID)) {
			globals.get(THIS).get(PARENT).get(INSTALL_WIZARD).set(PRODUCT, arg);
			// Step choice: usesDRM truthy with activated nil or false gives step 2. Every other
			// case gives step 4, including usesDRM being absent.
			if (arg.get(USES_DRM).toboolean() && !arg.get(ACTIVATED).toboolean()) {
				globals.get(THIS).get(PARENT).get(INSTALL_WIZARD).set(STEP, TWO);
			} else {
				globals.get(THIS).get(PARENT).get(INSTALL_WIZARD).set(STEP, FOUR);
			}
			// Only the wizard branch hides the current panel; the xjet update dialog branch leaves
			// "this" visible.
			globals.get(THIS).set(VISIBLE, LuaValue.FALSE);
			globals.get(THIS).get(PARENT).get(INSTALL_WIZARD).set(VISIBLE, LuaValue.TRUE);
		} else {
			globals.get(THIS).get(PARENT).get(XJET_UPDATE_DIALOG).set(VISIBLE, LuaValue.TRUE);
		}
		return NONE;
	}
}
