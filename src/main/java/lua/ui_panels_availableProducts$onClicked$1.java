/*
 * Click handler that opens the selected product's page. On each click it looks up
 * `xjet.system.openBrowser` and `this._parent.selectedProduct.productURL` from the shared
 * environment and passes that URL as the only argument.
 */
package lua;

import org.luaj.vm2.LuaString;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.lib.ZeroArgFunction;

public class ui_panels_availableProducts$onClicked$1 extends ZeroArgFunction{
	LuaValue env;
	final static LuaValue XJET =  LuaString.valueOf("xjet");
	final static LuaValue SYSTEM =  LuaString.valueOf("system");
	final static LuaValue OPEN_BROWSER =  LuaString.valueOf("openBrowser");
	final static LuaValue THIS =  LuaString.valueOf("this");
	final static LuaValue PARENT =  LuaString.valueOf("_parent");
	final static LuaValue SELECTED_PRODUCT =  LuaString.valueOf("selectedProduct");
	final static LuaValue PRODUCT_URL =  LuaString.valueOf("productURL");

	/**
	 * Both chains are resolved at click time, so a selectedProduct replaced after construction is
	 * picked up. A nil link anywhere in either chain makes luaj raise an error when it is indexed.
	 */
	public final LuaValue call() {
		LuaValue openBrowser = env.get(XJET);
		openBrowser = openBrowser.get(SYSTEM);
		openBrowser = openBrowser.get(OPEN_BROWSER);
		LuaValue url = env.get(THIS);
		url = url.get(PARENT);
		url = url.get(SELECTED_PRODUCT);
		url = url.get(PRODUCT_URL);
		openBrowser.call(url);
		return LuaValue.NONE;
	}

}
