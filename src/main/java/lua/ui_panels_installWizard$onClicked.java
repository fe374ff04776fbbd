/*
 * Click handler that pastes the clipboard into the serial field: it calls
 * xjet.system.getClipboard() and stores the result as the text of this._parent.serialInput.
 */
package lua;

import org.luaj.vm2.LuaString;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.lib.ZeroArgFunction;

public class ui_panels_installWizard$onClicked extends ZeroArgFunction {

	LuaValue env;
	
	static final LuaValue XJET = LuaString.valueOf("xjet");
	static final LuaValue SYSTEM = LuaString.valueOf("system");
	
	static final LuaValue GET_CLIPBOARD = LuaString.valueOf("getClipboard");
	
	static final LuaValue SELF = LuaString.valueOf("this");
	static final LuaValue PARENT = LuaString.valueOf("_parent");
	static final LuaValue SERIAL_INPUT = LuaString.valueOf("serialInput");
	static final LuaValue TEXT = LuaString.valueOf("text");

	// Copies clipboard contents into serial input
	public final LuaValue call() {
		LuaValue tmp1;
		LuaValue tmp2;
		LuaValue tmp3;
		
		tmp1 = env.get(XJET);           // Get xjet.system.getClipboard()
		tmp2 = tmp1.get(SYSTEM);
		tmp3 = tmp2.get(GET_CLIPBOARD);
		tmp1 = tmp3.call();
		tmp2 = env.get(SELF);
		tmp3 = tmp2.get(PARENT);
		tmp2 = tmp3.get(SERIAL_INPUT);
		// The clipboard value is stored exactly as returned; lowering and filtering of the serial
		// happen only in onInputChanged and onActivateButtonPressed.
		tmp2.set(TEXT, tmp1);
		return NONE;
	}
	
}
