/*
 * Recombines the segment inputs into one value. With this.updating cleared, it concatenates the
 * text of each entry of this.subInputs in ipairs order, stores the result in this.text, fires
 * 'inputChanged' with it, then sets this.updating back to true.
 */
package lua;

import org.luaj.vm2.LuaString;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;
import org.luaj.vm2.lib.ZeroArgFunction;

public class ui_panels_serialInput$onSubTextChanged extends ZeroArgFunction {
	LuaValue env;
	static final LuaValue THIS = LuaString.valueOf("this");
	static final LuaValue UPDATING = LuaString.valueOf("updating");
	static final LuaValue EMPTY = LuaString.valueOf("");
	static final LuaValue IPAIRS = LuaString.valueOf("ipairs");
	static final LuaValue SUB_INPUTS = LuaString.valueOf("subInputs");
	static final LuaValue TEXT = LuaString.valueOf("text");
	static final LuaValue FIRE_EVENT = LuaString.valueOf("fireEvent");
	static final LuaValue INPUT_CHANGED = LuaString.valueOf("inputChanged");

	public final LuaValue call() {
		//  this.updating = false
		LuaValue thisValue = env.get(THIS);
		// While updating is false, setText only stores its argument and skips splitting it into
		// the segments, so anything the event below triggers cannot rewrite the segments during
		// this update.
		thisValue.set(UPDATING, LuaValue.FALSE);

		//  local text = ''
		LuaValue text = EMPTY;

		//  for i in ipairs (this.subInputs) do
		LuaValue generator = env.get(IPAIRS);
		LuaValue state = env.get(THIS);
		state = state.get(SUB_INPUTS);
		Varargs iterator = generator.invoke(state);
		generator = iterator.arg1();
		state = iterator.arg(2);
		LuaValue control = iterator.arg(3);
		while (true) {
			Varargs step = generator.invoke(state, control);
			LuaValue index = step.arg1();
			step.arg(2);
			control = index;
			// ipairs stops at the first missing index, so segments holding '1234', 'ab' and ''
			// give the result '1234ab'.
			if (index.isnil()) break;

			//    text = text  ..  this.subInputs[i].text
			LuaValue prefix = text;
			LuaValue part = env.get(THIS);
			part = part.get(SUB_INPUTS);
			part = part.get(index);
			part = part.get(TEXT);
			text = prefix.concat(part);
		}
		//  end

		//  this.text = text
		LuaValue target = env.get(THIS);
		target.set(TEXT, text);

		//  this.fireEvent ('inputChanged', text )
		LuaValue fireEvent = env.get(THIS);
		fireEvent = fireEvent.get(FIRE_EVENT);
		fireEvent.call(INPUT_CHANGED, text);

		//  this.updating = true
		LuaValue updatingTarget = env.get(THIS);
		updatingTarget.set(UPDATING, LuaValue.TRUE);
		return LuaValue.NONE;
	}
}
