/*
 * Close handler for the installed-products panel, which ends the manager as a whole. It calls
 * xjet.plugin.isInsideXPlane(). When that result is false or nil it calls xjet.system.exit();
 * otherwise it calls xjet.plugin.disable().
 */
package lua;

import org.luaj.vm2.LuaString;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.lib.ZeroArgFunction;

public class main$onCloseButtonPressed extends ZeroArgFunction {
	LuaValue globals;
	static final LuaValue XJET = LuaString.valueOf("xjet");
	static final LuaValue PLUGIN = LuaString.valueOf("plugin");
	static final LuaValue IS_INSIDE_XPLANE = LuaString.valueOf("isInsideXPlane");
	static final LuaValue DISABLE = LuaString.valueOf("disable");
	static final LuaValue SYSTEM = LuaString.valueOf("system");
	static final LuaValue EXIT = LuaString.valueOf("exit");
	public final LuaValue call() {
		LuaValue temp;
		temp = globals.get(XJET);
		temp = temp.get(PLUGIN);
		temp = temp.get(IS_INSIDE_XPLANE);
		temp = temp.call();
		// Lua truthiness applies here: only nil and false count as false, so any other return,
		// including 0 or an empty string, takes the disable branch.
		if (!temp.toboolean()) {
			temp = globals.get(XJET);
			temp = temp.get(SYSTEM);
			temp = temp.get(EXIT);
			temp.call();
		} else {
			temp = globals.get(XJET);
			temp = temp.get(PLUGIN);
			temp = temp.get(DISABLE);
			temp.call();
		}
		return NONE;
	}
}
