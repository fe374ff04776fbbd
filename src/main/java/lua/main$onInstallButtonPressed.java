/*
 * Install handler for the installed-products panel. It installs nothing itself: it hides the
 * component in the global "this" and shows its parent's "available" panel, whose own install
 * handler then takes the chosen product.
 */
package lua;

import org.luaj.vm2.LuaString;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.lib.ZeroArgFunction;

public class main$onInstallButtonPressed extends ZeroArgFunction {
	LuaValue globals;
	static final LuaValue THIS = LuaString.valueOf("this");
	static final LuaValue VISIBLE = LuaString.valueOf("visible");
	static final LuaValue PARENT = LuaString.valueOf("_parent");
	static final LuaValue AVAILABLE = LuaString.valueOf("available");
	public final LuaValue call() {
		LuaValue temp;
		temp = globals.get(THIS);
		temp.set(VISIBLE, LuaValue.FALSE);
		temp = globals.get(THIS);
		temp = temp.get(PARENT);
		temp = temp.get(AVAILABLE);
		temp.set(VISIBLE, LuaValue.TRUE);
		return NONE;
	}
}
