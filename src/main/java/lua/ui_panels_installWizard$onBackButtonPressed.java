package lua;

import org.luaj.vm2.LuaString;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.lib.ZeroArgFunction;

public class ui_panels_installWizard$onBackButtonPressed extends ZeroArgFunction {

	LuaValue env;
	
	static final LuaValue SELF = LuaString.valueOf("this");
	static final LuaValue STEP = LuaString.valueOf("step");
	static final LuaValue STEPS = LuaString.valueOf("steps");
	static final LuaValue ACTIVATION = LuaString.valueOf("activation");
	static final LuaValue SET_STEP = LuaString.valueOf("setStep");
	static final LuaValue DESTINATION = LuaString.valueOf("destination");
	static final LuaValue SUMMARY = LuaString.valueOf("summary");
	static final LuaValue LICENSE = LuaString.valueOf("license");
	
	/**
	 * Back button transitions: activation to destination, summary to destination, license to
	 * summary. Other steps do nothing.
	 */
	public final LuaValue call() {
		LuaValue tmp1;
		LuaValue tmp2;
		
		// Check if current step is activation
		tmp1 = env.get(SELF);           // Get variable "this"
		tmp2 = tmp1.get(STEP);          // Get this.step
		tmp1 = env.get(STEPS);
		tmp1 = tmp1.get(ACTIVATION);    // Get steps.activation
		if (!tmp2.eq_b(tmp1)) {
			// Any other step
			tmp1 = env.get(SELF);
			tmp2 = tmp1.get(STEP);
			tmp1 = env.get(STEPS);
			tmp1 = tmp1.get(SUMMARY);
			// The summary check must stay before the license check. this.step is read again
			// afterwards, so going from license to summary first would let the summary check fire
			// too and jump straight to destination.
			if (tmp2.eq_b(tmp1)) {
				// If current step is summary, set step to destination.
				tmp2 = env.get(SET_STEP);
				tmp1 = env.get(STEPS);
				tmp1 = tmp1.get(DESTINATION);
				tmp1 = tmp2.call(tmp1);
			}
			
			tmp1 = env.get(SELF);
			tmp2 = tmp1.get(STEP);
			tmp1 = env.get(STEPS);
			tmp1 = tmp1.get(LICENSE);
			if (tmp2.eq_b(tmp1)) {
				// If current step is license, set step to summary.
				tmp2 = env.get(SET_STEP);
				tmp1 = env.get(STEPS);
				tmp1 = tmp1.get(SUMMARY);
				tmp1 = tmp2.call(tmp1);
			}
		} else {
			// From activation, set step to destination
			tmp2 = env.get(SET_STEP);
			tmp1 = env.get(STEPS);
			tmp1 = tmp1.get(DESTINATION);
			tmp1 = tmp2.call(tmp1);
		}
		return NONE;
	}
}
