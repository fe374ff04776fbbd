/*
 * Closes the dialog by setting visible to false on `this._parent`, the element holding the clicked
 * control.
 */
package lua;

import org.luaj.vm2.LuaString;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.lib.ZeroArgFunction;

public class ui_panels_xjetUpdateDialog$onClicked$2 extends ZeroArgFunction
{

	LuaValue env;
    static final LuaValue THIS = LuaString.valueOf("this");
    static final LuaValue PARENT = LuaString.valueOf("_parent");
    static final LuaValue VISIBLE = LuaString.valueOf("visible");
    @Override
	public final LuaValue call() {
		LuaValue parent = env.get(THIS);
		parent = parent.get(PARENT);
		parent.set(VISIBLE, LuaValue.FALSE);
		return NONE;
	}
}
