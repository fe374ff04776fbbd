/*
 * Post-initialization hook attached to the info scroll pane. When run, it hides the frame found at
 * `this.frame` by setting its visible field to false, and does nothing else.
 */
package lua;

import org.luaj.vm2.LuaString;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.lib.ZeroArgFunction;

public class ui_panels_availableProducts$postInit extends ZeroArgFunction{
	LuaValue env;
	final static LuaValue THIS =  LuaString.valueOf("this");
	final static LuaValue FRAME =  LuaString.valueOf("frame");
	final static LuaValue VISIBLE =  LuaString.valueOf("visible");

	public final LuaValue call() {
		LuaValue frame = env.get(THIS);
		frame = frame.get(FRAME);
		frame.set(VISIBLE, LuaValue.FALSE);
		return LuaValue.NONE;
	}

}
