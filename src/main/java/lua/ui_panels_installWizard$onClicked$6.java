/*
 * Click handler that fires nextButtonPressed through the fireEvent of this._parent, going up only
 * one _parent link rather than the three used by the activate, cancel and next-enabling handlers.
 */
package lua;

import org.luaj.vm2.LuaString;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.lib.ZeroArgFunction;

public class ui_panels_installWizard$onClicked$6 extends ZeroArgFunction {

	LuaValue env;
	
	static final LuaValue SELF = LuaString.valueOf("this");
	static final LuaValue PARENT = LuaString.valueOf("_parent");
	static final LuaValue FIRE_EVENT = LuaString.valueOf("fireEvent");
	static final LuaValue NEXT_BUTTON_PRESSED = LuaString.valueOf("nextButtonPressed");

	// Fire nextButtonPressed
	public final LuaValue call() {
		LuaValue target = env.get(SELF).get(PARENT).get(FIRE_EVENT);
		target.call(NEXT_BUTTON_PRESSED);
		return NONE;
	}

}
