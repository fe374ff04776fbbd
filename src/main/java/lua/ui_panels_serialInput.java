/*
 * Defines the serial input panel. When invoked, it fills the shared env table with the panel's
 * template, settings and state, then installs its five handlers, each given this same env so they
 * all read and write one state. The text is kept in segments whose lengths come from chars; ssize
 * counts them and subInputs holds their input components, and postInit fills both. updating starts
 * false, so setText only stores text until postInit has built the segments.
 */
package lua;

import org.luaj.vm2.LuaString;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;
import org.luaj.vm2.lib.VarArgFunction;

public class ui_panels_serialInput extends VarArgFunction {
	LuaValue env;
	static final LuaValue UI = LuaString.valueOf("ui");
	static final LuaValue PANEL = LuaString.valueOf("panel");
	static final LuaValue TEMPLATE = LuaString.valueOf("template");
	static final LuaValue SERIAL_CHARS = LuaString.valueOf("serialChars");
	static final LuaValue HEX_CHARS = LuaString.valueOf("0123456789abcdefABCDEF");
	static final LuaValue LAYOUT = LuaString.valueOf("layout");
	static final LuaValue FLOW_LAYOUT = LuaString.valueOf("flowLayout");
	static final LuaValue ORIENTATION = LuaString.valueOf("orientation");
	static final LuaValue ZERO = LuaValue.valueOf(0);
	static final LuaValue INSETS = LuaString.valueOf("insets");
	static final LuaValue SPACING = LuaString.valueOf("spacing");
	static final LuaValue TEXT = LuaString.valueOf("text");
	static final LuaValue EMPTY = LuaString.valueOf("");
	static final LuaValue UPDATING = LuaString.valueOf("updating");
	static final LuaValue VALID = LuaString.valueOf("valid");
	static final LuaValue EIGHT = LuaValue.valueOf(8);
	static final LuaValue FOUR = LuaValue.valueOf(4);
	static final LuaValue TWELVE = LuaValue.valueOf(12);
	static final LuaValue CHARS = LuaString.valueOf("chars");
	static final LuaValue SUB_INPUTS = LuaString.valueOf("subInputs");
	static final LuaValue SSIZE = LuaString.valueOf("ssize");
	static final LuaValue ON_SUB_TEXT_FULL = LuaString.valueOf("onSubTextFull");
	static final LuaValue ON_SUB_TEXT_CHANGED = LuaString.valueOf("onSubTextChanged");
	static final LuaValue ON_TEXT_PASTED = LuaString.valueOf("onTextPasted");
	static final LuaValue POST_INIT = LuaString.valueOf("postInit");
	static final LuaValue SET_TEXT = LuaString.valueOf("setText");

	public final Varargs onInvoke(Varargs args) {
		args = args.subargs(1);
		LuaValue value = env.get(UI);
		value =value.get(PANEL);
		LuaValue templateArgs = LuaValue.tableOf(0, 0);
		value = value.call(templateArgs);
		env.set(TEMPLATE, value);

		//  serialChars = '0123456789abcdefABCDEF'
		env.set(SERIAL_CHARS, HEX_CHARS);

		//  layout = ui.layout.flowLayout {orientation=0, insets={0,0,0,0}, spacing=0}
		value = env.get(UI);
		value = value.get(LAYOUT);
		value = value.get(FLOW_LAYOUT);
		LuaValue layoutArgs = LuaValue.tableOf(0, 3);
		layoutArgs.set(ORIENTATION, ZERO);
		LuaValue insets = LuaValue.tableOf(4, 0);
		LuaValue inset1 = ZERO;
		LuaValue inset2 = ZERO;
		LuaValue inset3 = ZERO;
		LuaValue inset4 = ZERO;
		insets.rawset(1, inset1);
		insets.rawset(2, inset2);
		insets.rawset(3, inset3);
		insets.rawset(4, inset4);
		layoutArgs.set(INSETS, insets);
		layoutArgs.set(SPACING, ZERO);
		value = value.call(layoutArgs);
		env.set(LAYOUT, value);

		//  text = ''
		env.set(TEXT, EMPTY);

		//  updating = false
		env.set(UPDATING, LuaValue.FALSE);

		//  valid = false
		env.set(VALID, LuaValue.FALSE);

		//  chars = {8,4,4,4,12}
		LuaValue chars = LuaValue.tableOf(5, 0);
		LuaValue size1 = EIGHT;
		LuaValue size2 = FOUR;
		LuaValue size3 = FOUR;
		LuaValue size4 = FOUR;
		LuaValue size5 = TWELVE;
		chars.rawset(1, size1);
		chars.rawset(2, size2);
		chars.rawset(3, size3);
		chars.rawset(4, size4);
		chars.rawset(5, size5);
		// Each entry is one segment's length, and the five sum to 32 characters. postInit creates
		// one input per entry, so changing this table changes the number and sizes of the inputs.
		env.set(CHARS, chars);

		//  subInputs = {}
		LuaValue subInputs = LuaValue.tableOf(0, 0);
		env.set(SUB_INPUTS, subInputs);

		//  ssize = 0
		env.set(SSIZE, ZERO);

		//  function onSubTextFull(idx) 
		ui_panels_serialInput$onSubTextFull onSubTextFull = new ui_panels_serialInput$onSubTextFull();
		value = onSubTextFull;
		onSubTextFull.env = env;
		// Each handler keeps a reference to the env passed to initupvalue1 and is stored in env
		// under its own name, which is how postInit finds setText.
		env.set(ON_SUB_TEXT_FULL, value);

		//  function onSubTextChanged() 
		ui_panels_serialInput$onSubTextChanged onSubTextChanged = new ui_panels_serialInput$onSubTextChanged();
		value = onSubTextChanged;
		onSubTextChanged.env = env;
		env.set(ON_SUB_TEXT_CHANGED, value);

		//  function onTextPasted(newText) 
		ui_panels_serialInput$onTextPasted onTextPasted = new ui_panels_serialInput$onTextPasted();
		value = onTextPasted;
		onTextPasted.env = env;
		env.set(ON_TEXT_PASTED, value);

		//  function postInit() 
		ui_panels_serialInput$postInit postInit = new ui_panels_serialInput$postInit();
		value = postInit;
		postInit.env = env;
		env.set(POST_INIT, value);

		//  function setText(newText) 
		ui_panels_serialInput$setText setText = new ui_panels_serialInput$setText();
		value = setText;
		setText.env = env;
		env.set(SET_TEXT, value);
		return LuaValue.NONE;
	}
	/**
	 * Must be called before the function is invoked, since onInvoke reads and writes env and hands
	 * it to every handler it creates.
	 */
	public final void initupvalue1(LuaValue _env) {
		env = _env;
	}
}
