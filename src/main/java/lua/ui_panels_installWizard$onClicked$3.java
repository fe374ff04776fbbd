/*
 * Click handler that turns on the nextButton held by the ancestor three _parent links above this,
 * by setting its enabled field to true.
 */
package lua;

import org.luaj.vm2.LuaString;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.lib.ZeroArgFunction;

public class ui_panels_installWizard$onClicked$3 extends ZeroArgFunction {

	LuaValue env;
	
	static final LuaValue SELF = LuaString.valueOf("this");
	static final LuaValue PARENT = LuaString.valueOf("_parent");
	static final LuaValue NEXT_BUTTON = LuaString.valueOf("nextButton");
	static final LuaValue ENABLED = LuaString.valueOf("enabled");

	// Enable the wizard's next button
	public final LuaValue call() {
		LuaValue target = env.get(SELF).get(PARENT).get(PARENT).get(PARENT).get(NEXT_BUTTON);
		// This handler only enables the button; nothing in it sets enabled back to false.
		target.set(ENABLED, LuaValue.TRUE);
		return NONE;
	}

}
