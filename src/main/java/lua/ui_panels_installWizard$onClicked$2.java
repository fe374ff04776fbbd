/*
 * Opens the product's merchant page: it reads merchantURL from the product of the ancestor three
 * _parent links above this and passes it to xjet.system.openBrowser.
 */
package lua;

import org.luaj.vm2.LuaString;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.lib.ZeroArgFunction;

public class ui_panels_installWizard$onClicked$2 extends ZeroArgFunction {

	LuaValue env;
	
	static final LuaValue XJET = LuaString.valueOf("xjet");
	static final LuaValue SYSTEM = LuaString.valueOf("system");
	static final LuaValue OPEN_BROWSER = LuaString.valueOf("openBrowser");
	static final LuaValue SELF = LuaString.valueOf("this");
	static final LuaValue PARENT = LuaString.valueOf("_parent");
	static final LuaValue PRODUCT = LuaString.valueOf("product");
	static final LuaValue MERCHANT_URL = LuaString.valueOf("merchantURL");

	// Open merchant website in a browser
	public final LuaValue call() {
		LuaValue target = env.get(XJET).get(SYSTEM).get(OPEN_BROWSER);
		// Each get in this chain indexes the previous result, so if any link or the product is nil
		// a Lua error is raised before openBrowser is called.
		LuaValue arg = env.get(SELF).get(PARENT).get(PARENT).get(PARENT).get(PRODUCT).get(MERCHANT_URL);
		target.call(arg);
		return NONE;
	}

}
