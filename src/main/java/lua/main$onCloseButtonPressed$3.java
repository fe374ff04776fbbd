/*
 * Close handler that main gives to the remove dialog, with the same body as the install wizard's
 * close handler. It hides "this", shows the parent's "installed" panel and replaces that panel's
 * productList.content.items with a new getInstalledProducts(true) result, so the list reflects the
 * state after the dialog closes.
 */
package lua;

import org.luaj.vm2.LuaString;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.lib.ZeroArgFunction;

public class main$onCloseButtonPressed$3 extends ZeroArgFunction {
	LuaValue globals;
	static final LuaValue THIS = LuaString.valueOf("this");
	static final LuaValue VISIBLE = LuaString.valueOf("visible");
	static final LuaValue PARENT = LuaString.valueOf("_parent");
	static final LuaValue INSTALLED = LuaString.valueOf("installed");
	static final LuaValue PRODUCT_LIST = LuaString.valueOf("productList");
	static final LuaValue CONTENT = LuaString.valueOf("content");
	static final LuaValue XJET = LuaString.valueOf("xjet");
	static final LuaValue PRODUCT = LuaString.valueOf("product");
	static final LuaValue GET_INSTALLED_PRODUCTS = LuaString.valueOf("getInstalledProducts");
	static final LuaValue ITEMS = LuaString.valueOf("items");
	public final LuaValue call() {
		LuaValue comp;
		comp = globals.get(THIS);
		comp.set(VISIBLE, LuaValue.FALSE);
		comp = globals.get(THIS);
		comp = comp.get(PARENT);
		comp = comp.get(INSTALLED);
		comp.set(VISIBLE, LuaValue.TRUE);
		comp = globals.get(THIS);
		comp = comp.get(PARENT);
		comp = comp.get(INSTALLED);
		comp = comp.get(PRODUCT_LIST);
		// comp ends as installed.productList.content, and setting items there replaces the whole
		// list instead of merging entries.
		comp = comp.get(CONTENT);
		LuaValue products = globals.get(XJET).get(PRODUCT).get(GET_INSTALLED_PRODUCTS).call(LuaValue.TRUE);
		comp.set(ITEMS, products);
		return NONE;
	}
}
