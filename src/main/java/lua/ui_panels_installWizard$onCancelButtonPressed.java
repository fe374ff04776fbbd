/*
 * Shows a confirmation dialog when cancel is pressed, by setting the visible field to true on the
 * confirmDialog of the table held in the environment's "this" variable.
 */
package lua;

import org.luaj.vm2.LuaString;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.lib.ZeroArgFunction;

public class ui_panels_installWizard$onCancelButtonPressed extends ZeroArgFunction {

	LuaValue env;

	static final LuaValue SELF = LuaString.valueOf("this");
	static final LuaValue CONFIRM_DIALOG = LuaString.valueOf("confirmDialog");
	static final LuaValue VISIBLE = LuaString.valueOf("visible");

	public final LuaValue call() {
		// Set the confirm dialog's visible value to true
		LuaValue tmp = env.get(SELF);
		tmp = tmp.get(CONFIRM_DIALOG);
		tmp.set(VISIBLE, LuaValue.TRUE);
		return NONE;
	}
}
