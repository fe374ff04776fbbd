/*
 * A Lua function tied to a shared environment table that adjusts a list row once setup is done,
 * based on the display format read from the environment's this object. It always sets the status
 * label's visibility, which is shown only for format 1. Only for format 2 does it also replace the
 * publisher label's position. It reads this again for each step, so it acts on whatever this holds
 * at call time.
 */
package lua;

import org.luaj.vm2.LuaValue;
import org.luaj.vm2.lib.ZeroArgFunction;

public class ui_manager_productListBox$postInit extends ZeroArgFunction {
	/**
	 * The environment table shared with the other row functions. The creator must assign it before
	 * call runs, because a null env makes env.get throw a NullPointerException.
	 */
	LuaValue env;
	
	static final LuaValue THIS = valueOf("this");
	static final LuaValue ITEM_COMPONENT = valueOf("itemComponent");
	static final LuaValue STATUS_LABEL = valueOf("statusLabel");
	static final LuaValue DISPLAY_FORMAT = valueOf("displayFormat");
	static final LuaValue ONE = valueOf(1);
	static final LuaValue VISIBLE = valueOf("visible");
	static final LuaValue TWO = valueOf(2);
	static final LuaValue PUBLISHER_LABEL = valueOf("publisherLabel");
	static final LuaValue FIVE_HUNDRED = valueOf(500);
	static final LuaValue ZERO = valueOf(0);
	static final LuaValue ONE_NINETY = valueOf(190);
	static final LuaValue THIRTY = valueOf(30);
	static final LuaValue POSITION = valueOf("position");
	
	@Override
	public final LuaValue call() {
		{
			// the status column is only shown in display format 1
			LuaValue self = env.get(THIS);
			LuaValue itemComponent = self.get(ITEM_COMPONENT);
			LuaValue statusLabel = itemComponent.get(STATUS_LABEL);
			LuaValue owner = env.get(THIS);
			LuaValue displayFormat = owner.get(DISPLAY_FORMAT);
			// eq_b is Lua equality, so only the number 1 matches. The string "1", nil or any other
			// value hides the status label.
			LuaValue visible = displayFormat.eq_b(ONE) ? TRUE : FALSE;
			statusLabel.set(VISIBLE, visible);
		}
		{
			LuaValue self = env.get(THIS);
			LuaValue displayFormat = self.get(DISPLAY_FORMAT);
			LuaValue isFormatTwo = displayFormat.eq_b(TWO) ? TRUE : FALSE;
			if (isFormatTwo.toboolean()) {
				// display format 2 moves the publisher label further right
				LuaValue owner = env.get(THIS);
				LuaValue itemComponent = owner.get(ITEM_COMPONENT);
				LuaValue publisherLabel = itemComponent.get(PUBLISHER_LABEL);
				// This matches the initial publisher position {400, 0, 190, 30} except for the
				// first value, which becomes 500.
				LuaValue position = tableOf(4, 0);
				position.rawset(1, FIVE_HUNDRED);
				position.rawset(2, ZERO);
				position.rawset(3, ONE_NINETY);
				position.rawset(4, THIRTY);
				publisherLabel.set(POSITION, position);
			}
		}
		return NONE;
	}

}
