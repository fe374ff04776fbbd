/*
 * Computes an initialization progress fraction from the downloader's status table and writes it to
 * the summary panel's calcProgress bar, which downloadStateChanged resets, shows and later hides
 * around the task it schedules from the global initProgress.
 */
package lua;

import org.luaj.vm2.LuaString;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.lib.ZeroArgFunction;

public class  ui_panels_installWizard$initProgress extends ZeroArgFunction {

	LuaValue env;

	static final LuaValue THIS                   = LuaString.valueOf("this");
	static final LuaValue DOWNLOADER             = LuaString.valueOf("downloader");
	static final LuaValue GET_STATUS             = LuaString.valueOf("getStatus");
	static final LuaValue ZERO                   = LuaValue.valueOf(0);
	static final LuaValue TOTAL_FILES            = LuaString.valueOf("totalFiles");
	static final LuaValue REMAINING_FILES        = LuaString.valueOf("remainingFiles");
	static final LuaValue ONE                    = LuaValue.valueOf(1);
	static final LuaValue PANELS                 = LuaString.valueOf("panels");
	static final LuaValue SUMMARY_PANEL          = LuaString.valueOf("summaryPanel");
	static final LuaValue CALC_PROGRESS          = LuaString.valueOf("calcProgress");
	static final LuaValue VALUE                  = LuaString.valueOf("value");
	
	public final LuaValue call() {
		
		LuaValue downloadStatus = env.get(THIS)
		                             .get(DOWNLOADER)
		                             .get(GET_STATUS)
		                             .call();
		
	    LuaValue progress = ZERO;
	    
	    // lt_b tests 0 < totalFiles, so a total of 0 leaves progress at 0 and no division by zero
	    // takes place.
	    if (ZERO.lt_b(downloadStatus.get(TOTAL_FILES))) {
	        // Fraction of files done: with totalFiles 8 and remainingFiles 2 this gives 1 - 2/8 =
	        // 0.75, since Lua division yields a non-integer result.
	        progress = ONE.sub(downloadStatus.get(REMAINING_FILES)
	                                         .div(downloadStatus.get(TOTAL_FILES)));
	    }

        env         .get(THIS)    
                    .get(           PANELS)
                    .get(    SUMMARY_PANEL)
                    .get(   CALC_PROGRESS)
                    .set(            VALUE,  progress); 
        
		return LuaValue.NONE;
	}
}
