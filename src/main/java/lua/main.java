/*
 * Main chunk that builds the manager window and publishes it as the global managerWindow. It
 * requires pmstylesheet, then fills an argument table with an 800x600 position and size, centred
 * positioning, and seven components made by factories under ui.panels and ui.infoDialog, each
 * given handler objects that share this chunk's globals. The table goes through ui.dialog, whose
 * results follow the title into xjet.ui.createWindow. The window is stored before
 * xjet.comp.postInitComponent is called on it. initupvalue1 must run before onInvoke, since every
 * lookup goes through globals.
 */
package lua;

import org.luaj.vm2.LuaString;
import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;
import org.luaj.vm2.lib.VarArgFunction;

/**
 * Builds the Product Manager window with its panels and dialogs.
 */
public class main extends VarArgFunction {
/**
 * The Lua environment. It is set by initupvalue1 and copied into each handler before that handler
 * is registered.
 */
LuaValue globals;
static final LuaValue REQUIRE = LuaString.valueOf("require");
static final LuaValue PMSTYLESHEET = LuaString.valueOf("pmstylesheet");
static final LuaValue XJET = LuaString.valueOf("xjet");
static final LuaValue UI = LuaString.valueOf("ui");
static final LuaValue CREATE_WINDOW = LuaString.valueOf("createWindow");
static final LuaValue TITLE = LuaString.valueOf("Product Manager");
static final LuaValue DIALOG = LuaString.valueOf("dialog");
static final LuaValue ZERO = LuaValue.valueOf(0);
static final LuaValue WIDTH = LuaValue.valueOf(800);
static final LuaValue HEIGHT = LuaValue.valueOf(600);
static final LuaValue POSITION = LuaString.valueOf("position");
static final LuaValue SIZE = LuaString.valueOf("size");
static final LuaValue POSITIONING_MODE = LuaString.valueOf("positioningMode");
static final LuaValue CENTER_ON_MONITOR = LuaString.valueOf("WindowCenterOnMonitor");
static final LuaValue PANELS = LuaString.valueOf("panels");
static final LuaValue INSTALLED_PRODUCTS = LuaString.valueOf("installedProducts");
static final LuaValue VISIBLE = LuaString.valueOf("visible");
static final LuaValue ON_INSTALL_BUTTON_PRESSED = LuaString.valueOf("onInstallButtonPressed");
static final LuaValue ON_UNINSTALL_BUTTON_PRESSED = LuaString.valueOf("onUninstallButtonPressed");
static final LuaValue ON_UPDATE_BUTTON_PRESSED = LuaString.valueOf("onUpdateButtonPressed");
static final LuaValue ON_CLOSE_BUTTON_PRESSED = LuaString.valueOf("onCloseButtonPressed");
static final LuaValue INSTALLED = LuaString.valueOf("installed");
static final LuaValue AVAILABLE_PRODUCTS = LuaString.valueOf("availableProducts");
static final LuaValue AVAILABLE = LuaString.valueOf("available");
static final LuaValue INSTALL_WIZARD = LuaString.valueOf("installWizard");
static final LuaValue REMOVE_DIALOG = LuaString.valueOf("removeDialog");
static final LuaValue INFO_DIALOG = LuaString.valueOf("infoDialog");
static final LuaValue INFO_X = LuaValue.valueOf(100);
static final LuaValue INFO_Y = LuaValue.valueOf(200);
static final LuaValue INFO_HEIGHT = LuaValue.valueOf(300);
static final LuaValue MESSAGE = LuaString.valueOf("message");
static final LuaValue UPDATE_REQUIRED_MESSAGE = LuaString.valueOf("The product requires an update of the XJet plugin. Please update XJet plugin and restart XPlane / Product Manager first.");
static final LuaValue RADIUS = LuaString.valueOf("radius");
static final LuaValue RADIUS_VALUE = LuaValue.valueOf(5);
static final LuaValue DEPTH = LuaString.valueOf("depth");
static final LuaValue DEPTH_VALUE = LuaValue.valueOf(10);
static final LuaValue XJET_UPDATE_REQUIRED_DIALOG = LuaString.valueOf("xjetUpdateRequiredDialog");
static final LuaValue RUNNING_MESSAGE = LuaString.valueOf("The aircraft you have selected is currently running. Please load another aircraft into X-Plane or run the Product Manager as a standalone application to proceed with the update.");
static final LuaValue PRODUCT_RUNNING_DIALOG = LuaString.valueOf("productRunningDialog");
static final LuaValue XJET_UPDATE_DIALOG = LuaString.valueOf("xjetUpdateDialog");
static final LuaValue COMPONENTS = LuaString.valueOf("components");
static final LuaValue ON_POSITION_CHANGED = LuaString.valueOf("onPositionChanged");
static final LuaValue POST_INIT = LuaString.valueOf("postInit");
static final LuaValue MANAGER_WINDOW = LuaString.valueOf("managerWindow");
static final LuaValue COMP = LuaString.valueOf("comp");
static final LuaValue POST_INIT_COMPONENT = LuaString.valueOf("postInitComponent");
	
	public main() {
	}
	
	public final Varargs onInvoke(Varargs args) {
		// args is not read after this point, so the chunk's arguments do not affect the window
		// that is built.
		args = args.subargs(1);
		
		// The stylesheet module is required before any factory below is called.
		globals.get(REQUIRE).call(PMSTYLESHEET);
		LuaValue createWindow = globals.get(XJET).get(UI).get(CREATE_WINDOW);
		LuaValue title = TITLE;
		// dialog is looked up here but invoked only after the argument table is complete.
		LuaValue dialog = globals.get(UI).get(DIALOG);
		
		// The hash part is sized for the six keys set below: position, size, positioningMode,
		// components, onPositionChanged and postInit.
		LuaTable windowArgs = LuaValue.tableOf(0, 6);
		LuaTable position = LuaValue.tableOf(4, 0);
		LuaValue x = ZERO;
		LuaValue y = ZERO;
		LuaValue w = WIDTH;
		LuaValue h = HEIGHT;
		position.rawset(1, x);
		position.rawset(2, y);
		position.rawset(3, w);
		position.rawset(4, h);
		// The window rectangle {0, 0, 800, 600} is the same one onPositionChanged later gives the
		// full-size panels.
		windowArgs.set(POSITION, position);
		
		// The position variable and x and y are reused here for a two-element size table {800,
		// 600}.
		position = LuaValue.tableOf(2, 0);
		x = WIDTH;
		y = HEIGHT;
		position.rawset(1, x);
		position.rawset(2, y);
		windowArgs.set(SIZE, position);
		
		windowArgs.set(POSITIONING_MODE, CENTER_ON_MONITOR);
		// Each component is stored under the same key that onPositionChanged and postInit read
		// back from managerWindow.
		LuaTable components = LuaValue.tableOf(0, 7);
		LuaValue component;
		
		{
			LuaValue panelFactory = globals.get(UI).get(PANELS).get(INSTALLED_PRODUCTS);
			LuaTable compArgs = LuaValue.tableOf(0, 5);
			// The installed-products panel is the only one created visible. The other components
			// set visible to false, except xjetUpdateDialog, which passes no visible key.
			compArgs.set(VISIBLE, LuaValue.TRUE);
			main$onInstallButtonPressed onInstallButtonPressed = new main$onInstallButtonPressed();
			// Each handler receives globals before it is stored; a handler called while its
			// globals field is null would throw a NullPointerException on its first lookup.
			onInstallButtonPressed.globals = globals;
			compArgs.set(ON_INSTALL_BUTTON_PRESSED, onInstallButtonPressed);
			main$onUninstallButtonPressed onUninstallButtonPressed = new main$onUninstallButtonPressed();
			onUninstallButtonPressed.globals = globals;
			compArgs.set(ON_UNINSTALL_BUTTON_PRESSED, onUninstallButtonPressed);
			main$onUpdateButtonPressed onUpdateButtonPressed = new main$onUpdateButtonPressed();
			onUpdateButtonPressed.globals = globals;
			compArgs.set(ON_UPDATE_BUTTON_PRESSED, onUpdateButtonPressed);
			main$onCloseButtonPressed onCloseButtonPressed = new main$onCloseButtonPressed();
			onCloseButtonPressed.globals = globals;
			compArgs.set(ON_CLOSE_BUTTON_PRESSED, onCloseButtonPressed);
			
			// The factory's return value, not compArgs, is what gets stored under installed.
			component = panelFactory.call(compArgs);
			components.set(INSTALLED, component);
		}
		
		{
			LuaValue panelFactory = globals.get(UI).get(PANELS).get(AVAILABLE_PRODUCTS);
			LuaTable compArgs = LuaValue.tableOf(0, 3);
			compArgs.set(VISIBLE, LuaValue.FALSE);
			// The numbered close handlers are separate classes because each one hides a different
			// component and restores a different view.
			main$onCloseButtonPressed$1 onCloseButtonPressed = new main$onCloseButtonPressed$1();
			onCloseButtonPressed.globals = globals;
			compArgs.set(ON_CLOSE_BUTTON_PRESSED, onCloseButtonPressed);
			main$onInstallButtonPressed$1 onInstallButtonPressed = new main$onInstallButtonPressed$1();
			onInstallButtonPressed.globals = globals;
			compArgs.set(ON_INSTALL_BUTTON_PRESSED, onInstallButtonPressed);
			component = panelFactory.call(compArgs);
			components.set(AVAILABLE, component);
		}
		
		{
			LuaValue panelFactory = globals.get(UI).get(PANELS).get(INSTALL_WIZARD);
			LuaTable compArgs = LuaValue.tableOf(0, 2);
			compArgs.set(VISIBLE, LuaValue.FALSE);
			// The install wizard's and remove dialog's close handlers share one body, and both
			// refresh the installed list on close.
			main$onCloseButtonPressed$2 onCloseButtonPressed = new main$onCloseButtonPressed$2();
			onCloseButtonPressed.globals = globals;
			compArgs.set(ON_CLOSE_BUTTON_PRESSED, onCloseButtonPressed);
			component = panelFactory.call(compArgs);
			components.set(INSTALL_WIZARD, component);
		}
		
		{
			LuaValue panelFactory = globals.get(UI).get(PANELS).get(REMOVE_DIALOG);
			LuaTable compArgs = LuaValue.tableOf(0, 2);
			compArgs.set(VISIBLE, LuaValue.FALSE);
			main$onCloseButtonPressed$3 onCloseButtonPressed = new main$onCloseButtonPressed$3();
			onCloseButtonPressed.globals = globals;
			compArgs.set(ON_CLOSE_BUTTON_PRESSED, onCloseButtonPressed);
			component = panelFactory.call(compArgs);
			components.set(REMOVE_DIALOG, component);
		}
		
		{
			LuaValue infoDialogFactory = globals.get(UI).get(INFO_DIALOG);
			LuaTable dialogArgs = LuaValue.tableOf(0, 6);
			// The table is {100, 200, 600, 300}. This matches the product-running dialog below and
			// the layout in onPositionChanged.
			LuaValue position2 = LuaValue.tableOf(4, 0);
			LuaValue x2 = INFO_X;
			LuaValue y2 = INFO_Y;
			LuaValue w2 = HEIGHT;
			LuaValue h2 = INFO_HEIGHT;
			position2.rawset(1, x2);
			position2.rawset(2, y2);
			position2.rawset(3, w2);
			position2.rawset(4, h2);
			dialogArgs.set(POSITION, position2);
			dialogArgs.set(MESSAGE, UPDATE_REQUIRED_MESSAGE);
			dialogArgs.set(RADIUS, RADIUS_VALUE);
			dialogArgs.set(DEPTH, DEPTH_VALUE);
			// Both info dialogs start hidden and are shown only by the update and install
			// handlers.
			dialogArgs.set(VISIBLE, LuaValue.FALSE);
			main$onCloseButtonPressed$4 onCloseButtonPressed = new main$onCloseButtonPressed$4();
			onCloseButtonPressed.globals = globals;
			dialogArgs.set(ON_CLOSE_BUTTON_PRESSED, onCloseButtonPressed);
			component = infoDialogFactory.call(dialogArgs);
			components.set(XJET_UPDATE_REQUIRED_DIALOG, component);
		}
		
		{
			// This dialog uses the same geometry, radius and depth as the previous one; only the
			// message and the close handler differ.
			LuaValue infoDialogFactory = globals.get(UI).get(INFO_DIALOG);
			LuaTable dialogArgs = LuaValue.tableOf(0, 6);
			LuaValue position2 = LuaValue.tableOf(4, 0);
			LuaValue x2 = INFO_X;
			LuaValue y2 = INFO_Y;
			LuaValue w2 = HEIGHT;
			LuaValue h2 = INFO_HEIGHT;
			position2.rawset(1, x2);
			position2.rawset(2, y2);
			position2.rawset(3, w2);
			position2.rawset(4, h2);
			dialogArgs.set(POSITION, position2);
			dialogArgs.set(MESSAGE, RUNNING_MESSAGE);
			dialogArgs.set(RADIUS, RADIUS_VALUE);
			dialogArgs.set(DEPTH, DEPTH_VALUE);
			dialogArgs.set(VISIBLE, LuaValue.FALSE);
			main$onCloseButtonPressed$5 onCloseButtonPressed = new main$onCloseButtonPressed$5();
			onCloseButtonPressed.globals = globals;
			dialogArgs.set(ON_CLOSE_BUTTON_PRESSED, onCloseButtonPressed);
			component = infoDialogFactory.call(dialogArgs);
			components.set(PRODUCT_RUNNING_DIALOG, component);
		}
		
		{
			LuaValue panelFactory = globals.get(UI).get(PANELS).get(XJET_UPDATE_DIALOG);
			// This factory gets an empty table, with no visible flag and no close handler.
			LuaTable compArgs = LuaValue.tableOf(0, 0);
			component = panelFactory.call(compArgs);
			components.set(XJET_UPDATE_DIALOG, component);
		}
		
		// components is attached only after all seven entries are in place.
		windowArgs.set(COMPONENTS, components);
		main$onPositionChanged onPositionChanged = new main$onPositionChanged();
		onPositionChanged.globals = globals;
		windowArgs.set(ON_POSITION_CHANGED, onPositionChanged);
		// postInit reads the global managerWindow, which is assigned only after createWindow
		// returns, so it depends on being called after that point.
		main$postInit postInit = new main$postInit();
		postInit.globals = globals;
		windowArgs.set(POST_INIT, postInit);
		
		// The dialog's results are passed to createWindow after the title
		Varargs windowDialog = dialog.invoke(windowArgs);
		// arg1 keeps only the first value that createWindow returns.
		LuaValue managerWindow = createWindow.invoke(varargsOf(title, windowDialog)).arg1();
		
		// The window is published before postInitComponent runs, so handlers and postInit can
		// reach it through globals.
		globals.set(MANAGER_WINDOW, managerWindow);
		
		LuaValue postInitComponent = globals.get(XJET).get(COMP).get(POST_INIT_COMPONENT);
		// The window is read back from globals, so postInitComponent receives whatever
		// managerWindow holds after the assignment.
		managerWindow = globals.get(MANAGER_WINDOW);
		postInitComponent.call(managerWindow);
		
		return NONE;
	}
	
	/**
	 * This is the only place in this class that sets globals, and it must be called before
	 * onInvoke.
	 */
	public final void initupvalue1(LuaValue env) {
		globals = env;
	}
}
