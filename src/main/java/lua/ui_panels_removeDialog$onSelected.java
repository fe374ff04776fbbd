/*
 * Checkbox handler that copies the new selected value onto the enabled flag of the sibling
 * folderCheck and deleteButton, both reached through this._parent, so unchecking disables them
 * again.
 */
package lua;

import org.luaj.vm2.LuaString;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.lib.OneArgFunction;

public class ui_panels_removeDialog$onSelected extends OneArgFunction {
	LuaValue env;
	static final LuaValue THIS = LuaString.valueOf("this");
	static final LuaValue PARENT = LuaString.valueOf("_parent");
	static final LuaValue FOLDER_CHECK = LuaString.valueOf("folderCheck");
	static final LuaValue ENABLED = LuaString.valueOf("enabled");
	static final LuaValue DELETE_BUTTON = LuaString.valueOf("deleteButton");

	public final LuaValue call(LuaValue arg) {
		// the folder option and the uninstall button follow the confirmation checkbox
		LuaValue v01 = env.get(THIS);
		v01 = v01.get(PARENT);
		v01 = v01.get(FOLDER_CHECK);
		// arg is stored as given, so the checkbox's value becomes the enabled value of both
		// controls.
		v01.set(ENABLED, arg);
		v01 = env.get(THIS);
		v01 = v01.get(PARENT);
		v01 = v01.get(DELETE_BUTTON);
		v01.set(ENABLED, arg);
		return LuaValue.NONE;
	}
}
