/*
 * Close-button handler: sets the visible field of this._parent to false and writes no settings, so
 * unapplied checkbox changes are simply left in place.
 */
package lua;

import org.luaj.vm2.LuaString;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.lib.ZeroArgFunction;

public class ui_panels_settingsPanel$onClicked$1 extends ZeroArgFunction {
    public final LuaValue call() {
        env.get(THIS).get(PARENT).set(VISIBLE, LuaValue.FALSE);
        return NONE;
    }
    LuaValue env;
static final LuaValue THIS = LuaString.valueOf("this");
static final LuaValue PARENT = LuaString.valueOf("_parent");
static final LuaValue VISIBLE = LuaString.valueOf("visible");
}
