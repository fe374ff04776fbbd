package lua;

import org.luaj.vm2.LuaString;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.lib.TwoArgFunction;

public class modules_pmstylesheet$new extends TwoArgFunction {
	LuaValue env;

	static final LuaValue SET_METATABLE = LuaString.valueOf("setmetatable");
	static final LuaValue INDEX = LuaString.valueOf("__index");

	// Makes the given table (or a fresh one) inherit from self via its metatable.
	@Override
	public final LuaValue call(LuaValue self, LuaValue instance) {
		// nil and false both count as falsy here and are replaced by a new empty table. Any other
		// value is passed through and must be a table for setmetatable to accept it.
		if (!instance.toboolean()) {
			instance = LuaValue.tableOf(0, 0);
		}

		env.get(SET_METATABLE).call(instance, self);

		// self's __index is set to self after the metatable is attached. Because lookups happen
		// lazily, inherited lookups on instance work once this line has run.
		self.set(INDEX, self);
		return instance;
	}

}
