/*
 * Sets the whole value and, once the inputs exist, splits it into the segments. It always stores
 * newText in this.text. Only while this.updating is true does it run the text through
 * xjet.string.filter with this.serialChars and cut the result into consecutive runs whose lengths
 * come from this.chars, writing run i into this.subInputs[i].text.
 */
package lua;

import org.luaj.vm2.LuaString;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;
import org.luaj.vm2.lib.OneArgFunction;

public class ui_panels_serialInput$setText extends OneArgFunction {
	LuaValue env;
	static final LuaValue THIS = LuaString.valueOf("this");
	static final LuaValue TEXT = LuaString.valueOf("text");
	static final LuaValue UPDATING = LuaString.valueOf("updating");
	static final LuaValue XJET = LuaString.valueOf("xjet");
	static final LuaValue STRING = LuaString.valueOf("string");
	static final LuaValue FILTER = LuaString.valueOf("filter");
	static final LuaValue SERIAL_CHARS = LuaString.valueOf("serialChars");
	static final LuaValue ONE = LuaValue.valueOf(1);
	static final LuaValue IPAIRS = LuaString.valueOf("ipairs");
	static final LuaValue CHARS = LuaString.valueOf("chars");
	static final LuaValue SUB = LuaString.valueOf("sub");
	static final LuaValue SUB_INPUTS = LuaString.valueOf("subInputs");

	public final LuaValue call(LuaValue newText) {
		//  this.text = newText
		LuaValue thisValue = env.get(THIS);
		// this.text keeps the unfiltered argument; the filtered value replaces only the local used
		// for splitting.
		thisValue.set(TEXT, newText);

		//  if this.updating then
		LuaValue updating = env.get(THIS);
		updating = updating.get(UPDATING);
		// Until postInit has built the segments, and while onSubTextChanged is firing its event,
		// updating is false, so the call only records the text.
		if (updating.toboolean()) {

			//    newText  = xjet.string.filter (newText, this.serialChars)
			LuaValue filter = env.get(XJET);
			filter = filter.get(STRING);
			filter = filter.get(FILTER);
			LuaValue serialChars = env.get(THIS);
			serialChars = serialChars.get(SERIAL_CHARS);
			newText = filter.call(newText, serialChars);

			//    local cstart = 1
			LuaValue cstart = ONE;

			//    for i,csize in ipairs (this.chars) do
			LuaValue generator = env.get(IPAIRS);
			LuaValue state = env.get(THIS);
			state = state.get(CHARS);
			Varargs iterator = generator.invoke(state);
			generator = iterator.arg1();
			state = iterator.arg(2);
			LuaValue control = iterator.arg(3);
			while (true) {
				Varargs step = generator.invoke(state, control);
				LuaValue i = step.arg1();
				LuaValue csize = step.arg(2);
				control = i;
				if (i.isnil()) break;

				//      local cend = cstart + csize
				LuaValue cend = cstart;
				// With chars {8,4,4,4,12}, the runs are 1-8, 9-12, 13-16, 17-20 and 21-32.
				// string.sub clamps past the end, so a 10-character value gives the second segment
				// two characters and leaves the last three empty.
				cend = cend.add(csize);

				//      this.subInputs [i].text = string.sub (newText, cstart, cend - 1)
				LuaValue sub = env.get(STRING);
				sub = sub.get(SUB);
				LuaValue part = sub.call(newText, cstart, cend.sub(ONE));
				LuaValue subInput = env.get(THIS);
				subInput = subInput.get(SUB_INPUTS);
				subInput = subInput.get(i);
				subInput.set(TEXT, part);

				//      cstart = cend
				cstart = cend;
			}
			//    end
		}
		//  end
		return LuaValue.NONE;
	}
}
