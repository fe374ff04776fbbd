/*
 * Forwards a selection change from the product list to the grandparent of this by firing
 * "selectionChanged" with the received argument. It is installed as the list box's
 * onSelectionChanged. The button toggling is done by a different handler, which is stored in the
 * environment.
 */
package lua;

import org.luaj.vm2.LuaString;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.lib.OneArgFunction;

public class ui_panels_installedProducts$onSelectionChanged extends OneArgFunction {
	LuaValue env;
	static final LuaValue THIS = LuaString.valueOf("this");
	static final LuaValue PARENT = LuaString.valueOf("_parent");
	static final LuaValue FIRE_EVENT = LuaString.valueOf("fireEvent");
	static final LuaValue SELECTION_CHANGED = LuaString.valueOf("selectionChanged");

	@Override
	public final LuaValue call(LuaValue product) {
		//	this._parent._parent.fireEvent("selectionChanged", product)
		LuaValue value = env.get(THIS);
		value = value.get(PARENT);
		// The second _parent step reaches the grandparent. If either step yields nil, the next get
		// raises a Lua error.
		value = value.get(PARENT);
		value = value.get(FIRE_EVENT);
		LuaValue eventName = SELECTION_CHANGED;
		LuaValue selected = product;
		value.call(eventName, selected);
		//	end
		return LuaValue.NONE;
	}

}
