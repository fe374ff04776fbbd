/*
 * Install handler that main gives to the available-products panel; arg is the chosen product
 * table. It first checks the running xjet version against the product's dependency on PLUGIN_ID.
 * When compareVersions returns a negative number, it logs, shows the update-required dialog and
 * stops. Otherwise it makes sure the product has an installPath, then opens the install wizard at
 * step 1 on this product and hides the current panel.
 */
package lua;

import org.luaj.vm2.LuaString;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.lib.OneArgFunction;

public class main$onInstallButtonPressed$1 extends OneArgFunction {
	LuaValue globals;
	static final LuaValue XJET = LuaString.valueOf("xjet");
	static final LuaValue SYSTEM = LuaString.valueOf("system");
	static final LuaValue GET_XJET_VERSION = LuaString.valueOf("getXjetVersion");
	static final LuaValue PRODUCT = LuaString.valueOf("product");
	static final LuaValue GET_PRODUCT_DEPENDENCY_VERSION = LuaString.valueOf("getProductDependencyVersion");
	/**
	 * This key is passed to getProductDependencyVersion to name which dependency's version to read
	 * for the product.
	 */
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
	static final LuaValue INSTALL_PATH = LuaString.valueOf("installPath");
	static final LuaValue SET_DEFAULT_INSTALL_PATH = LuaString.valueOf("setDefaultInstallPath");
	static final LuaValue INSTALL_WIZARD = LuaString.valueOf("installWizard");
	static final LuaValue STEP = LuaString.valueOf("step");
	static final LuaValue ONE = LuaValue.valueOf(1);
	public final LuaValue call(LuaValue arg) {
		LuaValue temp;
		LuaValue xjetVersion = globals.get(XJET).get(SYSTEM).get(GET_XJET_VERSION).call();
		// Both versions are logged before any check, so the log shows them even when the product
		// declares no such dependency.
		LuaValue xjetDep = globals.get(XJET).get(PRODUCT).get(GET_PRODUCT_DEPENDENCY_VERSION).call(arg, PLUGIN_ID);
		temp = globals.get(XJET);
		temp = temp.get(LOG_FINE);
		temp.call(XJET_VERSION_LABEL, xjetVersion);
		temp = globals.get(XJET);
		temp = temp.get(LOG_FINE);
		temp.call(DEP_VERSION_LABEL, xjetDep);
		// A nil or false dependency version skips the comparison entirely, and installation
		// proceeds.
		if (xjetDep.toboolean()) {
			temp = globals.get(XJET);
			temp = temp.get(PRODUCT);
			temp = temp.get(COMPARE_VERSIONS);
			temp = temp.call(xjetVersion, xjetDep);
			// Only a result below zero blocks: a result of -1 shows the dialog and returns, while
			// 0 or any positive number falls through to the wizard.
			if (temp.lt_b(ZERO)) {
				temp = globals.get(XJET);
				temp = temp.get(LOG_FINE);
				temp.call(UPDATE_FAILED_MESSAGE);
				temp = globals.get(THIS);
				temp = temp.get(PARENT);
				temp = temp.get(XJET_UPDATE_REQUIRED_DIALOG);
				temp.set(VISIBLE, LuaValue.TRUE);
				return NONE;
			}
		}
		// A default path is requested only when installPath is nil or false, so an existing path
		// is kept. setDefaultInstallPath receives the product table itself.
		temp = arg.get(INSTALL_PATH);
		if (!temp.toboolean()) {
			temp = globals.get(XJET);
			temp = temp.get(PRODUCT);
			temp = temp.get(SET_DEFAULT_INSTALL_PATH);
			temp.call(arg);
		}
		temp = globals.get(THIS);
		temp = temp.get(PARENT);
		temp = temp.get(INSTALL_WIZARD);
		// The wizard is reset to step 1 and handed the product before it is made visible, so it
		// opens on this product and not on one left from an earlier run.
		temp.set(STEP, ONE);
		temp = globals.get(THIS);
		temp = temp.get(PARENT);
		temp = temp.get(INSTALL_WIZARD);
		temp.set(PRODUCT, arg);
		temp = globals.get(THIS);
		temp.set(VISIBLE, LuaValue.FALSE);
		temp = globals.get(THIS);
		temp = temp.get(PARENT);
		temp = temp.get(INSTALL_WIZARD);
		temp.set(VISIBLE, LuaValue.TRUE);
		return NONE;
	}
}
