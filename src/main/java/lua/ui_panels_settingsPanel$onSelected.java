/*
 * Integration-checkbox handler: copies the checkbox's new state onto the enabled field of both the
 * updatesCheck checkbox and the updatesText note. Both update-checking widgets therefore follow
 * the integration checkbox.
 */
package lua;

import org.luaj.vm2.LuaString;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.lib.OneArgFunction;

public class ui_panels_settingsPanel$onSelected extends OneArgFunction {
    public final LuaValue call(LuaValue enabled) {
        env.get(THIS).get(PARENT).get(UPDATES_CHECK).set(ENABLED, enabled);
        env.get(THIS).get(PARENT).get(UPDATES_TEXT).set(ENABLED, enabled);
        return NONE;
    }
    LuaValue env;
static final LuaValue THIS = LuaString.valueOf("this");
static final LuaValue PARENT = LuaString.valueOf("_parent");
static final LuaValue UPDATES_CHECK = LuaString.valueOf("updatesCheck");
static final LuaValue ENABLED = LuaString.valueOf("enabled");
static final LuaValue UPDATES_TEXT = LuaString.valueOf("updatesText");
}
