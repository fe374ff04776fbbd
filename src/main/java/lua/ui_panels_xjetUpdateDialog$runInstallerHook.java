/*
 * Launches the downloaded installer, whose path arrives as the argument, in the way each platform
 * needs: through cmd /c on Windows, by running the executable inside the unpacked bundle on macOS,
 * and with java -jar on Linux. onClicked hands it to addShutdownHook together with targetFile.
 * Each test calls getPlatform afresh and the three tests are separate ifs, so an unmatched
 * platform logs and runs nothing.
 */
package lua;

import org.luaj.vm2.LuaString;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.lib.OneArgFunction;

public class ui_panels_xjetUpdateDialog$runInstallerHook extends OneArgFunction
{

	LuaValue env;
    static final LuaValue XJET = LuaString.valueOf("xjet");
    static final LuaValue SYSTEM = LuaString.valueOf("system");
    static final LuaValue GET_PLATFORM = LuaString.valueOf("getPlatform");
    static final LuaValue WINDOWS = LuaString.valueOf("WINDOWS");
    static final LuaValue LOG_INFO = LuaString.valueOf("logInfo");
    static final LuaValue STARTING_INSTALLER = LuaString.valueOf("Starting installer:");
    static final LuaValue RUN_PROCESS = LuaString.valueOf("runProcess");
    static final LuaValue CMD = LuaString.valueOf("cmd");
    static final LuaValue C_FLAG = LuaString.valueOf("/c");
    static final LuaValue MACOSX = LuaString.valueOf("MACOSX");
    static final LuaValue STRING = LuaString.valueOf("string");
    static final LuaValue SUB = LuaString.valueOf("sub");
    static final LuaValue ONE = LuaValue.valueOf(1);
    static final LuaValue MINUS_FIVE = LuaValue.valueOf(-5);
    static final LuaValue MAC_INSTALLER_PATH = LuaString.valueOf("/Contents/MacOS/Example Product Manager MacOSX Installer");
    static final LuaValue LINUX = LuaString.valueOf("LINUX");
    static final LuaValue JAVA = LuaString.valueOf("java");
    static final LuaValue JAR_FLAG = LuaString.valueOf("-jar");
    @Override
	public final LuaValue call(LuaValue installer) {
		LuaValue platform;
		LuaValue message;
		LuaValue installerPath;
		LuaValue target;
		// On Windows it logs, then runs cmd with /c and the installer path as separate arguments.
		if ((platform=env.get(XJET).get(SYSTEM).get(GET_PLATFORM).call()).eq_b(WINDOWS)) {
			platform = env.get(XJET).get(LOG_INFO);
			message = STARTING_INSTALLER;
			installerPath = installer;
			platform.call(message, installerPath);
			platform = env.get(XJET).get(SYSTEM).get(RUN_PROCESS);
			message = CMD;
			installerPath = C_FLAG;
			target = installer;
			platform.call(message, installerPath, target);
		}
		// The path passed in ends in .app.zip, but the executable lives in the bundle that
		// downloadMonitor unpacked and marked executable.
		if ((platform=env.get(XJET).get(SYSTEM).get(GET_PLATFORM).call()).eq_b(MACOSX)) {
			platform = env.get(XJET).get(LOG_INFO);
			message = STARTING_INSTALLER;
			installerPath = installer;
			platform.call(message, installerPath);
			platform = env.get(XJET).get(SYSTEM).get(RUN_PROCESS);
			// strip ".zip" and point at the executable inside the .app bundle
			message = env.get(STRING).get(SUB);
			installerPath = installer;
			target = ONE;
			LuaValue appPath = MINUS_FIVE;
			// For example, "/d/App.app.zip" becomes "/d/App.app" before the fixed inner path is
			// appended.
			message = message.call(installerPath, target, appPath);
			installerPath = MAC_INSTALLER_PATH;
			message = message.concat(installerPath);
			// runProcess gets a single argument here, the full executable path.
			platform.call(message);
		}
		if ((platform=env.get(XJET).get(SYSTEM).get(GET_PLATFORM).call()).eq_b(LINUX)) {
			platform = env.get(XJET).get(LOG_INFO);
			message = STARTING_INSTALLER;
			installerPath = installer;
			platform.call(message, installerPath);
			platform = env.get(XJET).get(SYSTEM).get(RUN_PROCESS);
			message = JAVA;
			installerPath = JAR_FLAG;
			target = installer;
			// Runs the jar as java -jar with the installer path passed unchanged.
			platform.call(message, installerPath, target);
		}
		return NONE;
	}
}
