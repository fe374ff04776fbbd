/*
 * Close-button handler. On each click it resolves `this._parent.fireEvent` from the shared
 * environment and calls it with the single event name closeButtonPressed.
 */
package lua;

import org.luaj.vm2.LuaString;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.lib.ZeroArgFunction;

public class ui_panels_availableProducts$onClicked$2 extends ZeroArgFunction{
	LuaValue env;
	final static LuaValue THIS =  LuaString.valueOf("this");
	final static LuaValue PARENT =  LuaString.valueOf("_parent");
	final static LuaValue FIRE_EVENT =  LuaString.valueOf("fireEvent");
	final static LuaValue CLOSE_BUTTON_PRESSED =  LuaString.valueOf("closeButtonPressed");

	/**
	 * Nothing is cached between clicks; `_parent` and fireEvent are read fresh on every call.
	 */
	public final LuaValue call() {
		LuaValue fireEvent = env.get(THIS);
		fireEvent = fireEvent.get(PARENT);
		fireEvent = fireEvent.get(FIRE_EVENT);
		LuaValue eventName = CLOSE_BUTTON_PRESSED;
		fireEvent.call(eventName);
		return LuaValue.NONE;
	}

}
