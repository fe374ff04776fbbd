/*
 * Shows or hides the panel by writing the argument to `this.visible`. Showing also refreshes
 * state: the list's items are replaced with the result of `xjet.product.getAvailableProducts(true,
 * true)`, selectedProduct is reset to a new empty table, and the info text is cleared. Nothing
 * from an earlier showing remains. Hiding only sets the flag.
 */
package lua;

import org.luaj.vm2.LuaString;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.lib.OneArgFunction;

public class ui_panels_availableProducts$setVisible extends OneArgFunction{
	LuaValue env;
	final static LuaValue THIS =  LuaString.valueOf("this");
	final static LuaValue VISIBLE =  LuaString.valueOf("visible");
	final static LuaValue PRODUCT_LIST =  LuaString.valueOf("productList");
	final static LuaValue CONTENT =  LuaString.valueOf("content");
	final static LuaValue XJET =  LuaString.valueOf("xjet");
	final static LuaValue PRODUCT =  LuaString.valueOf("product");
	final static LuaValue GET_AVAILABLE_PRODUCTS =  LuaString.valueOf("getAvailableProducts");
	final static LuaValue ITEMS =  LuaString.valueOf("items");
	final static LuaValue SELECTED_PRODUCT =  LuaString.valueOf("selectedProduct");
	final static LuaValue INFO_SCROLL =  LuaString.valueOf("infoScroll");
	final static LuaValue TEXT =  LuaString.valueOf("text");
	final static LuaValue EMPTY =  LuaString.valueOf("");

	public final LuaValue call(LuaValue arg) {
		LuaValue container = env.get(THIS);
		container.set(VISIBLE,arg);
		// Lua truthiness applies: only nil and false skip the refresh. A number such as 0 counts
		// as showing and reloads the list.
		if (arg.toboolean()) {
			container = env.get(THIS);
			container = container.get(PRODUCT_LIST);
			container = container.get(CONTENT);
			LuaValue products = env.get(XJET);
			products = products.get(PRODUCT);
			products = products.get(GET_AVAILABLE_PRODUCTS);
			LuaValue trueArg = LuaValue.TRUE;
			LuaValue trueArg2 = LuaValue.TRUE;
			products = products.call(trueArg, trueArg2);
			container.set(ITEMS,products);
			container = env.get(THIS);
			products = LuaValue.tableOf(0,0);
			container.set(SELECTED_PRODUCT,products);
			container = env.get(THIS);
			container = container.get(INFO_SCROLL);
			container = container.get(CONTENT);
			container.set(TEXT,EMPTY);
			return LuaValue.NONE;
		} else {
			return LuaValue.NONE;
		}
	}

}
