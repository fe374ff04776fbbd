/*
 * Handles a click by taking the product at the parent's zero-based selection and firing
 * "updateButtonPressed" with it on the parent of this. It matches the uninstall handler except for
 * the event name, so both must keep the same index rule.
 */
package lua;

import org.luaj.vm2.LuaString;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.lib.ZeroArgFunction;

public class ui_panels_installedProducts$onClicked extends ZeroArgFunction {
	LuaValue env;
	static final LuaValue THIS = LuaString.valueOf("this");
	static final LuaValue PARENT = LuaString.valueOf("_parent");
	static final LuaValue PRODUCT_LIST = LuaString.valueOf("productList");
	static final LuaValue CONTENT = LuaString.valueOf("content");
	static final LuaValue ITEMS = LuaString.valueOf("items");
	static final LuaValue SELECTION = LuaString.valueOf("selection");
	static final LuaValue ONE = LuaValue.valueOf(1);
	static final LuaValue FIRE_EVENT = LuaString.valueOf("fireEvent");
	static final LuaValue UPDATE_PRESSED = LuaString.valueOf("updateButtonPressed");

	@Override
	public final LuaValue call() {
		//	local product = this._parent.productList.content.items[this._parent.selection + 1]
		LuaValue product = env.get(THIS).get(PARENT).get(PRODUCT_LIST).get(CONTENT).get(ITEMS);
		LuaValue value = env.get(THIS);
		value = value.get(PARENT);
		value = value.get(SELECTION);
		// Shifts the zero-based selection to a one-based Lua index, so a selection of 0 reads
		// items[1]. The selection is read at click time and reflects the most recent change.
		value = value.add(ONE);
		product = product.get(value);
		//	this._parent.fireEvent("updateButtonPressed", product)
		value = env.get(THIS);
		value = value.get(PARENT);
		value = value.get(FIRE_EVENT);
		LuaValue eventName = UPDATE_PRESSED;
		LuaValue selected = product;
		value.call(eventName, selected);
		//	end
		return LuaValue.NONE;
	}

}
