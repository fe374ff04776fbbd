/*
 * Uninstall handler for the installed-products panel; arg is the product to remove. It hides the
 * component in the global "this", hands the product to the parent's removeDialog, and then shows
 * that dialog.
 */
package lua;

import org.luaj.vm2.LuaString;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.lib.OneArgFunction;

public class main$onUninstallButtonPressed extends OneArgFunction {
	LuaValue globals;
	static final LuaValue THIS = LuaString.valueOf("this");
	static final LuaValue VISIBLE = LuaString.valueOf("visible");
	static final LuaValue PARENT = LuaString.valueOf("_parent");
	static final LuaValue REMOVE_DIALOG = LuaString.valueOf("removeDialog");
	static final LuaValue PRODUCT = LuaString.valueOf("product");
	public final LuaValue call(LuaValue arg) {
		LuaValue temp;
		temp = globals.get(THIS);
		temp.set(VISIBLE, LuaValue.FALSE);
		temp = globals.get(THIS);
		temp = temp.get(PARENT);
		temp = temp.get(REMOVE_DIALOG);
		// The product is set before the dialog is made visible, so it is already in place when the
		// dialog appears.
		temp.set(PRODUCT, arg);
		temp = globals.get(THIS);
		temp = temp.get(PARENT);
		temp = temp.get(REMOVE_DIALOG);
		temp.set(VISIBLE, LuaValue.TRUE);
		return NONE;
	}
}
