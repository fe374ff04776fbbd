/*
 * Close handler that main gives to the available-products panel. It hides the component held in
 * the global "this" and shows that component's parent's "installed" panel again. The globals field
 * must be assigned before call.
 */
package lua;

import org.luaj.vm2.LuaString;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.lib.ZeroArgFunction;

public class main$onCloseButtonPressed$1 extends ZeroArgFunction {
	LuaValue globals;
	static final LuaValue THIS = LuaString.valueOf("this");
	static final LuaValue VISIBLE = LuaString.valueOf("visible");
	static final LuaValue PARENT = LuaString.valueOf("_parent");
	static final LuaValue INSTALLED = LuaString.valueOf("installed");
	public final LuaValue call() {
		LuaValue comp;
		comp = globals.get(THIS);
		comp.set(VISIBLE, LuaValue.FALSE);
		// "this" is read again from globals instead of reusing comp, because comp has just been
		// used for the component being hidden.
		comp = globals.get(THIS);
		comp = comp.get(PARENT);
		comp = comp.get(INSTALLED);
		comp.set(VISIBLE, LuaValue.TRUE);
		return NONE;
	}
}
