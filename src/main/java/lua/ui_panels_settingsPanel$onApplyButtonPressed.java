/*
 * Saves the settings panel's two checkbox states into the product manager settings and then hides
 * the panel. It reads the settings table from xjet.product.getProductManagerSettings through env,
 * overwrites the X-Plane integration and automatic checking fields, and passes the same table to
 * setProductManagerSettings. Only after that write does it set the panel's visible field to false.
 * The panel table installs an instance of this class as its onApplyButtonPressed method.
 */
package lua;

import org.luaj.vm2.LuaString;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.lib.ZeroArgFunction;

public class ui_panels_settingsPanel$onApplyButtonPressed extends ZeroArgFunction {
    public final LuaValue call() {
        // The settings table is fetched fresh on each press, so any field this method does not set
        // goes back to the setter as the getter returned it.
        final LuaValue settings =
         env.get(XJET).get(PRODUCT).get(GET_PRODUCT_MANAGER_SETTINGS).call();
        // The checkbox's selected value is copied as it is, with no conversion to a boolean.
        settings.set(ENABLE_X_PLANE_INTEGRATION,
        env.get(THIS).get(INTEGRATION_CHECK).get(SELECTED));
        settings.set(ENABLE_AUTOMATIC_CHECKING,
        env.get(THIS).get(UPDATES_CHECK).get(SELECTED));
        // The write comes before hiding, so if the setter raises a Lua error the error propagates
        // and the panel stays visible.
        env.get(XJET).get(PRODUCT).get(SET_PRODUCT_MANAGER_SETTINGS).call(settings);
        env.get(THIS).set(VISIBLE, LuaValue.FALSE);
        return NONE;
    }
    /**
     * The panel's environment table, assigned by the panel before this function is stored; every
     * lookup goes through it at call time.
     */
    LuaValue env;
static final LuaValue XJET = LuaString.valueOf("xjet");
static final LuaValue PRODUCT = LuaString.valueOf("product");
static final LuaValue GET_PRODUCT_MANAGER_SETTINGS = LuaString.valueOf("getProductManagerSettings");
static final LuaValue THIS = LuaString.valueOf("this");
static final LuaValue INTEGRATION_CHECK = LuaString.valueOf("integrationCheck");
static final LuaValue SELECTED = LuaString.valueOf("selected");
static final LuaValue ENABLE_X_PLANE_INTEGRATION = LuaString.valueOf("enableXPlaneIntegration");
static final LuaValue UPDATES_CHECK = LuaString.valueOf("updatesCheck");
static final LuaValue ENABLE_AUTOMATIC_CHECKING = LuaString.valueOf("enableAutomaticChecking");
static final LuaValue SET_PRODUCT_MANAGER_SETTINGS = LuaString.valueOf("setProductManagerSettings");
static final LuaValue VISIBLE = LuaString.valueOf("visible");
}
