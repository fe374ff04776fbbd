/*
 * Starts an uninstall when the delete button is pressed. It logs, builds an uninstaller for
 * this.product through xjet.product.getProductUninstaller, stores it on this, disables the delete
 * button, registers the environment's uninstallStateChanged as listener and then calls init.
 * this.uninstaller is stored before the listener and init run, so uninstallStateChanged and
 * updateProgress can read it. The listener is registered before init, so a state change raised
 * during init can reach it.
 */
package lua;

import org.luaj.vm2.LuaString;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.lib.ZeroArgFunction;

public class ui_panels_removeDialog$onDeleteButtonPressed extends ZeroArgFunction {
	LuaValue env;
	static final LuaValue XJET = LuaString.valueOf("xjet");
	static final LuaValue LOG_FINE = LuaString.valueOf("logFine");
	static final LuaValue UNINSTALL_PRESSED = LuaString.valueOf("Uninstall pressed.");
	static final LuaValue PRODUCT = LuaString.valueOf("product");
	static final LuaValue GET_PRODUCT_UNINSTALLER = LuaString.valueOf("getProductUninstaller");
	static final LuaValue THIS = LuaString.valueOf("this");
	static final LuaValue UNINSTALL = LuaString.valueOf("uninstall");
	static final LuaValue FOLDER_CHECK = LuaString.valueOf("folderCheck");
	static final LuaValue SELECTED = LuaString.valueOf("selected");
	static final LuaValue UNINSTALLER = LuaString.valueOf("uninstaller");
	static final LuaValue DELETE_BUTTON = LuaString.valueOf("deleteButton");
	static final LuaValue ENABLED = LuaString.valueOf("enabled");
	static final LuaValue REGISTER_LISTENER = LuaString.valueOf("registerListener");
	static final LuaValue UNINSTALL_STATE_CHANGED = LuaString.valueOf("uninstallStateChanged");
	static final LuaValue INIT = LuaString.valueOf("init");

	public final LuaValue call() {
		LuaValue logFine = env.get(XJET).get(LOG_FINE);
		LuaValue v01 = UNINSTALL_PRESSED;
		logFine.call(v01);
		// The uninstaller factory takes the product and the folderCheck selected flag as read at
		// the moment of the press.
		LuaValue uninstaller = env.get(XJET).get(PRODUCT).get(GET_PRODUCT_UNINSTALLER);
		v01 = env.get(THIS);
		v01 = v01.get(PRODUCT);
		LuaValue v02 = env.get(THIS);
		v02 = v02.get(UNINSTALL);
		v02 = v02.get(FOLDER_CHECK);
		v02 = v02.get(SELECTED);
		uninstaller = uninstaller.call(v01, v02);
		v01 = env.get(THIS);
		v01.set(UNINSTALLER, uninstaller);
		v01 = env.get(THIS);
		v01 = v01.get(UNINSTALL);
		v01 = v01.get(DELETE_BUTTON);
		// Disabled so that a second press cannot build another uninstaller while this one is
		// running.
		v01.set(ENABLED, LuaValue.FALSE);
		// registerListener and init are fetched from the uninstaller and called without passing it
		// as self.
		v01 = uninstaller.get(REGISTER_LISTENER);
		v02 = env.get(UNINSTALL_STATE_CHANGED);
		v01.call(v02);
		v01 = uninstaller.get(INIT);
		v01.call();
		return LuaValue.NONE;
	}
}
