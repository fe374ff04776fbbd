/*
 * Periodic task that reads this.uninstaller.getStatus() and updates the uninstall panel from the
 * status's state field. FINISHED and FAILED each write a final message, cancel the task held in
 * this.updater, set the progress value to 1 or 0, and enable the close button. Any other state
 * sets progress to the completed fraction and writes the remaining and total file counts. It
 * relies on onDeleteButtonPressed having stored this.uninstaller and on uninstallStateChanged
 * having stored this.updater before the first run.
 */
package lua;

import org.luaj.vm2.LuaString;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.lib.ZeroArgFunction;

public class ui_panels_removeDialog$updateProgress extends ZeroArgFunction {
	LuaValue env;
	static final LuaValue THIS = LuaString.valueOf("this");
	static final LuaValue UNINSTALLER = LuaString.valueOf("uninstaller");
	static final LuaValue GET_STATUS = LuaString.valueOf("getStatus");
	static final LuaValue STATE = LuaString.valueOf("state");
	static final LuaValue FINISHED = LuaString.valueOf("FINISHED");
	static final LuaValue UNINSTALL = LuaString.valueOf("uninstall");
	static final LuaValue INFO_AREA = LuaString.valueOf("infoArea");
	static final LuaValue TEXT = LuaString.valueOf("text");
	static final LuaValue FINISHED_TEXT = LuaString.valueOf("Uninstall finished.");
	static final LuaValue XJET = LuaString.valueOf("xjet");
	static final LuaValue UI = LuaString.valueOf("ui");
	static final LuaValue CANCEL_SCHEDULED_TASK = LuaString.valueOf("cancelScheduledTask");
	static final LuaValue UPDATER = LuaString.valueOf("updater");
	static final LuaValue PROGRESS = LuaString.valueOf("progress");
	static final LuaValue VALUE = LuaString.valueOf("value");
	static final LuaValue ONE = LuaValue.valueOf(1);
	static final LuaValue CLOSE_BUTTON = LuaString.valueOf("closeButton");
	static final LuaValue ENABLED = LuaString.valueOf("enabled");
	static final LuaValue FAILED = LuaString.valueOf("FAILED");
	static final LuaValue FAILED_TEXT = LuaString.valueOf("Uninstall failed.");
	static final LuaValue ZERO = LuaValue.valueOf(0);
	static final LuaValue REMAINING_FILES = LuaString.valueOf("remainingFiles");
	static final LuaValue TOTAL_FILES = LuaString.valueOf("totalFiles");
	static final LuaValue REMOVING_FILES = LuaString.valueOf("Removing files, ");
	static final LuaValue OF = LuaString.valueOf(" of ");
	static final LuaValue REMAINING = LuaString.valueOf(" remaining.");

	public final LuaValue call() {
		LuaValue uninstallStatus = env.get(THIS).get(UNINSTALLER).get(GET_STATUS);
		uninstallStatus = uninstallStatus.call();
		LuaValue v02;
		// FINISHED is checked first, then FAILED; any other state is treated as still running.
		if (!uninstallStatus.get(STATE).eq_b(FINISHED)) {
			if (!uninstallStatus.get(STATE).eq_b(FAILED)) {
				LuaValue remaining = uninstallStatus.get(REMAINING_FILES);
				v02 = uninstallStatus.get(TOTAL_FILES);
				// Progress is 1 minus remaining/total; for example, 30 remaining of 120 total
				// gives 1 - 0.25 = 0.75.
				LuaValue completed = remaining.div(v02);
				completed = ONE.sub(completed);
				v02 = env.get(THIS);
				v02 = v02.get(UNINSTALL);
				v02 = v02.get(PROGRESS);
				v02.set(VALUE, completed);
				v02 = env.get(THIS);
				v02 = v02.get(UNINSTALL);
				v02 = v02.get(INFO_AREA);
				LuaValue v03 = REMOVING_FILES;
				LuaValue v04 = uninstallStatus.get(REMAINING_FILES);
				LuaValue v05 = OF;
				LuaValue v06 = uninstallStatus.get(TOTAL_FILES);
				LuaValue v07 = REMAINING;
				// Joins the pieces right to left, giving for example "Removing files, 30 of 120
				// remaining." for 30 remaining of 120.
				v03 = v03.concat(v04.concat(v05.concat(v06.concat(v07.buffer())))).value();
				v02.set(TEXT, v03);
				return LuaValue.NONE;
			}
			env.get(THIS).get(UNINSTALL).get(INFO_AREA).set(TEXT, FAILED_TEXT);
			LuaValue cancelScheduledTask = env.get(XJET).get(UI).get(CANCEL_SCHEDULED_TASK);
			v02 = env.get(THIS);
			v02 = v02.get(UPDATER);
			// Cancelling the scheduled task stops later ticks from overwriting the final message
			// and progress value.
			cancelScheduledTask.call(v02);
			// A failed run resets progress to 0, while the finished branch sets it to 1.
			env.get(THIS).get(UNINSTALL).get(PROGRESS).set(VALUE, ZERO);
			env.get(THIS).get(CLOSE_BUTTON).set(ENABLED, LuaValue.TRUE);
			return LuaValue.NONE;
		}
		env.get(THIS).get(UNINSTALL).get(INFO_AREA).set(TEXT, FINISHED_TEXT);
		LuaValue cancelScheduledTask = env.get(XJET).get(UI).get(CANCEL_SCHEDULED_TASK);
		v02 = env.get(THIS);
		v02 = v02.get(UPDATER);
		cancelScheduledTask.call(v02);
		// A finished run sets progress to a full 1 after the scheduled task is cancelled.
		env.get(THIS).get(UNINSTALL).get(PROGRESS).set(VALUE, ONE);
		env.get(THIS).get(CLOSE_BUTTON).set(ENABLED, LuaValue.TRUE);
		return LuaValue.NONE;
	}
}
