/*
 * Post-initialization step that connects the panel to the product manager. It builds a listener
 * table whose productInfoDownloaded entry is the download callback, keeps it in the environment
 * under listener, and registers that table through `xjet.product.registerProductManagerListener`.
 */
package lua;

import org.luaj.vm2.LuaString;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.lib.ZeroArgFunction;

public class ui_panels_availableProducts$postInit$1 extends ZeroArgFunction{
	LuaValue env;
	final static LuaValue PRODUCT_INFO_DOWNLOADED =  LuaString.valueOf("productInfoDownloaded");
	final static LuaValue LISTENER =  LuaString.valueOf("listener");
	final static LuaValue XJET =  LuaString.valueOf("xjet");
	final static LuaValue PRODUCT =  LuaString.valueOf("product");
	final static LuaValue REGISTER_PRODUCT_MANAGER_LISTENER =  LuaString.valueOf("registerProductManagerListener");

	public final LuaValue call() {
		LuaValue listenerTable = LuaValue.tableOf(0,1);
		ui_panels_availableProducts$postInit$1$productInfoDownloaded handler = new ui_panels_availableProducts$postInit$1$productInfoDownloaded();
		listenerTable.set(PRODUCT_INFO_DOWNLOADED,handler);
		// The callback's env must be set before registration, since the callback reads the
		// environment as soon as details arrive.
		handler.env = env;
		env.set(LISTENER,listenerTable);
		LuaValue registerListener = env.get(XJET).get(PRODUCT).get(REGISTER_PRODUCT_MANAGER_LISTENER);
		registerListener.call(env.get(LISTENER));
		return LuaValue.NONE;
	}

}
