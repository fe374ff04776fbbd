/*
 * Apply-button handler: asks this._parent to fire the applyButtonPressed event and does nothing
 * else. The saving is done by the panel's separately stored onApplyButtonPressed function.
 */
package lua;

import org.luaj.vm2.LuaString;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.lib.ZeroArgFunction;

public class ui_panels_settingsPanel$onClicked extends ZeroArgFunction {
    public final LuaValue call() {
        env.get(THIS).get(PARENT).get(FIRE_EVENT).call(APPLY_BUTTON_PRESSED);
        return NONE;
    }
    LuaValue env;
static final LuaValue THIS = LuaString.valueOf("this");
static final LuaValue PARENT = LuaString.valueOf("_parent");
static final LuaValue FIRE_EVENT = LuaString.valueOf("fireEvent");
static final LuaValue APPLY_BUTTON_PRESSED = LuaString.valueOf("applyButtonPressed");
}
