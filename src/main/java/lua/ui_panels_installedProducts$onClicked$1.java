/*
 * Handles a click by reading the product at the parent's current selection and firing
 * "uninstallButtonPressed" with that product on the parent of this. The index is computed when the
 * click happens, so it always uses the latest stored selection.
 */
package lua;

import org.luaj.vm2.LuaString;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.lib.ZeroArgFunction;

public class ui_panels_installedProducts$onClicked$1 extends ZeroArgFunction {
	LuaValue env;
	static final LuaValue THIS = LuaString.valueOf("this");
	static final LuaValue PARENT = LuaString.valueOf("_parent");
	static final LuaValue PRODUCT_LIST = LuaString.valueOf("productList");
	static final LuaValue CONTENT = LuaString.valueOf("content");
	static final LuaValue ITEMS = LuaString.valueOf("items");
	static final LuaValue SELECTION = LuaString.valueOf("selection");
	static final LuaValue ONE = LuaValue.valueOf(1);
	static final LuaValue FIRE_EVENT = LuaString.valueOf("fireEvent");
	static final LuaValue UNINSTALL_PRESSED = LuaString.valueOf("uninstallButtonPressed");

	@Override
	public final LuaValue call() {
		//	local product = this._parent.productList.content.items[this._parent.selection + 1]
		LuaValue product = env.get(THIS).get(PARENT).get(PRODUCT_LIST).get(CONTENT).get(ITEMS);
		LuaValue value = env.get(THIS);
		value = value.get(PARENT);
		value = value.get(SELECTION);
		// The selection is zero-based and Lua lists start at 1, so one is added: a selection of 2
		// reads items[3].
		value = value.add(ONE);
		product = product.get(value);
		//	this._parent.fireEvent("uninstallButtonPressed", product)
		value = env.get(THIS);
		value = value.get(PARENT);
		value = value.get(FIRE_EVENT);
		LuaValue eventName = UNINSTALL_PRESSED;
		LuaValue selected = product;
		value.call(eventName, selected);
		//	end
		return LuaValue.NONE;
	}

}
