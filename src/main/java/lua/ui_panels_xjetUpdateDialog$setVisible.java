/*
 * Shows or hides the dialog according to the flag and always hides both the download panel and the
 * completed panel. Whenever the dialog is shown, neither panel appears until onClicked$1 reveals
 * the download panel.
 */
package lua;

import org.luaj.vm2.LuaString;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.lib.OneArgFunction;

public class ui_panels_xjetUpdateDialog$setVisible extends OneArgFunction
{

	LuaValue env;
    static final LuaValue THIS = LuaString.valueOf("this");
    static final LuaValue VISIBLE = LuaString.valueOf("visible");
    static final LuaValue DL_PANEL = LuaString.valueOf("dlPanel");
    static final LuaValue COMPLETED_PANEL = LuaString.valueOf("completedPanel");
    @Override
	public final LuaValue call(LuaValue visible) {
		LuaValue owner = env.get(THIS);
		owner.set(VISIBLE, visible);
		owner = env.get(THIS);
		owner = owner.get(DL_PANEL);
		owner.set(VISIBLE, LuaValue.FALSE);
		owner = env.get(THIS);
		owner = owner.get(COMPLETED_PANEL);
		owner.set(VISIBLE, LuaValue.FALSE);
		return NONE;
	}
}
