/*
 * Chooses the installer to fetch for the current platform and returns it as a two-slot table:
 * index 1 holds the download URL and index 2 the file name. onClicked$1 reads both entries,
 * joining the name onto the chosen folder and passing the URL to downloadURL. Windows, macOS and
 * Linux are matched; any other platform yields no value.
 */
package lua;

import org.luaj.vm2.LuaString;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.lib.ZeroArgFunction;

public class ui_panels_xjetUpdateDialog$getDownloadFiles extends ZeroArgFunction
{

	/**
	 * Environment used to reach xjet.system; it must be set before call runs.
	 */
	LuaValue env;
    static final LuaValue XJET = LuaString.valueOf("xjet");
    static final LuaValue SYSTEM = LuaString.valueOf("system");
    static final LuaValue GET_PLATFORM = LuaString.valueOf("getPlatform");
    static final LuaValue WINDOWS = LuaString.valueOf("WINDOWS");
    static final LuaValue WINDOWS_URL = LuaString.valueOf("https://downloads.example/xjet-2.x/Example+Product+Manager+Windows+Installer.exe");
    static final LuaValue WINDOWS_FILE_NAME = LuaString.valueOf("Example Product Manager Windows Installer.exe");
    static final LuaValue MACOSX = LuaString.valueOf("MACOSX");
    static final LuaValue GET_ARCHITECTURE = LuaString.valueOf("getArchitecture");
    static final LuaValue X86_64 = LuaString.valueOf("X86_64");
    static final LuaValue MAC_X64_URL = LuaString.valueOf("https://downloads.example/xjet-2.x/Example+Product+Manager+MacOSX+Installer+X64.app.zip");
    static final LuaValue MAC_FILE_NAME = LuaString.valueOf("Example Product Manager MacOSX Installer.app.zip");
    static final LuaValue MAC_A64_URL = LuaString.valueOf("https://downloads.example/xjet-2.x/Example+Product+Manager+MacOSX+Installer+A64.app.zip");
    static final LuaValue LINUX = LuaString.valueOf("LINUX");
    static final LuaValue LINUX_URL = LuaString.valueOf("https://downloads.example/xjet-2.x/Example+Product+Manager+Linux+Installer.jar");
    static final LuaValue LINUX_FILE_NAME = LuaString.valueOf("Example Product Manager Linux Installer.jar");
    @Override
	public final LuaValue call() {
		LuaValue platform;
		LuaValue url;
		LuaValue name;
		// getPlatform is queried again at each test rather than reused.
		if (!(platform=env.get(XJET).get(SYSTEM).get(GET_PLATFORM).call()).eq_b(WINDOWS)) {
			if (!(platform=env.get(XJET).get(SYSTEM).get(GET_PLATFORM).call()).eq_b(MACOSX)) {
				if (!(platform=env.get(XJET).get(SYSTEM).get(GET_PLATFORM).call()).eq_b(LINUX)) {
					return NONE;
				}
				// Table sized for two array slots and filled with rawset, so no metamethods run.
				platform = LuaValue.tableOf(2, 0);
				url = LINUX_URL;
				name = LINUX_FILE_NAME;
				platform.rawset(1, url);
				platform.rawset(2, name);
				return platform;
			}
			platform = env.get(XJET).get(SYSTEM).get(GET_ARCHITECTURE).call();
			// Any architecture other than X86_64 gets the A64 build, so an unrecognised value also
			// lands here.
			if (!platform.eq_b(X86_64)) {
				platform = LuaValue.tableOf(2, 0);
				url = MAC_A64_URL;
				name = MAC_FILE_NAME;
				platform.rawset(1, url);
				platform.rawset(2, name);
				return platform;
			}
			// Both macOS builds are saved under the same file name, so downloadMonitor and
			// runInstallerHook derive the same bundle path either way.
			platform = LuaValue.tableOf(2, 0);
			url = MAC_X64_URL;
			name = MAC_FILE_NAME;
			platform.rawset(1, url);
			platform.rawset(2, name);
			return platform;
		}
		platform = LuaValue.tableOf(2, 0);
		url = WINDOWS_URL;
		name = WINDOWS_FILE_NAME;
		platform.rawset(1, url);
		platform.rawset(2, name);
		return platform;
	}
}
