/*
 * Fires "installButtonPressed" on the parent of this. It never reads the selection, so it behaves
 * the same whether or not a product is selected.
 */
package lua;

import org.luaj.vm2.LuaString;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.lib.ZeroArgFunction;

public class ui_panels_installedProducts$onClicked$3 extends ZeroArgFunction {
	LuaValue env;
	static final LuaValue THIS = LuaString.valueOf("this");
	static final LuaValue PARENT = LuaString.valueOf("_parent");
	static final LuaValue FIRE_EVENT = LuaString.valueOf("fireEvent");
	static final LuaValue INSTALL_PRESSED = LuaString.valueOf("installButtonPressed");

	@Override
	public final LuaValue call() {
		//	this._parent.fireEvent("installButtonPressed")
		LuaValue value = env.get(THIS);
		value = value.get(PARENT);
		value = value.get(FIRE_EVENT);
		LuaValue eventName = INSTALL_PRESSED;
		// Only the event name is passed, unlike the update and uninstall handlers, which also pass
		// the selected product.
		value.call(eventName);
		//	end
		return LuaValue.NONE;
	}

}
