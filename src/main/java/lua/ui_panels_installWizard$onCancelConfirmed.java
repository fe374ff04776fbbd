/*
 * Handles a confirmed cancel: it first disables the cancel button on the install panel, then calls
 * the cancel function of this.downloader with no arguments.
 */
package lua;

import org.luaj.vm2.LuaString;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.lib.ZeroArgFunction;

public class ui_panels_installWizard$onCancelConfirmed extends ZeroArgFunction {

	LuaValue env;
	
	static final LuaValue SELF = LuaString.valueOf("this");
	static final LuaValue PANELS = LuaString.valueOf("panels");
	static final LuaValue INSTALL_PANEL = LuaString.valueOf("installPanel");
	static final LuaValue CANCEL_BUTTON = LuaString.valueOf("cancelButton");
	static final LuaValue ENABLED = LuaString.valueOf("enabled");
	static final LuaValue DOWNLOADER = LuaString.valueOf("downloader");
	static final LuaValue CANCEL = LuaString.valueOf("cancel");
	
	public final LuaValue call() {
		// Disable the install panel's cancel button
		LuaValue target = env.get(SELF);
		LuaValue path = target.get(PANELS);
		path = path.get(INSTALL_PANEL);
		path = path.get(CANCEL_BUTTON);
		// Disabling comes first, so the button is already off while downloader.cancel() runs, and
		// stays off if that call raises an error.
		path.set(ENABLED, LuaValue.FALSE);

		// Call downloader.cancel()
		target = env.get(SELF);
		path = target.get(DOWNLOADER);
		path = path.get(CANCEL);
		// cancel is looked up and called as a plain function, so the downloader is not passed to
		// it as self.
		path.call();
		
		return NONE;
	}
}
