/*
 * Sets the panel's visible field and, only when showing it, reloads both checkboxes from the
 * current product manager settings. Each time the panel opens, the checkboxes show the stored
 * values, not edits that were left unapplied. The panel installs an instance of this class as its
 * setVisible method.
 */
package lua;

import org.luaj.vm2.LuaString;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.lib.OneArgFunction;

public class ui_panels_settingsPanel$setVisible extends OneArgFunction {
    public final LuaValue call(LuaValue visible) {
        env.get(THIS).set(VISIBLE, visible);
        // Uses Lua truthiness: only nil and false skip the reload, and any other value, including
        // 0, counts as shown.
        if (visible.toboolean()) {
            final LuaValue settings = env.get(XJET).get(PRODUCT).get(GET_PRODUCT_MANAGER_SETTINGS).call();
            env.get(THIS).get(INTEGRATION_CHECK).set(SELECTED, settings.get(ENABLE_X_PLANE_INTEGRATION));
            env.get(THIS).get(UPDATES_CHECK).set(SELECTED, settings.get(ENABLE_AUTOMATIC_CHECKING));
            return NONE;
        } else {
            return NONE;
        }
    }
    LuaValue env;
static final LuaValue THIS = LuaString.valueOf("this");
static final LuaValue VISIBLE = LuaString.valueOf("visible");
static final LuaValue XJET = LuaString.valueOf("xjet");
static final LuaValue PRODUCT = LuaString.valueOf("product");
static final LuaValue GET_PRODUCT_MANAGER_SETTINGS = LuaString.valueOf("getProductManagerSettings");
static final LuaValue INTEGRATION_CHECK = LuaString.valueOf("integrationCheck");
static final LuaValue ENABLE_X_PLANE_INTEGRATION = LuaString.valueOf("enableXPlaneIntegration");
static final LuaValue SELECTED = LuaString.valueOf("selected");
static final LuaValue UPDATES_CHECK = LuaString.valueOf("updatesCheck");
static final LuaValue ENABLE_AUTOMATIC_CHECKING = LuaString.valueOf("enableAutomaticChecking");
}
