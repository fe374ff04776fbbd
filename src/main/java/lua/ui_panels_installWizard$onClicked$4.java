/*
 * Click handler that asks the ancestor three _parent links above this to fire cancelButtonPressed,
 * passing the event name as the only argument to fireEvent.
 */
package lua;

import org.luaj.vm2.LuaString;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.lib.ZeroArgFunction;

public class ui_panels_installWizard$onClicked$4 extends ZeroArgFunction {

	LuaValue env;
	
	static final LuaValue SELF = LuaString.valueOf("this");
	static final LuaValue PARENT = LuaString.valueOf("_parent");
	static final LuaValue FIRE_EVENT = LuaString.valueOf("fireEvent");
	static final LuaValue CANCEL_BUTTON_PRESSED = LuaString.valueOf("cancelButtonPressed");

	// Fire cancelButtonPressed
	public final LuaValue call() {
		LuaValue target = env.get(SELF).get(PARENT).get(PARENT).get(PARENT).get(FIRE_EVENT);
		// fireEvent is called as a plain function, so the ancestor is not passed as self.
		target.call(CANCEL_BUTTON_PRESSED);
		return NONE;
	}

}
