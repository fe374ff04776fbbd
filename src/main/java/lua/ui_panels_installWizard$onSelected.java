/*
 * Sets the enabled field of the nextButton three _parent levels above this to this.selected,
 * copied as is without conversion to a boolean.
 */
package lua;

import org.luaj.vm2.LuaString;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.lib.ZeroArgFunction;

public class ui_panels_installWizard$onSelected extends ZeroArgFunction {

	LuaValue env;
	static final LuaValue THIS = LuaString.valueOf("this");
	static final LuaValue PARENT = LuaString.valueOf("_parent");
	static final LuaValue NEXT_BUTTON = LuaString.valueOf("nextButton");
	static final LuaValue SELECTED = LuaString.valueOf("selected");
	static final LuaValue ENABLED = LuaString.valueOf("enabled");
	public final LuaValue call() {
		
		/*
		    _this._parent._parent._parent.nextButton.enabled = _this.selected
    */
		LuaValue ___tmp1 = ( env.get(THIS) );
		// Each get on a nil link raises a Lua error, so this needs three ancestors, and the third
		// must hold nextButton.
		___tmp1 = ___tmp1.get(PARENT );
		___tmp1 = ___tmp1.get( PARENT );
		___tmp1 = ___tmp1.get( PARENT);
		___tmp1 = ___tmp1.get( NEXT_BUTTON);
		LuaValue ___tmp2 = env.get(THIS );
		___tmp2 = ___tmp2.get( SELECTED);
		___tmp1.set( ENABLED, ___tmp2 );
		
		return LuaValue.NONE;
	}

}
