/*
 * Builds the segment inputs once the panel exists. It counts the entries of this.chars into
 * this.ssize, then, for each length, creates an input named 'i'..i from ui.panels.serialSubInput,
 * post-initializes it and appends it to this.subInputs, with a '-' label named 'l'..i after every
 * input but the last. It then fires 'doLayout', sets this.updating to true and calls setText with
 * the current this.text, so text stored before the inputs existed is split into them.
 */
package lua;

import org.luaj.vm2.LuaString;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;
import org.luaj.vm2.lib.ZeroArgFunction;

public class ui_panels_serialInput$postInit extends ZeroArgFunction {
	LuaValue env;
	static final LuaValue ZERO = LuaValue.valueOf(0);
	static final LuaValue IPAIRS = LuaString.valueOf("ipairs");
	static final LuaValue THIS = LuaString.valueOf("this");
	static final LuaValue CHARS = LuaString.valueOf("chars");
	static final LuaValue ONE = LuaValue.valueOf(1);
	static final LuaValue SSIZE = LuaString.valueOf("ssize");
	static final LuaValue XJET = LuaString.valueOf("xjet");
	static final LuaValue UI = LuaString.valueOf("ui");
	static final LuaValue CREATE_UI_COMPONENT = LuaString.valueOf("createUIComponent");
	static final LuaValue INPUT_PREFIX = LuaString.valueOf("i");
	static final LuaValue PANELS = LuaString.valueOf("panels");
	static final LuaValue SERIAL_SUB_INPUT = LuaString.valueOf("serialSubInput");
	static final LuaValue IDX = LuaString.valueOf("idx");
	static final LuaValue TWO = LuaValue.valueOf(2);
	static final LuaValue DEPTH = LuaString.valueOf("depth");
	static final LuaValue HUNDRED = LuaValue.valueOf(100);
	static final LuaValue FOCUS_INDEX = LuaString.valueOf("focusIndex");
	static final LuaValue COMP = LuaString.valueOf("comp");
	static final LuaValue POST_INIT_COMPONENT = LuaString.valueOf("postInitComponent");
	static final LuaValue LABEL_PREFIX = LuaString.valueOf("l");
	static final LuaValue LABEL = LuaString.valueOf("label");
	static final LuaValue TEXT = LuaString.valueOf("text");
	static final LuaValue DASH = LuaString.valueOf("-");
	static final LuaValue TABLE = LuaString.valueOf("table");
	static final LuaValue INSERT = LuaString.valueOf("insert");
	static final LuaValue SUB_INPUTS = LuaString.valueOf("subInputs");
	static final LuaValue FIRE_EVENT = LuaString.valueOf("fireEvent");
	static final LuaValue DO_LAYOUT = LuaString.valueOf("doLayout");
	static final LuaValue UPDATING = LuaString.valueOf("updating");
	static final LuaValue SET_TEXT = LuaString.valueOf("setText");

	public final LuaValue call() {
		//  local ssize = 0
		LuaValue ssize = ZERO;

		//  for i in ipairs (this.chars) do
		LuaValue generator = env.get(IPAIRS);
		LuaValue state = env.get(THIS);
		state = state.get(CHARS);
		Varargs iterator = generator.invoke(state);
		generator = iterator.arg1();
		state = iterator.arg(2);
		LuaValue control = iterator.arg(3);
		while (true) {
			Varargs step = generator.invoke(state, control);
			LuaValue index = step.arg1();
			step.arg(2);
			control = index;
			// Only the count matters in this loop; ipairs ends at the first missing index, so a
			// chars table of {8,4,4,4,12} gives ssize 5.
			if (index.isnil()) break;

			//    ssize = ssize + 1
			ssize = ssize.add(ONE);
		}
		//  end

		//  this.ssize = ssize
		LuaValue thisValue = env.get(THIS);
		// onSubTextFull later compares segment indexes with this.ssize; the creation loop below
		// uses the local copy.
		thisValue.set(SSIZE, ssize);

		//  for i, c in ipairs (this.chars) do
		Varargs charIterator = env.get(IPAIRS).invoke(env.get(THIS).get(CHARS));
		LuaValue charGenerator = charIterator.arg1();
		LuaValue charState = charIterator.arg(2);
		LuaValue charControl = charIterator.arg(3);
		while (true) {
			Varargs charStep = charGenerator.invoke(charState, charControl);
			LuaValue i = charStep.arg1();
			LuaValue c = charStep.arg(2);
			charControl = i;
			if (i.isnil()) break;

			//    local comp = xjet.ui.createUIComponent ('i'..i,
			LuaValue createUIComponent = env.get(XJET);
			createUIComponent = createUIComponent.get(UI);
			createUIComponent = createUIComponent.get(CREATE_UI_COMPONENT);
			LuaValue inputName = INPUT_PREFIX;
			inputName = inputName.concat(i);
			LuaValue subInput = env.get(UI);
			subInput = subInput.get(PANELS);
			subInput = subInput.get(SERIAL_SUB_INPUT);

			//   ui.panels.serialSubInput {chars=c, idx=i, depth=i*2, focusIndex=100-i}, this)
			LuaValue subInputArgs = LuaValue.tableOf(0, 4);
			subInputArgs.set(CHARS, c);
			subInputArgs.set(IDX, i);
			LuaValue depth = i;
			depth = depth.mul(TWO);
			subInputArgs.set(DEPTH, depth);
			LuaValue focusIndex = HUNDRED;
			focusIndex = focusIndex.sub(i);
			subInputArgs.set(FOCUS_INDEX, focusIndex);
			subInput = subInput.call(subInputArgs);
			LuaValue parent = env.get(THIS);
			// createUIComponent is passed the name, the built definition and this as parent; its
			// result is what gets post-initialized and stored in subInputs.
			LuaValue comp = createUIComponent.call(inputName, subInput, parent);

			//    xjet.comp.postInitComponent(comp)
			LuaValue postInitComponent = env.get(XJET);
			postInitComponent = postInitComponent.get(COMP);
			postInitComponent = postInitComponent.get(POST_INIT_COMPONENT);
			postInitComponent.call(comp);

			//    if i < ssize then
			if (i.lt_b(ssize)) {

				//      xjet.ui.createUIComponent ('l'..i,
				LuaValue createLabel = env.get(XJET);
				createLabel = createLabel.get(UI);
				createLabel = createLabel.get(CREATE_UI_COMPONENT);
				LuaValue labelName = LABEL_PREFIX;
				labelName = labelName.concat(i);
				LuaValue label = env.get(UI);
				label = label.get(LABEL);

				//     ui.label {text='-', depth=i*2+1}, this)
				LuaValue labelArgs = LuaValue.tableOf(0, 2);
				labelArgs.set(TEXT, DASH);
				LuaValue labelDepth = i;
				labelDepth = labelDepth.mul(TWO);
				labelDepth = labelDepth.add(ONE);
				labelArgs.set(DEPTH, labelDepth);
				label = label.call(labelArgs);
				LuaValue labelParent = env.get(THIS);
				createLabel.call(labelName, label, labelParent);
			}
			//    end

			//    table.insert (this.subInputs, comp)
			LuaValue insert = env.get(TABLE);
			insert = insert.get(INSERT);
			LuaValue subInputs = env.get(THIS);
			subInputs = subInputs.get(SUB_INPUTS);
			// Appending in loop order keeps subInputs[i] aligned with chars[i], which setText and
			// onSubTextFull index by the same position.
			insert.call(subInputs, comp);
		}
		//  end

		//  this.fireEvent ('doLayout')
		LuaValue fireEvent = env.get(THIS);
		fireEvent = fireEvent.get(FIRE_EVENT);
		fireEvent.call(DO_LAYOUT);

		//  this.updating = true
		LuaValue updatingTarget = env.get(THIS);
		// updating must be true before the call below, because setText only splits text into the
		// segments when it is set, and by now every segment is in subInputs.
		updatingTarget.set(UPDATING, LuaValue.TRUE);

		//  setText (this.text)
		LuaValue setText = env.get(SET_TEXT);
		LuaValue text = env.get(THIS);
		text = text.get(TEXT);
		// Re-applying this.text spreads any value set before the inputs existed across the new
		// segments.
		setText.call(text);
		return LuaValue.NONE;
	}
}
