/*
 * Fires "closeButtonPressed" on the parent of this with only the event name, keeps no state of its
 * own and returns no values.
 */
package lua;

import org.luaj.vm2.LuaString;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.lib.ZeroArgFunction;

public class ui_panels_installedProducts$onClicked$4 extends ZeroArgFunction {
	LuaValue env;
	static final LuaValue THIS = LuaString.valueOf("this");
	static final LuaValue PARENT = LuaString.valueOf("_parent");
	static final LuaValue FIRE_EVENT = LuaString.valueOf("fireEvent");
	static final LuaValue CLOSE_PRESSED = LuaString.valueOf("closeButtonPressed");

	@Override
	public final LuaValue call() {
		//	this._parent.fireEvent("closeButtonPressed")
		LuaValue value = env.get(THIS);
		value = value.get(PARENT);
		value = value.get(FIRE_EVENT);
		LuaValue eventName = CLOSE_PRESSED;
		// fireEvent is looked up again on every click, so the call goes to whatever function the
		// parent holds at that moment.
		value.call(eventName);
		//	end
		return LuaValue.NONE;
	}

}
