/*
 * Reports each edit in a segment to the parent. It fires 'subTextChanged' with the new text, and
 * when the text's length equals this.chars it also fires 'subTextFull' with this.idx.
 */
package lua;

import org.luaj.vm2.LuaString;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.lib.OneArgFunction;

public class ui_panels_serialSubInput$onTextChanged extends OneArgFunction {
	LuaValue env;
	static final LuaValue THIS = LuaString.valueOf("this");
	static final LuaValue PARENT = LuaString.valueOf("_parent");
	static final LuaValue FIRE_EVENT = LuaString.valueOf("fireEvent");
	static final LuaValue SUB_TEXT_CHANGED = LuaString.valueOf("subTextChanged");
	static final LuaValue STRING = LuaString.valueOf("string");
	static final LuaValue LEN = LuaString.valueOf("len");
	static final LuaValue CHARS = LuaString.valueOf("chars");
	static final LuaValue SUB_TEXT_FULL = LuaString.valueOf("subTextFull");
	static final LuaValue IDX = LuaString.valueOf("idx");

	public final LuaValue call(LuaValue newText) {
		//  this._parent.fireEvent ('subTextChanged', newText)
		LuaValue fireEvent = env.get(THIS);
		fireEvent = fireEvent.get(PARENT);
		fireEvent = fireEvent.get(FIRE_EVENT);
		LuaValue eventName = SUB_TEXT_CHANGED;
		LuaValue text = newText;
		fireEvent.call(eventName, text);

		//  if string.len (newText) == this.chars then
		LuaValue length = env.get(STRING);
		length = length.get(LEN);
		LuaValue lengthArg = newText;
		length = length.call(lengthArg);
		LuaValue chars = env.get(THIS);
		chars = chars.get(CHARS);
		// chars here is this segment's own length, and the test is exact equality. So for an
		// 8-character segment, 'subTextFull' fires when the text reaches eight characters, but a
		// 9-character text would not fire it.
		if (length.eq_b(chars)) {

			//    this._parent.fireEvent ('subTextFull', this.idx)
			LuaValue fullEvent = env.get(THIS);
			fullEvent = fullEvent.get(PARENT);
			fullEvent = fullEvent.get(FIRE_EVENT);
			LuaValue fullEventName = SUB_TEXT_FULL;
			LuaValue idx = env.get(THIS);
			idx = idx.get(IDX);
			fullEvent.call(fullEventName, idx);
		}
		//  end
		return LuaValue.NONE;
	}
}
