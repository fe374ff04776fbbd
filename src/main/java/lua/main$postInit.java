/*
 * Post-initialisation hook that main registers on the window. It first walks
 * managerWindow.installed.productList.content.items with the global pairs and may switch the
 * visible panel. It then calls checkOrbxLicenses and managerStarted on xjet.product in that order.
 * Finally it refills the installed list of the global "this" from getInstalledProducts(true). It
 * reads the global managerWindow, so it relies on main having stored the window first.
 */
package lua;

import org.luaj.vm2.LuaString;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;
import org.luaj.vm2.lib.ZeroArgFunction;

public class main$postInit extends ZeroArgFunction {
	LuaValue globals;
	static final LuaValue ZERO = LuaValue.valueOf(0);
	static final LuaValue PAIRS = LuaString.valueOf("pairs");
	static final LuaValue MANAGER_WINDOW = LuaString.valueOf("managerWindow");
	static final LuaValue INSTALLED = LuaString.valueOf("installed");
	static final LuaValue PRODUCT_LIST = LuaString.valueOf("productList");
	static final LuaValue CONTENT = LuaString.valueOf("content");
	static final LuaValue ITEMS = LuaString.valueOf("items");
	static final LuaValue ONE = LuaValue.valueOf(1);
	static final LuaValue VISIBLE = LuaString.valueOf("visible");
	static final LuaValue AVAILABLE = LuaString.valueOf("available");
	static final LuaValue XJET = LuaString.valueOf("xjet");
	static final LuaValue PRODUCT = LuaString.valueOf("product");
	static final LuaValue CHECK_ORBX_LICENSES = LuaString.valueOf("checkOrbxLicenses");
	static final LuaValue MANAGER_STARTED = LuaString.valueOf("managerStarted");
	static final LuaValue THIS = LuaString.valueOf("this");
	static final LuaValue GET_INSTALLED_PRODUCTS = LuaString.valueOf("getInstalledProducts");
	public final LuaValue call() {
		LuaValue temp;
		LuaValue k;
		LuaValue v;
		LuaValue count = ZERO;
		
		// Count the installed products; with exactly one, show the available products instead
		LuaValue f = globals.get(PAIRS);
		LuaValue s = globals.get(MANAGER_WINDOW).get(INSTALLED).get(PRODUCT_LIST).get(CONTENT).get(ITEMS);
		// This unrolls a generic for loop: pairs returns the iterator, its state and a starting
		// key. Each iterator call yields the next key, and the loop ends when that key is nil, so
		// count ends as the number of entries.
		Varargs nextFunction = f.invoke(s);
		f = nextFunction.arg1();
		s = nextFunction.arg(2);
		k = nextFunction.arg(3);
		while (!(v = f.invoke(s, k).arg1()).isnil()) {
			count = count.add(ONE);
			k = v;
		}
		// count is a Lua number, so eq_b(ONE) holds only for exactly one entry; zero entries, or
		// two or more, leave the installed panel showing.
		if (count.eq_b(ONE)) {
			globals.get(MANAGER_WINDOW).get(INSTALLED).set(VISIBLE, LuaValue.FALSE);
			globals.get(MANAGER_WINDOW).get(AVAILABLE).set(VISIBLE, LuaValue.TRUE);
		}
		globals.get(XJET).get(PRODUCT).get(CHECK_ORBX_LICENSES).call();
		globals.get(XJET).get(PRODUCT).get(MANAGER_STARTED).call();
		// The count above uses the items present before this refresh; this step replaces them with
		// a new list.
		temp = globals.get(THIS).get(INSTALLED).get(PRODUCT_LIST).get(CONTENT);
		LuaValue installedItems = globals.get(XJET).get(PRODUCT).get(GET_INSTALLED_PRODUCTS).call(LuaValue.TRUE);
		temp.set(ITEMS, installedItems);
		return NONE;
	}
}
