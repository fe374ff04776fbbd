/*
 * Stores pasted text straight into this.text without calling setText, so the segments are not
 * refilled from it here.
 */
package lua;

import org.luaj.vm2.LuaString;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.lib.OneArgFunction;

public class ui_panels_serialInput$onTextPasted extends OneArgFunction {
	LuaValue env;
	static final LuaValue THIS = LuaString.valueOf("this");
	static final LuaValue TEXT = LuaString.valueOf("text");

	public final LuaValue call(LuaValue newText) {
		//  this.text = newText
		LuaValue target = env.get(THIS);
		target.set(TEXT, newText);
		return LuaValue.NONE;
	}
}
