/*
 * Starts the installer download when its control is clicked. It shows the download panel and
 * builds the target path from the folder field and the platform's file name. It then removes any
 * file already at that path, logs the request and hands the URL, the path and downloadMonitor to
 * downloadURL. targetFile is stored on `this._parent` first because deleteFile, the log call,
 * downloadURL, and later downloadMonitor and onClicked all read it from there.
 */
package lua;

import org.luaj.vm2.LuaString;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.lib.ZeroArgFunction;

public class ui_panels_xjetUpdateDialog$onClicked$1 extends ZeroArgFunction
{

	LuaValue env;
    static final LuaValue THIS = LuaString.valueOf("this");
    static final LuaValue PARENT = LuaString.valueOf("_parent");
    static final LuaValue DL_PANEL = LuaString.valueOf("dlPanel");
    static final LuaValue VISIBLE = LuaString.valueOf("visible");
    static final LuaValue GET_DOWNLOAD_FILES = LuaString.valueOf("getDownloadFiles");
    static final LuaValue DIR_INPUT = LuaString.valueOf("dirInput");
    static final LuaValue TEXT = LuaString.valueOf("text");
    static final LuaValue SLASH = LuaString.valueOf("/");
    static final LuaValue TWO = LuaValue.valueOf(2);
    static final LuaValue TARGET_FILE = LuaString.valueOf("targetFile");
    static final LuaValue XJET = LuaString.valueOf("xjet");
    static final LuaValue SYSTEM = LuaString.valueOf("system");
    static final LuaValue DELETE_FILE = LuaString.valueOf("deleteFile");
    static final LuaValue LOG_INFO = LuaString.valueOf("logInfo");
    static final LuaValue DOWNLOADING_MSG = LuaString.valueOf("Downloading installer");
    static final LuaValue ONE = LuaValue.valueOf(1);
    static final LuaValue DOWNLOAD_URL = LuaString.valueOf("downloadURL");
    static final LuaValue DOWNLOAD_MONITOR = LuaString.valueOf("downloadMonitor");
    static final LuaValue INFO_LABEL = LuaString.valueOf("infoLabel");
    static final LuaValue DOWNLOAD_IN_PROGRESS = LuaString.valueOf("Download in progress.");
    @Override
	public final LuaValue call() {
		env.get(THIS).get(PARENT).get(DL_PANEL).set(VISIBLE, LuaValue.TRUE);
		// Table from getDownloadFiles: index 1 is the URL and index 2 the file name.
		LuaValue files = env.get(GET_DOWNLOAD_FILES);
		files = files.call();
		LuaValue parent = env.get(THIS);
		parent = parent.get(PARENT);
		LuaValue path = env.get(THIS);
		path = path.get(PARENT);
		path = path.get(DIR_INPUT);
		path = path.get(TEXT);
		LuaValue separator = SLASH;
		LuaValue entry = files.get(TWO);
		// Joins with a forward slash on every platform; for example, folder "/tmp" and name
		// "Setup.jar" give "/tmp/Setup.jar". A folder that already ends in a slash yields a
		// doubled one.
		path = path.concat(separator.concat(entry.buffer())).value();
		parent.set(TARGET_FILE, path);
		parent = env.get(XJET);
		parent = parent.get(SYSTEM);
		parent = parent.get(DELETE_FILE);
		path = env.get(THIS);
		path = path.get(PARENT);
		path = path.get(TARGET_FILE);
		// Removes a previous download at the same path before the new one is written.
		parent.call(path);
		parent = env.get(XJET);
		parent = parent.get(LOG_INFO);
		path = DOWNLOADING_MSG;
		separator = files.get(ONE);
		entry = env.get(THIS);
		entry = entry.get(PARENT);
		entry = entry.get(TARGET_FILE);
		// Logs the message, the URL and the target path as three separate arguments.
		parent.call(path, separator, entry);
		parent = env.get(XJET);
		parent = parent.get(SYSTEM);
		parent = parent.get(DOWNLOAD_URL);
		path = files.get(ONE);
		separator = env.get(THIS);
		separator = separator.get(PARENT);
		separator = separator.get(TARGET_FILE);
		entry = env.get(DOWNLOAD_MONITOR);
		// downloadMonitor is passed as a function value looked up from env, not called here.
		parent.call(path, separator, entry);
		parent = env.get(THIS);
		parent = parent.get(PARENT);
		parent = parent.get(DL_PANEL);
		parent = parent.get(INFO_LABEL);
		parent.set(TEXT, DOWNLOAD_IN_PROGRESS);
		return NONE;
	}
}
