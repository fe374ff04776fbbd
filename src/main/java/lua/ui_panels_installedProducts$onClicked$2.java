/*
 * Shows the settings panel by setting visible to true on the settingsPanel found under the parent
 * of this, and returns no values.
 */
package lua;

import org.luaj.vm2.LuaString;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.lib.ZeroArgFunction;

public class ui_panels_installedProducts$onClicked$2 extends ZeroArgFunction {
	LuaValue env;
	static final LuaValue THIS = LuaString.valueOf("this");
	static final LuaValue PARENT = LuaString.valueOf("_parent");
	static final LuaValue SETTINGS_PANEL = LuaString.valueOf("settingsPanel");
	static final LuaValue VISIBLE = LuaString.valueOf("visible");

	@Override
	public final LuaValue call() {
		//	this._parent.settingsPanel.visible = true
		LuaValue value = env.get(THIS);
		value = value.get(PARENT);
		value = value.get(SETTINGS_PANEL);
		// The write uses set rather than rawset, so a __newindex metamethod on the panel table can
		// react to it.
		value.set(VISIBLE, LuaValue.TRUE);
		//	end
		return LuaValue.NONE;
	}

}
