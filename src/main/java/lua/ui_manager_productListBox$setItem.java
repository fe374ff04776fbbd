/*
 * A Lua function that fills one product row from an item table. It records the item on the
 * environment's this object, shows the icon for the item type, writes the publisher and product
 * text, and picks a status text and colour. The status comes from a chain of flags on the item,
 * and a later store check can then overwrite that text and colour. Every flag test uses toboolean,
 * which follows Lua truthiness, so only nil and false count as false.
 */
package lua;

import org.luaj.vm2.Buffer;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.lib.OneArgFunction;

public class ui_manager_productListBox$setItem extends OneArgFunction {
	LuaValue env;
	
	static final LuaValue THIS = valueOf("this");
	static final LuaValue ITEM = valueOf("item");
	static final LuaValue IMG_AIRCRAFT = valueOf("imgAircraft");
	static final LuaValue TYPE = valueOf("type");
	static final LuaValue AIRCRAFT = valueOf("Aircraft");
	static final LuaValue VISIBLE = valueOf("visible");
	static final LuaValue IMG_SCENERY = valueOf("imgScenery");
	static final LuaValue SCENERY = valueOf("Scenery");
	static final LuaValue IMG_OBJLIB = valueOf("imgObjlib");
	static final LuaValue SCENERY_LIBRARY = valueOf("SceneryLibrary");
	static final LuaValue IMG_SYSTEM = valueOf("imgSystem");
	static final LuaValue MISC = valueOf("Misc");
	static final LuaValue PUBLISHER_LABEL = valueOf("publisherLabel");
	static final LuaValue PUBLISHER = valueOf("publisher");
	static final LuaValue TEXT = valueOf("text");
	static final LuaValue PRODUCT_LABEL = valueOf("productLabel");
	static final LuaValue NAME = valueOf("name");
	static final LuaValue SEPARATOR = valueOf(", ");
	static final LuaValue VERSION = valueOf("version");
	static final LuaValue HAS_DOWNLOAD_LOCK = valueOf("hasDownloadLock");
	static final LuaValue STATUS_LABEL = valueOf("statusLabel");
	static final LuaValue INCOMPLETE = valueOf("Incomplete");
	static final LuaValue ONE = valueOf(1);
	static final LuaValue ZERO = valueOf(0);
	static final LuaValue FG_COLOR = valueOf("fgColor");
	static final LuaValue USES_DRM = valueOf("usesDRM");
	static final LuaValue ACTIVATED = valueOf("activated");
	static final LuaValue ACTIVATION_STATUS = valueOf("activationStatus");
	static final LuaValue UPDATE_AVAILABLE = valueOf("updateAvailable");
	static final LuaValue UPDATE_AVAILABLE_TEXT = valueOf("Update available");
	static final LuaValue LATEST_VERSION = valueOf("latestVersion");
	static final LuaValue UP_TO_DATE = valueOf("Up to date");
	static final LuaValue EMPTY = valueOf("");
	static final LuaValue STORE = valueOf("store");
	static final LuaValue ORBX = valueOf("ORBX");
	static final LuaValue ORBX_MANAGED = valueOf("ORBX Managed");
	static final LuaValue POINT_SIX = valueOf(0.6);
	
	@Override
	public final LuaValue call(LuaValue item) {
		{
			LuaValue self = env.get(THIS);
			// The item is stored first so that anything reading this.item afterwards sees the
			// row's current item.
			self.set(ITEM, item);
		}
		{
			LuaValue self = env.get(THIS);
			// Each type string turns on exactly one of the four icons and hides the other three. A
			// type that matches none of them hides all four, so a reused row never keeps an
			// earlier icon.
			LuaValue icon = self.get(IMG_AIRCRAFT);
			LuaValue type = item.get(TYPE);
			LuaValue visible = type.eq_b(AIRCRAFT) ? TRUE : FALSE;
			icon.set(VISIBLE, visible);
		}
		{
			LuaValue self = env.get(THIS);
			LuaValue icon = self.get(IMG_SCENERY);
			LuaValue type = item.get(TYPE);
			LuaValue visible = type.eq_b(SCENERY) ? TRUE : FALSE;
			icon.set(VISIBLE, visible);
		}
		{
			LuaValue self = env.get(THIS);
			LuaValue icon = self.get(IMG_OBJLIB);
			LuaValue type = item.get(TYPE);
			LuaValue visible = type.eq_b(SCENERY_LIBRARY) ? TRUE : FALSE;
			icon.set(VISIBLE, visible);
		}
		{
			LuaValue self = env.get(THIS);
			LuaValue icon = self.get(IMG_SYSTEM);
			LuaValue type = item.get(TYPE);
			LuaValue visible = type.eq_b(MISC) ? TRUE : FALSE;
			icon.set(VISIBLE, visible);
		}
		{
			LuaValue self = env.get(THIS);
			LuaValue publisherLabel = self.get(PUBLISHER_LABEL);
			LuaValue publisher = item.get(PUBLISHER);
			publisherLabel.set(TEXT, publisher);
		}
		{
			LuaValue self = env.get(THIS);
			LuaValue productLabel = self.get(PRODUCT_LABEL);
			LuaValue name = item.get(NAME);
			LuaValue version = item.get(VERSION);
			// This builds name .. ", " .. version, so name "Foo" with version 2 gives "Foo, 2". As
			// with Lua concatenation, a nil or table name or version raises a Lua error here.
			Buffer versionSuffix = SEPARATOR.concat(version.buffer());
			LuaValue text = name.concat(versionSuffix).value();
			productLabel.set(TEXT, text);
		}
		{
			// The status chain stops at the first match. A download lock gives "Incomplete" in red
			// {1, 0, 0, 1}. DRM in use but not activated shows the item's activationStatus in red.
			// An available update gives white {1, 1, 1, 1}. A latest version gives "Up to date" in
			// green {0, 1, 0, 1}.
			LuaValue hasDownloadLock = item.get(HAS_DOWNLOAD_LOCK);
			if (!hasDownloadLock.toboolean()) {
				LuaValue usesDrm = item.get(USES_DRM);
				// Only DRM items that are not activated take this branch; activated items and
				// items without DRM go on to the update checks.
				if (usesDrm.toboolean() && !item.get(ACTIVATED).toboolean()) {
					LuaValue self = env.get(THIS);
					LuaValue statusLabel = self.get(STATUS_LABEL);
					LuaValue activationStatus = item.get(ACTIVATION_STATUS);
					statusLabel.set(TEXT, activationStatus);
					self = env.get(THIS);
					statusLabel = self.get(STATUS_LABEL);
					LuaValue color = tableOf(4, 0);
					color.rawset(1, ONE);
					color.rawset(2, ZERO);
					color.rawset(3, ZERO);
					color.rawset(4, ONE);
					statusLabel.set(FG_COLOR, color);
				} else {
					LuaValue updateAvailable = item.get(UPDATE_AVAILABLE);
					if (!updateAvailable.toboolean()) {
						LuaValue latestVersion = item.get(LATEST_VERSION);
						if (!latestVersion.toboolean()) {
							// With neither an update flag nor a latest version, the text is
							// cleared but fgColor is not set, so the label keeps whatever colour
							// it had before.
							LuaValue self = env.get(THIS);
							LuaValue statusLabel = self.get(STATUS_LABEL);
							statusLabel.set(TEXT, EMPTY);
						} else {
							LuaValue self = env.get(THIS);
							LuaValue statusLabel = self.get(STATUS_LABEL);
							statusLabel.set(TEXT, UP_TO_DATE);
							self = env.get(THIS);
							statusLabel = self.get(STATUS_LABEL);
							LuaValue color = tableOf(4, 0);
							color.rawset(1, ZERO);
							color.rawset(2, ONE);
							color.rawset(3, ZERO);
							color.rawset(4, ONE);
							statusLabel.set(FG_COLOR, color);
						}
					} else {
						LuaValue self = env.get(THIS);
						LuaValue statusLabel = self.get(STATUS_LABEL);
						statusLabel.set(TEXT, UPDATE_AVAILABLE_TEXT);
						self = env.get(THIS);
						statusLabel = self.get(STATUS_LABEL);
						LuaValue color = tableOf(4, 0);
						color.rawset(1, ONE);
						color.rawset(2, ONE);
						color.rawset(3, ONE);
						color.rawset(4, ONE);
						statusLabel.set(FG_COLOR, color);
					}
				}
			} else {
				LuaValue self = env.get(THIS);
				LuaValue statusLabel = self.get(STATUS_LABEL);
				statusLabel.set(TEXT, INCOMPLETE);
				self = env.get(THIS);
				statusLabel = self.get(STATUS_LABEL);
				LuaValue color = tableOf(4, 0);
				color.rawset(1, ONE);
				color.rawset(2, ZERO);
				color.rawset(3, ZERO);
				color.rawset(4, ONE);
				statusLabel.set(FG_COLOR, color);
			}
		}
		{
			// This runs after the chain and can overwrite its result. For an item whose store
			// equals the fixed store constant, the text becomes the managed label in grey {0.6,
			// 0.6, 0.6, 1}, even in place of "Incomplete" or "Update available".
			LuaValue store = item.get(STORE);
			LuaValue isOrbx = store.eq_b(ORBX) ? TRUE : FALSE;
			if (isOrbx.toboolean()) {
				LuaValue usesDrm = item.get(USES_DRM);
				// This is the exact complement of the DRM test in the chain, so a DRM item that is
				// not activated keeps its activation status instead of the managed label.
				if (!usesDrm.toboolean() || item.get(ACTIVATED).toboolean()) {
					LuaValue self = env.get(THIS);
					LuaValue statusLabel = self.get(STATUS_LABEL);
					statusLabel.set(TEXT, ORBX_MANAGED);
					self = env.get(THIS);
					statusLabel = self.get(STATUS_LABEL);
					LuaValue color = tableOf(4, 0);
					color.rawset(1, POINT_SIX);
					color.rawset(2, POINT_SIX);
					color.rawset(3, POINT_SIX);
					color.rawset(4, ONE);
					statusLabel.set(FG_COLOR, color);
				}
			}
		}
		return NONE;
	}

}
