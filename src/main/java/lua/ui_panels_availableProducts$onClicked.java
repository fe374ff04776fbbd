/*
 * Install-button handler. It fires installButtonPressed through `this._parent.fireEvent` and
 * passes `this._parent.selectedProduct` as the second argument.
 */
package lua;

import org.luaj.vm2.LuaString;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.lib.ZeroArgFunction;

public class ui_panels_availableProducts$onClicked extends ZeroArgFunction{
	LuaValue env;
	final static LuaValue THIS =  LuaString.valueOf("this");
	final static LuaValue PARENT =  LuaString.valueOf("_parent");
	final static LuaValue FIRE_EVENT =  LuaString.valueOf("fireEvent");
	final static LuaValue INSTALL_BUTTON_PRESSED =  LuaString.valueOf("installButtonPressed");
	final static LuaValue SELECTED_PRODUCT =  LuaString.valueOf("selectedProduct");

	public final LuaValue call() {
		LuaValue fireEvent = env.get(THIS);
		fireEvent = fireEvent.get(PARENT);
		fireEvent = fireEvent.get(FIRE_EVENT);
		LuaValue eventName = INSTALL_BUTTON_PRESSED;
		// The product is read at click time, so the handler sends whatever table sits under
		// selectedProduct at that moment, not the one present when the button was built.
		LuaValue selected = env.get(THIS);
		selected = selected.get(PARENT);
		selected = selected.get(SELECTED_PRODUCT);
		fireEvent.call(eventName, selected);
		return LuaValue.NONE;
	}

}
