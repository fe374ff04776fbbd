/*
 * Click handler that disables the clicked control through this.enabled, then asks the ancestor
 * three _parent links up to fire the activateButtonPressed event.
 */
package lua;

import org.luaj.vm2.LuaString;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.lib.ZeroArgFunction;

public class ui_panels_installWizard$onClicked$1 extends ZeroArgFunction {

	LuaValue env;
	
	static final LuaValue SELF = LuaString.valueOf("this");
	static final LuaValue ENABLED = LuaString.valueOf("enabled");
	static final LuaValue PARENT = LuaString.valueOf("_parent");
	static final LuaValue FIRE_EVENT = LuaString.valueOf("fireEvent");
	static final LuaValue ACTIVATE_BUTTON_PRESSED = LuaString.valueOf("activateButtonPressed");

	public final LuaValue call() {
		LuaValue tmp = env.get(SELF);
		// Disabling comes before the event is fired, so the control is already off while the
		// event's handlers run.
		tmp.set(ENABLED, LuaValue.FALSE);
		
		tmp = env.get(SELF);
		tmp = tmp.get(PARENT);
		tmp = tmp.get(PARENT);
		tmp = tmp.get(PARENT);
		tmp = tmp.get(FIRE_EVENT);
		LuaValue tmp2 = ACTIVATE_BUTTON_PRESSED;
		tmp.call(tmp2);
		
		return NONE;
	}

}
