/*
 * Fills the folder input with the result of xjet.system.getDownloadDir() once the dialog is set
 * up, giving onClicked$1 a default folder to join the installer file name onto.
 */
package lua;

import org.luaj.vm2.LuaString;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.lib.ZeroArgFunction;

public class ui_panels_xjetUpdateDialog$postInit extends ZeroArgFunction
{

	LuaValue env;
    static final LuaValue THIS = LuaString.valueOf("this");
    static final LuaValue DIR_INPUT = LuaString.valueOf("dirInput");
    static final LuaValue XJET = LuaString.valueOf("xjet");
    static final LuaValue SYSTEM = LuaString.valueOf("system");
    static final LuaValue GET_DOWNLOAD_DIR = LuaString.valueOf("getDownloadDir");
    static final LuaValue TEXT = LuaString.valueOf("text");
    @Override
	public final LuaValue call() {
		LuaValue dirInput = env.get(THIS);
		dirInput = dirInput.get(DIR_INPUT);
		LuaValue downloadDir = env.get(XJET);
		downloadDir = downloadDir.get(SYSTEM);
		downloadDir = downloadDir.get(GET_DOWNLOAD_DIR);
		downloadDir = downloadDir.call();
		// onClicked$1 reads whatever this text holds at click time, so edits made after this call
		// are used.
		dirInput.set(TEXT, downloadDir);
		return NONE;
	}
}
