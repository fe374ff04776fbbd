/*
 * Defines one segment input. When invoked, it fills env with a ui.textInput template, the mono
 * font from uidefs, a default idx of 0, notifyTypingChanges set to true, and the onTextChanged and
 * onPaste handlers, each sharing this env.
 */
package lua;

import org.luaj.vm2.LuaString;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;
import org.luaj.vm2.lib.VarArgFunction;

public class ui_panels_serialSubInput extends VarArgFunction {
	LuaValue env;
	static final LuaValue UI = LuaString.valueOf("ui");
	static final LuaValue TEXT_INPUT = LuaString.valueOf("textInput");
	static final LuaValue TEMPLATE = LuaString.valueOf("template");
	static final LuaValue UIDEFS = LuaString.valueOf("uidefs");
	static final LuaValue FONTS = LuaString.valueOf("fonts");
	static final LuaValue MONO = LuaString.valueOf("mono");
	static final LuaValue FONT = LuaString.valueOf("font");
	static final LuaValue IDX = LuaString.valueOf("idx");
	static final LuaValue ZERO = LuaValue.valueOf(0);
	static final LuaValue NOTIFY_TYPING_CHANGES = LuaString.valueOf("notifyTypingChanges");
	static final LuaValue ON_TEXT_CHANGED = LuaString.valueOf("onTextChanged");
	static final LuaValue ON_PASTE = LuaString.valueOf("onPaste");

	public final Varargs onInvoke(Varargs args) {
		args = args.subargs(1);
		LuaValue value = env.get(UI);
		value =value.get(TEXT_INPUT);
		LuaValue templateArgs = LuaValue.tableOf(0, 0);
		value = value.call(templateArgs);
		env.set(TEMPLATE, value);

		//  font = uidefs.fonts.mono
		value = env.get(UIDEFS);
		value = value.get(FONTS);
		value = value.get(MONO);
		env.set(FONT, value);

		//  idx = 0
		env.set(IDX, ZERO);

		//  notifyTypingChanges = true
		env.set(NOTIFY_TYPING_CHANGES, LuaValue.TRUE);

		//  function onTextChanged(newText) 
		ui_panels_serialSubInput$onTextChanged onTextChanged = new ui_panels_serialSubInput$onTextChanged();
		value = onTextChanged;
		onTextChanged.env = env;
		env.set(ON_TEXT_CHANGED, value);

		//  function onPaste(newText) 
		ui_panels_serialSubInput$onPaste onPaste = new ui_panels_serialSubInput$onPaste();
		value = onPaste;
		onPaste.env = env;
		env.set(ON_PASTE, value);
		return LuaValue.NONE;
	}
	/**
	 * Must run before invocation, because the handlers created in onInvoke get the env held here.
	 */
	public final void initupvalue1(LuaValue _env) {
		env = _env;
	}
}
