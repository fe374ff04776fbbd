/*
 * Reports download progress in the dialog's download panel. Once the byte count reaches a positive
 * total, it swaps to the completed panel and, on macOS, unpacks the downloaded archive.
 * onClicked$1 passes it to xjet.system.downloadURL, so it is called with the total size, the bytes
 * done so far and a failure flag. It reads and writes the same `this._parent` fields that
 * onClicked$1 fills, chiefly targetFile, and it leaves the unpacked bundle's executable ready for
 * runInstallerHook.
 */
package lua;

import org.luaj.vm2.LuaString;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;
import org.luaj.vm2.lib.ThreeArgFunction;

public class ui_panels_xjetUpdateDialog$downloadMonitor extends ThreeArgFunction
{

	/**
	 * Lua environment holding `this`, `xjet`, `math` and `string`. Every lookup starts from it, so
	 * it has to be assigned before call runs.
	 */
	LuaValue env;
    static final LuaValue THIS = LuaString.valueOf("this");
    static final LuaValue PARENT = LuaString.valueOf("_parent");
    static final LuaValue DL_PANEL = LuaString.valueOf("dlPanel");
    static final LuaValue PROGRESS = LuaString.valueOf("progress");
    static final LuaValue VALUE = LuaString.valueOf("value");
    static final LuaValue REMAINING_LABEL = LuaString.valueOf("remainingLabel");
    static final LuaValue COMPLETED_PREFIX = LuaString.valueOf("Completed ");
    static final LuaValue MATH = LuaString.valueOf("math");
    static final LuaValue FLOOR = LuaString.valueOf("floor");
    static final LuaValue HUNDRED = LuaValue.valueOf(100);
    static final LuaValue REMAINING_SUFFIX = LuaString.valueOf("%. Remaining: ");
    static final LuaValue XJET = LuaString.valueOf("xjet");
    static final LuaValue SYSTEM = LuaString.valueOf("system");
    static final LuaValue GET_HUMAN_READABLE = LuaString.valueOf("getHumanReadableByteCount");
    static final LuaValue DOT = LuaString.valueOf(".");
    static final LuaValue TEXT = LuaString.valueOf("text");
    static final LuaValue ZERO = LuaValue.valueOf(0);
    static final LuaValue VISIBLE = LuaString.valueOf("visible");
    static final LuaValue COMPLETED_PANEL = LuaString.valueOf("completedPanel");
    static final LuaValue TARGET_LABEL = LuaString.valueOf("targetLabel");
    static final LuaValue TARGET_FILE = LuaString.valueOf("targetFile");
    static final LuaValue GET_PLATFORM = LuaString.valueOf("getPlatform");
    static final LuaValue MACOSX = LuaString.valueOf("MACOSX");
    static final LuaValue STRING = LuaString.valueOf("string");
    static final LuaValue SUB = LuaString.valueOf("sub");
    static final LuaValue ONE = LuaValue.valueOf(1);
    static final LuaValue MINUS_FIVE = LuaValue.valueOf(-5);
    static final LuaValue DELETE_DIRECTORY = LuaString.valueOf("deleteDirectory");
    static final LuaValue UNZIP_FILE = LuaString.valueOf("unzipFile");
    static final LuaValue PARENT_FILE = LuaString.valueOf("parentFile");
    static final LuaValue SET_FILE_PERMISSIONS = LuaString.valueOf("setFilePermissions");
    static final LuaValue MAC_INSTALLER_PATH = LuaString.valueOf("/Contents/MacOS/Example Product Manager MacOSX Installer");
    static final LuaValue PERMISSIONS = LuaString.valueOf("rwxr-xr-x");
    static final LuaValue INFO_LABEL = LuaString.valueOf("infoLabel");
    static final LuaValue DOWNLOAD_FAILED = LuaString.valueOf("Download failed.");
    @Override
	public final LuaValue call(LuaValue total, LuaValue done, LuaValue failed) {
		// Fraction from 0 to 1 fed to the progress bar; for example, a total of 200 with 50 done
		// gives 0.25. With a zero total the completion branch below is skipped.
		LuaValue completed = done.div(total);
		env.get(THIS).get(PARENT).get(DL_PANEL).get(PROGRESS).set(VALUE, completed);
		LuaValue value = env.get(THIS).get(PARENT).get(DL_PANEL).get(REMAINING_LABEL);
		LuaValue text = COMPLETED_PREFIX;
		LuaValue operand = env.get(MATH);
		operand = operand.get(FLOOR);
		// The percentage is floored, so 0.25 becomes 25 and 0.999 still shows 99 until the last
		// byte arrives.
		LuaValue separator = completed.mul(HUNDRED);
		operand = operand.call(separator);
		separator = REMAINING_SUFFIX;
		LuaValue remainingText = env.get(XJET);
		remainingText = remainingText.get(SYSTEM);
		remainingText = remainingText.get(GET_HUMAN_READABLE);
		// The remaining byte count is total minus done, formatted by getHumanReadableByteCount;
		// for 200 and 50 it formats 150.
		LuaValue dot = total.sub(done);
		remainingText = remainingText.call(dot);
		dot = DOT;
		// Concatenates right to left into "Completed " + 25 + "%. Remaining: " + the formatted
		// remainder + ".".
		text = text.concat(operand.concat(separator.concat(remainingText.concat(dot.buffer())))).value();
		value.set(TEXT, text);
		// Completion needs a positive total and done equal to it, so a zero or unknown size never
		// flips the panels.
		if (ZERO.lt_b(total) && total.eq_b(done)) {
			env.get(THIS).get(PARENT).get(DL_PANEL).set(VISIBLE, LuaValue.FALSE);
			env.get(THIS).get(PARENT).get(COMPLETED_PANEL).set(VISIBLE, LuaValue.TRUE);
			// The completed panel's label is given the full downloaded path taken from targetFile.
			LuaValue completedLabel = env.get(THIS).get(PARENT).get(COMPLETED_PANEL).get(TARGET_LABEL);
			text = env.get(THIS);
			text = text.get(PARENT);
			text = text.get(TARGET_FILE);
			completedLabel.set(TEXT, text);
			if (env.get(XJET).get(SYSTEM).get(GET_PLATFORM).call().eq_b(MACOSX)) {
				// strip ".zip" to get the extracted .app directory
				LuaValue unzipDir = env.get(STRING).get(SUB);
				text = env.get(THIS);
				text = text.get(PARENT);
				text = text.get(TARGET_FILE);
				operand = ONE;
				separator = MINUS_FIVE;
				// For a target of "/d/App.app.zip", positions 1 to -5 keep "/d/App.app".
				unzipDir = unzipDir.call(text, operand, separator);
				text = env.get(XJET);
				text = text.get(SYSTEM);
				text = text.get(DELETE_DIRECTORY);
				operand = unzipDir;
				// Any earlier extraction at that directory is removed before unzipping, so files
				// from an older bundle are not mixed in.
				text.call(operand);
				text = env.get(XJET);
				text = text.get(SYSTEM);
				text = text.get(UNZIP_FILE);
				operand = env.get(THIS);
				operand = operand.get(PARENT);
				operand = operand.get(TARGET_FILE);
				remainingText = env.get(XJET);
				remainingText = remainingText.get(SYSTEM);
				remainingText = remainingText.get(PARENT_FILE);
				dot = env.get(THIS);
				dot = dot.get(PARENT);
				dot = dot.get(TARGET_FILE);
				// All results of parentFile are appended after the archive path, so unzipFile
				// receives the archive followed by its parent directory.
				Varargs results = remainingText.invoke(dot);
				text.invoke(LuaValue.varargsOf(new LuaValue[] {
					operand
				}, results));
				text = env.get(XJET);
				text = text.get(SYSTEM);
				text = text.get(SET_FILE_PERMISSIONS);
				operand = unzipDir;
				separator = MAC_INSTALLER_PATH;
				// This is the same executable path inside the bundle that runInstallerHook later
				// launches, and it is given rwxr-xr-x.
				operand = operand.concat(separator);
				separator = PERMISSIONS;
				text.call(operand, separator);
			}
		}
		// Checked independently of completion, so a reported failure replaces the info label text
		// that onClicked$1 set.
		if (failed.toboolean()) {
			env.get(THIS).get(PARENT).get(DL_PANEL).get(INFO_LABEL).set(TEXT, DOWNLOAD_FAILED);
		}
		return NONE;
	}
}
