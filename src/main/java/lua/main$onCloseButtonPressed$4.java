/*
 * Close handler for the update-required info dialog. It only hides the component in the global
 * "this" and leaves the visibility of every other component unchanged.
 */
package lua;

import org.luaj.vm2.LuaString;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.lib.ZeroArgFunction;

public class main$onCloseButtonPressed$4 extends ZeroArgFunction {
	LuaValue globals;
	static final LuaValue THIS = LuaString.valueOf("this");
	static final LuaValue VISIBLE = LuaString.valueOf("visible");
	public final LuaValue call() {
		LuaValue comp;
		comp = globals.get(THIS);
		comp.set(VISIBLE, LuaValue.FALSE);
		return NONE;
	}
}
