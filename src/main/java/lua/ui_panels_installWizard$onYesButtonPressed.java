/*
 * Hides this by setting visible to false, then asks this._parent to fire the cancelConfirmed
 * event. Because hiding comes first, the panel stays hidden even if fireEvent raises an error.
 */
package lua;

import org.luaj.vm2.LuaString;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.lib.ZeroArgFunction;

public class ui_panels_installWizard$onYesButtonPressed extends ZeroArgFunction {

	LuaValue env;
	static final LuaValue THIS = LuaString.valueOf("this");
	static final LuaValue VISIBLE = LuaString.valueOf("visible");
	static final LuaValue PARENT = LuaString.valueOf("_parent");
	static final LuaValue FIRE_EVENT = LuaString.valueOf("fireEvent");
	static final LuaValue CANCEL_CONFIRMED = LuaString.valueOf("cancelConfirmed");

	public final LuaValue call() {
		
		env.get(THIS).set(VISIBLE, LuaValue.FALSE);
		
		LuaValue ___tmp1 = env.get(THIS);
		___tmp1 = ___tmp1.get(PARENT );
		// fireEvent is called with only the event name and no self argument.
		___tmp1 = ___tmp1.get( FIRE_EVENT);
		LuaValue ___tmp2 = CANCEL_CONFIRMED;
		___tmp1.call(___tmp2);
		
		
		return LuaValue.NONE;
	}

}
