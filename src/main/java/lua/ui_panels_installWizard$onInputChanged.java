/*
 * Checks the serial each time the input changes: it logs the change, lowercases the new text,
 * keeps only the characters allowed by serialChars through xjet.string.filter, and tests the
 * length of what remains. The same boolean is written to this.valid and to the enabled flag of
 * this._parent.activateButton, so the activate button is on only while the serial passes this
 * check.
 */
package lua;

import org.luaj.vm2.LuaString;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.lib.OneArgFunction;

public class ui_panels_installWizard$onInputChanged extends OneArgFunction {
	
	LuaValue env;
	
	static final LuaValue XJET = LuaString.valueOf("xjet");
	static final LuaValue LOG_INFO = LuaString.valueOf("logInfo");
	static final LuaValue INPUT_CHANGED_MESSAGE = LuaString.valueOf("Input changed");
	static final LuaValue STRING = LuaString.valueOf("string");
	static final LuaValue LOWER = LuaString.valueOf("lower");
	static final LuaValue FILTER = LuaString.valueOf("filter");
	static final LuaValue SERIAL_CHARS = LuaString.valueOf("serialChars");
	static final LuaValue LEN = LuaString.valueOf("len");
	static final LuaValue LENGTH_32 = LuaValue.valueOf(32);
	static final LuaValue SELF = LuaString.valueOf("this");
	static final LuaValue VALID = LuaString.valueOf("valid");
	static final LuaValue PARENT = LuaString.valueOf("_parent");
	static final LuaValue ACTIVATE_BUTTON = LuaString.valueOf("activateButton");
	static final LuaValue ENABLED = LuaString.valueOf("enabled");

	/**
	 * arg is the new input text. It is lowered and filtered with serialChars, as in
	 * onActivateButtonPressed.
	 */
	public final LuaValue call(LuaValue arg) {
		LuaValue tmp1 = env.get(XJET).get(LOG_INFO);
		LuaValue tmp2 = INPUT_CHANGED_MESSAGE;
		LuaValue tmp3;
		tmp1.call(tmp2);
		
		tmp1 = env.get(XJET).get(STRING).get(FILTER);
		tmp2 = env.get(STRING).get(LOWER).call(arg);
		tmp3 = env.get(SERIAL_CHARS);
		tmp1 = tmp1.call(tmp2, tmp3);
		
		// The serial is valid when 32 characters remain after filtering
		tmp2 = env.get(STRING).get(LEN);
		tmp3 = tmp1;
		tmp2 = tmp2.call(tmp3);
		tmp3 = LENGTH_32;
		// The length must be exactly 32, so 31 or 33 remaining characters give false; 32 matches
		// the slices onActivateButtonPressed joins with dashes, 8, 4, 4, 4 and the final 12 from
		// position 21.
		tmp2 = LuaValue.valueOf(tmp2.eq_b(tmp3));
		
		tmp3 = env.get(SELF);
		tmp3.set(VALID, tmp2);
		
		tmp3 = env.get(SELF).get(PARENT).get(ACTIVATE_BUTTON);
		tmp3.set(ENABLED, tmp2);
		return NONE;
	}
}
