/*
 * Handles a paste in one segment by firing 'textPasted' on the parent with the pasted text; the
 * segment's own text is not changed here.
 */
package lua;

import org.luaj.vm2.LuaString;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.lib.OneArgFunction;

public class ui_panels_serialSubInput$onPaste extends OneArgFunction {
	LuaValue env;
	static final LuaValue THIS = LuaString.valueOf("this");
	static final LuaValue PARENT = LuaString.valueOf("_parent");
	static final LuaValue FIRE_EVENT = LuaString.valueOf("fireEvent");
	static final LuaValue TEXT_PASTED = LuaString.valueOf("textPasted");

	public final LuaValue call(LuaValue newText) {
		//  this._parent.fireEvent ('textPasted', newText )
		LuaValue fireEvent = env.get(THIS);
		fireEvent = fireEvent.get(PARENT);
		fireEvent = fireEvent.get(FIRE_EVENT);
		LuaValue eventName = TEXT_PASTED;
		// The parent is read from this._parent at call time, so the component must have one before
		// a paste arrives.
		fireEvent.call(eventName, newText);
		return LuaValue.NONE;
	}
}
