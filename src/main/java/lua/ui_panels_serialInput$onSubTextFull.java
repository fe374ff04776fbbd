/*
 * Moves keyboard focus forward when a segment is full. It logs the segment index, the segment
 * count and the next segment, then, if idx is below this.ssize, passes this.subInputs[idx + 1] to
 * xjet.ui.setFocus.
 */
package lua;

import org.luaj.vm2.LuaString;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.lib.OneArgFunction;

public class ui_panels_serialInput$onSubTextFull extends OneArgFunction {
	LuaValue env;
	static final LuaValue XJET = LuaString.valueOf("xjet");
	static final LuaValue LOG_INFO = LuaString.valueOf("logInfo");
	static final LuaValue SUB_TEXT_FULL = LuaString.valueOf("SubTextFull");
	static final LuaValue THIS = LuaString.valueOf("this");
	static final LuaValue SSIZE = LuaString.valueOf("ssize");
	static final LuaValue SUB_INPUTS = LuaString.valueOf("subInputs");
	static final LuaValue ONE = LuaValue.valueOf(1);
	static final LuaValue UI = LuaString.valueOf("ui");
	static final LuaValue SET_FOCUS = LuaString.valueOf("setFocus");

	public final LuaValue call(LuaValue idx) {
		//  xjet.logInfo ('SubTextFull',  idx,  this.ssize,  this.subInputs [idx + 1] )
		LuaValue logInfo = env.get(XJET);
		logInfo = logInfo.get(LOG_INFO);
		LuaValue label = SUB_TEXT_FULL;
		LuaValue index = idx;
		LuaValue ssize = env.get(THIS);
		ssize = ssize.get(SSIZE);
		LuaValue nextInput = env.get(THIS);
		nextInput = nextInput.get(SUB_INPUTS);
		LuaValue nextIndex = idx;
		nextIndex = nextIndex.add(ONE);
		nextInput = nextInput.get(nextIndex);
		// The log entry is written before the bounds check, so for the last segment it records a
		// nil next input.
		logInfo.invoke(LuaValue.varargsOf(new LuaValue[] {label, index, ssize, nextInput}));

		//  if idx < this.ssize then
		LuaValue limit = env.get(THIS);
		limit = limit.get(SSIZE);
		// Segments are numbered from 1, so with ssize 5 an idx of 2 focuses subInputs[3], while an
		// idx of 5 is the last segment and focus stays where it is.
		if (idx.lt_b(limit)) {

			//    xjet.ui.setFocus (this.subInputs [idx + 1] )
			LuaValue setFocus = env.get(XJET);
			setFocus = setFocus.get(UI);
			setFocus = setFocus.get(SET_FOCUS);
			LuaValue focusTarget = env.get(THIS);
			focusTarget = focusTarget.get(SUB_INPUTS);
			LuaValue focusIndex = idx;
			focusIndex = focusIndex.add(ONE);
			focusTarget = focusTarget.get(focusIndex);
			setFocus.call(focusTarget);
		}
		//  end
		return LuaValue.NONE;
	}
}
