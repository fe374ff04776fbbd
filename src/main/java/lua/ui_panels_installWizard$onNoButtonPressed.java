/*
 * Hides the table bound to this in env by setting its visible field to false, and returns no
 * values to Lua.
 */
package lua;

import org.luaj.vm2.LuaString;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.lib.ZeroArgFunction;

public class ui_panels_installWizard$onNoButtonPressed extends ZeroArgFunction {

	LuaValue env;
	static final LuaValue THIS = LuaString.valueOf("this");
	static final LuaValue VISIBLE = LuaString.valueOf("visible");
	public final LuaValue call() {
	
		env.get(THIS).set(VISIBLE, LuaValue.FALSE);
		
		return LuaValue.NONE;
	}

}
