/*
 * Reacts to a new list selection by storing it on this and enabling or disabling the uninstall and
 * update buttons. A selection of -1 or lower disables both buttons. Otherwise the product at
 * selection + 1 is looked up. If its store equals "ORBX", both buttons are disabled. For any other
 * product, uninstall is enabled and update's enabled value comes from a Lua and/or expression over
 * the product's fields.
 */
package lua;

import org.luaj.vm2.LuaString;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.lib.OneArgFunction;

public class ui_panels_installedProducts$onSelectionChanged$1 extends OneArgFunction {
	LuaValue env;
	static final LuaValue THIS = LuaString.valueOf("this");
	static final LuaValue SELECTION = LuaString.valueOf("selection");
	/**
	 * The test negates -1 < selection, which gives selection <= -1: -1 and -2 take the disable
	 * branch and 0 does not. The selection is stored on this before this test, so it is kept even
	 * when both buttons end up disabled.
	 */
	static final LuaValue MINUS_ONE = LuaValue.valueOf(-1);
	static final LuaValue PRODUCT_LIST = LuaString.valueOf("productList");
	static final LuaValue CONTENT = LuaString.valueOf("content");
	static final LuaValue ITEMS = LuaString.valueOf("items");
	static final LuaValue ONE = LuaValue.valueOf(1);
	static final LuaValue STORE = LuaString.valueOf("store");
	static final LuaValue ORBX = LuaString.valueOf("ORBX");
	static final LuaValue UNINSTALL_BUTTON = LuaString.valueOf("uninstallButton");
	static final LuaValue ENABLED = LuaString.valueOf("enabled");
	static final LuaValue UPDATE_BUTTON = LuaString.valueOf("updateButton");
	static final LuaValue USES_DRM = LuaString.valueOf("usesDRM");
	static final LuaValue ACTIVATED = LuaString.valueOf("activated");
	static final LuaValue LATEST_VERSION = LuaString.valueOf("latestVersion");

	@Override
	public final LuaValue call(LuaValue selection) {
		//	onSelectionChanged = function(selection)
		//	this.selection = selection
		env.get(THIS).set(SELECTION, selection);
		//	if selection <= -1 then
		if (!MINUS_ONE.lt_b(selection)) {
			//	this.uninstallButton.enabled = false
			env.get(THIS).get(UNINSTALL_BUTTON).set(ENABLED, LuaValue.FALSE);
			//	this.updateButton.enabled = false
			env.get(THIS).get(UPDATE_BUTTON).set(ENABLED, LuaValue.FALSE);
			//	else
		} else {
			//	local product = this.productList.content.items[selection + 1]
			LuaValue index = env.get(THIS).get(PRODUCT_LIST).get(CONTENT).get(ITEMS);
			// Converts the zero-based selection to a Lua index: a selection of 0 reads items[1].
			LuaValue itemIndex = selection.add(ONE);
			LuaValue product = index.get(itemIndex);
			//	if product.store == "ORBX" then
			index = product.get(STORE);
			// Calling eq_b on the constant means a nil store compares as unequal instead of
			// raising an error.
			if (ORBX.eq_b(index)) {
				//	this.uninstallButton.enabled = false
				index = env.get(THIS);
				index = index.get(UNINSTALL_BUTTON);
				index.set(ENABLED, LuaValue.FALSE);
				//	this.updateButton.enabled = false
				index = env.get(THIS);
				index = index.get(UPDATE_BUTTON);
				index.set(ENABLED, LuaValue.FALSE);
				//	else
			} else {
				//	this.uninstallButton.enabled = true
				index = env.get(THIS);
				index = index.get(UNINSTALL_BUTTON);
				index.set(ENABLED, LuaValue.TRUE);
				//	this.updateButton.enabled = product.usesDRM and not product.activated or product.latestVersion
				index = product.get(USES_DRM);
				// This branch and the early return below reproduce "usesDRM and not activated or
				// latestVersion". When usesDRM is truthy and activated is falsy, enabled becomes
				// true. In every other case latestVersion is stored as it is. For example,
				// usesDRM=true, activated=true, latestVersion="2.0" stores "2.0" rather than a
				// boolean.
				if (index.toboolean()) {
					index = product.get(ACTIVATED);
					if (!index.toboolean()) {
						index = env.get(THIS);
						index = index.get(UPDATE_BUTTON);
						index.set(ENABLED, LuaValue.TRUE);

						// The return stands in for the short-circuit of "or". Falling through
						// would overwrite the true just stored with latestVersion.
						return LuaValue.NONE;
					}
				}
				index = env.get(THIS);
				index = index.get(UPDATE_BUTTON);
				// A nil latestVersion is stored as is, leaving enabled nil, which is falsy in Lua.
				LuaValue latest = product.get(LATEST_VERSION);
				index.set(ENABLED, latest);
				//	end
			}
			//	end
		}
		//	end
		return LuaValue.NONE;
	}

}
