/*
 * Position handler that main registers as onPositionChanged. It lays out the seven components
 * stored on the global managerWindow. Its argument is never read: x and y stay 0, so each layout
 * is relative to the origin. The five full-size components get {0, 0, 800, 600}, and the two info
 * dialogs get {100, 200, 600, 300}. Each component is given its own newly built four-element
 * table.
 */
package lua;

import org.luaj.vm2.LuaString;
import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.lib.OneArgFunction;

public class main$onPositionChanged extends OneArgFunction {
	LuaValue globals;
	static final LuaValue ZERO = LuaValue.valueOf(0);
	static final LuaValue MANAGER_WINDOW = LuaString.valueOf("managerWindow");
	static final LuaValue INSTALLED = LuaString.valueOf("installed");
	static final LuaValue WIDTH = LuaValue.valueOf(800);
	static final LuaValue HEIGHT = LuaValue.valueOf(600);
	static final LuaValue POSITION = LuaString.valueOf("position");
	static final LuaValue AVAILABLE = LuaString.valueOf("available");
	static final LuaValue INSTALL_WIZARD = LuaString.valueOf("installWizard");
	static final LuaValue REMOVE_DIALOG = LuaString.valueOf("removeDialog");
	static final LuaValue XJET_UPDATE_DIALOG = LuaString.valueOf("xjetUpdateDialog");
	static final LuaValue XJET_UPDATE_REQUIRED_DIALOG = LuaString.valueOf("xjetUpdateRequiredDialog");
	static final LuaValue X_OFFSET = LuaValue.valueOf(100);
	static final LuaValue Y_OFFSET = LuaValue.valueOf(200);
	static final LuaValue INFO_HEIGHT = LuaValue.valueOf(300);
	static final LuaValue PRODUCT_RUNNING_DIALOG = LuaString.valueOf("productRunningDialog");
	public final LuaValue call(LuaValue arg) {
		// Every rectangle below is built from x and y, so changing them here shifts all seven
		// components together.
		LuaValue x = ZERO;
		LuaValue y = ZERO;
		LuaValue comp;
		LuaTable position;
		LuaValue x0;
		LuaValue y0;
		LuaValue w0;
		LuaValue h0;
		comp = globals.get(MANAGER_WINDOW);
		comp = comp.get(INSTALLED);
		// The array part is sized for the four slots {x, y, width, height}, and rawset fills them
		// by index without going through metamethods.
		position = LuaValue.tableOf(4, 0);
		x0 = x;
		y0 = y;
		w0 = WIDTH;
		h0 = HEIGHT;
		position.rawset(1, x0);
		position.rawset(2, y0);
		position.rawset(3, w0);
		position.rawset(4, h0);
		// A new table is created for each component, so no two components hold the same position
		// table object.
		comp.set(POSITION, position);
		comp = globals.get(MANAGER_WINDOW);
		comp = comp.get(AVAILABLE);
		position = LuaValue.tableOf(4, 0);
		x0 = x;
		y0 = y;
		w0 = WIDTH;
		h0 = HEIGHT;
		position.rawset(1, x0);
		position.rawset(2, y0);
		position.rawset(3, w0);
		position.rawset(4, h0);
		comp.set(POSITION, position);
		comp = globals.get(MANAGER_WINDOW);
		comp = comp.get(INSTALL_WIZARD);
		position = LuaValue.tableOf(4, 0);
		x0 = x;
		y0 = y;
		w0 = WIDTH;
		h0 = HEIGHT;
		position.rawset(1, x0);
		position.rawset(2, y0);
		position.rawset(3, w0);
		position.rawset(4, h0);
		comp.set(POSITION, position);
		comp = globals.get(MANAGER_WINDOW);
		comp = comp.get(REMOVE_DIALOG);
		position = LuaValue.tableOf(4, 0);
		x0 = x;
		y0 = y;
		w0 = WIDTH;
		h0 = HEIGHT;
		position.rawset(1, x0);
		position.rawset(2, y0);
		position.rawset(3, w0);
		position.rawset(4, h0);
		comp.set(POSITION, position);
		comp = globals.get(MANAGER_WINDOW);
		comp = comp.get(XJET_UPDATE_DIALOG);
		position = LuaValue.tableOf(4, 0);
		x0 = x;
		y0 = y;
		w0 = WIDTH;
		h0 = HEIGHT;
		position.rawset(1, x0);
		position.rawset(2, y0);
		position.rawset(3, w0);
		position.rawset(4, h0);
		comp.set(POSITION, position);
		comp = globals.get(MANAGER_WINDOW);
		comp = comp.get(XJET_UPDATE_REQUIRED_DIALOG);
		position = LuaValue.tableOf(4, 0);
		// The info dialogs are offset. With x = y = 0 this gives {100, 200, 600, 300}, where the
		// width reuses HEIGHT (600), matching the rectangles main builds for those dialogs.
		x0 = x.add(X_OFFSET);
		y0 = y.add(Y_OFFSET);
		w0 = HEIGHT;
		h0 = INFO_HEIGHT;
		position.rawset(1, x0);
		position.rawset(2, y0);
		position.rawset(3, w0);
		position.rawset(4, h0);
		comp.set(POSITION, position);
		comp = globals.get(MANAGER_WINDOW);
		comp = comp.get(PRODUCT_RUNNING_DIALOG);
		position = LuaValue.tableOf(4, 0);
		x0 = x.add(X_OFFSET);
		y0 = y.add(Y_OFFSET);
		w0 = HEIGHT;
		h0 = INFO_HEIGHT;
		position.rawset(1, x0);
		position.rawset(2, y0);
		position.rawset(3, w0);
		position.rawset(4, h0);
		comp.set(POSITION, position);
		return NONE;
	}
}
