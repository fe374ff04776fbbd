/*
 * A Lua function that shows or hides the frame on the environment's this object. It passes its
 * argument through as the visible value with no boolean conversion.
 */
package lua;

import org.luaj.vm2.LuaValue;
import org.luaj.vm2.lib.OneArgFunction;

public class ui_manager_productListBox$setSelected extends OneArgFunction {
	LuaValue env;
	
	static final LuaValue THIS = valueOf("this");
	static final LuaValue FRAME = valueOf("frame");
	static final LuaValue VISIBLE = valueOf("visible");
	
	@Override
	public final LuaValue call(LuaValue selected) {
		{
			LuaValue self = env.get(THIS);
			LuaValue frame = self.get(FRAME);
			frame.set(VISIBLE, selected);
		}
		return NONE;
	}

}
