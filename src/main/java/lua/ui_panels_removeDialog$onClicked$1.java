/*
 * Lua zero-argument callback that looks up fireEvent on the parent of the environment's "this"
 * object and calls it with "closeButtonPressed", returning no values.
 */
package lua;

import org.luaj.vm2.LuaString;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.lib.ZeroArgFunction;

public class ui_panels_removeDialog$onClicked$1 extends ZeroArgFunction {
	LuaValue env;
	static final LuaValue THIS = LuaString.valueOf("this");
	static final LuaValue PARENT = LuaString.valueOf("_parent");
	static final LuaValue FIRE_EVENT = LuaString.valueOf("fireEvent");
	static final LuaValue CLOSE_BUTTON_PRESSED = LuaString.valueOf("closeButtonPressed");

	public final LuaValue call() {
		// Only one _parent step is taken here, while the delete button handler climbs two.
		LuaValue v00 = env.get(THIS);
		v00 = v00.get(PARENT);
		v00 = v00.get(FIRE_EVENT);
		LuaValue v01 = CLOSE_BUTTON_PRESSED;
		v00.call(v01);
		return LuaValue.NONE;
	}
}
