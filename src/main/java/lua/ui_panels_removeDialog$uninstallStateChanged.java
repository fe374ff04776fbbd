/*
 * Listener the uninstaller calls with its new state name. It logs the state first. On "READY" it
 * shows the progress bar and calls this.uninstaller.start. On "UPDATING" it schedules
 * updateProgress through xjet.ui.scheduleAtFixedRate with 500 as both timing arguments, and keeps
 * the returned handle in this.updater. Any other state is only logged.
 */
package lua;

import org.luaj.vm2.LuaString;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.lib.OneArgFunction;

public class ui_panels_removeDialog$uninstallStateChanged extends OneArgFunction {
	LuaValue env;
	static final LuaValue XJET = LuaString.valueOf("xjet");
	static final LuaValue LOG_FINE = LuaString.valueOf("logFine");
	static final LuaValue NEW_STATE = LuaString.valueOf("New state:");
	static final LuaValue READY = LuaString.valueOf("READY");
	static final LuaValue THIS = LuaString.valueOf("this");
	static final LuaValue UNINSTALL = LuaString.valueOf("uninstall");
	static final LuaValue PROGRESS = LuaString.valueOf("progress");
	static final LuaValue VISIBLE = LuaString.valueOf("visible");
	static final LuaValue UNINSTALLER = LuaString.valueOf("uninstaller");
	static final LuaValue START = LuaString.valueOf("start");
	static final LuaValue UPDATING = LuaString.valueOf("UPDATING");
	static final LuaValue UI = LuaString.valueOf("ui");
	static final LuaValue SCHEDULE_AT_FIXED_RATE = LuaString.valueOf("scheduleAtFixedRate");
	static final LuaValue UPDATE_PROGRESS = LuaString.valueOf("updateProgress");
	static final LuaValue N500 = LuaValue.valueOf(500);
	static final LuaValue UPDATER = LuaString.valueOf("updater");

	public final LuaValue call(LuaValue arg) {
		LuaValue v01 = env.get(XJET);
		v01 = v01.get(LOG_FINE);
		LuaValue v02 = NEW_STATE;
		LuaValue v03 = arg;
		v01.call(v02, v03);
		// States other than READY return early; only UPDATING does anything before returning.
		if (!arg.eq_b(READY)) {
			if (arg.eq_b(UPDATING)) {
				// poll the uninstaller status periodically while it runs
				v01 = env.get(THIS);
				v02 = env.get(XJET);
				v02 = v02.get(UI);
				v02 = v02.get(SCHEDULE_AT_FIXED_RATE);
				v03 = env.get(UPDATE_PROGRESS);
				LuaValue v04 = N500;
				LuaValue v05 = N500;
				v02 = v02.call(v03, v04, v05);
				// updateProgress passes this.updater to cancelScheduledTask to stop polling, so
				// the handle must be kept here.
				v01.set(UPDATER, v02);
			}
			return LuaValue.NONE;
		}
		v01 = env.get(THIS);
		v01 = v01.get(UNINSTALL);
		v01 = v01.get(PROGRESS);
		v01.set(VISIBLE, LuaValue.TRUE);
		v01 = env.get(THIS);
		v01 = v01.get(UNINSTALLER);
		v01 = v01.get(START);
		v01.call();
		return LuaValue.NONE;
	}
}
