/*
 * Lua zero-argument callback that climbs two _parent links from the environment's "this" object
 * and calls that object's fireEvent with "deleteButtonPressed", returning no values.
 */
package lua;

import org.luaj.vm2.LuaString;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.lib.ZeroArgFunction;

public class ui_panels_removeDialog$onClicked extends ZeroArgFunction {
	LuaValue env;
	static final LuaValue THIS = LuaString.valueOf("this");
	static final LuaValue PARENT = LuaString.valueOf("_parent");
	static final LuaValue FIRE_EVENT = LuaString.valueOf("fireEvent");
	static final LuaValue DELETE_BUTTON_PRESSED = LuaString.valueOf("deleteButtonPressed");

	public final LuaValue call() {
		// the button sits inside the uninstall panel, so the dialog is two levels up
		LuaValue v00 = env.get(THIS);
		v00 = v00.get(PARENT);
		v00 = v00.get(PARENT);
		// fireEvent is called with only the event name, with no self argument in front of it.
		v00 = v00.get(FIRE_EVENT);
		LuaValue v01 = DELETE_BUTTON_PRESSED;
		v00.call(v01);
		return LuaValue.NONE;
	}
}
