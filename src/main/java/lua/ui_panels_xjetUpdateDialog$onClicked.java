/*
 * Arranges for the downloaded installer to run at shutdown and then ends the session. It registers
 * runInstallerHook together with the target path through addShutdownHook. When isInsideXPlane
 * reports false it calls xjet.system.exit; otherwise it looks up the quit command and triggers it
 * once.
 */
package lua;

import org.luaj.vm2.LuaString;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.lib.ZeroArgFunction;

public class ui_panels_xjetUpdateDialog$onClicked extends ZeroArgFunction
{

	LuaValue env;
    static final LuaValue XJET = LuaString.valueOf("xjet");
    static final LuaValue SYSTEM = LuaString.valueOf("system");
    static final LuaValue ADD_SHUTDOWN_HOOK = LuaString.valueOf("addShutdownHook");
    static final LuaValue RUN_INSTALLER_HOOK = LuaString.valueOf("runInstallerHook");
    static final LuaValue THIS = LuaString.valueOf("this");
    static final LuaValue PARENT = LuaString.valueOf("_parent");
    static final LuaValue TARGET_FILE = LuaString.valueOf("targetFile");
    static final LuaValue PLUGIN = LuaString.valueOf("plugin");
    static final LuaValue IS_INSIDE_XPLANE = LuaString.valueOf("isInsideXPlane");
    static final LuaValue CMD = LuaString.valueOf("cmd");
    static final LuaValue FIND = LuaString.valueOf("find");
    static final LuaValue QUIT_COMMAND = LuaString.valueOf("sim/operation/quit");
    static final LuaValue ONCE = LuaString.valueOf("once");
    static final LuaValue EXIT = LuaString.valueOf("exit");
    @Override
	public final LuaValue call() {
		LuaValue addShutdownHook = env.get(XJET).get(SYSTEM).get(ADD_SHUTDOWN_HOOK);
		LuaValue hook = env.get(RUN_INSTALLER_HOOK);
		LuaValue target = env.get(THIS);
		target = target.get(PARENT);
		// Reads targetFile two levels up from `this`, one level more than the download handler
		// uses.
		target = target.get(PARENT);
		target = target.get(TARGET_FILE);
		// Registration happens before the exit or quit call below.
		addShutdownHook.call(hook, target);
		if (!env.get(XJET).get(PLUGIN).get(IS_INSIDE_XPLANE).call().toboolean()) {
			env.get(XJET).get(SYSTEM).get(EXIT).call();
		}
		else {
			LuaValue quitCommand = env.get(XJET).get(CMD).get(FIND);
			hook = QUIT_COMMAND;
			// The handle found for "sim/operation/quit" is what cmd.once receives.
			quitCommand = quitCommand.call(hook);
			hook = env.get(XJET);
			hook = hook.get(CMD);
			hook = hook.get(ONCE);
			target = quitCommand;
			hook.call(target);
		}
		return NONE;
	}
}
