/*
 * Builds the Lua module for an available-products dialog panel and stores its fields in the
 * environment passed to initupvalue1. onInvoke creates the template with `ui.internalDialog` and
 * sets the panel's look and layout fields. It then builds every child widget through the ui
 * factory functions and records them in a components table. Each event handler is a separate
 * function object given the same env, so all of them read and write one shared table.
 * onSelectionChanged requests details, productInfoDownloaded fills selectedProduct and enables
 * buttons, and the click handlers read it back.
 */
package lua;

import org.luaj.vm2.LuaString;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;
import org.luaj.vm2.lib.VarArgFunction;

public class ui_panels_availableProducts extends VarArgFunction{
	/**
	 * Shared environment table. It is set only by initupvalue1 and handed to every handler created
	 * in onInvoke.
	 */
	LuaValue env;
	final static LuaValue UI = LuaString.valueOf("ui");
	final static LuaValue INTERNAL_DIALOG = LuaString.valueOf("internalDialog");
	final static LuaValue TEMPLATE =  LuaString.valueOf("template");
	final static LuaValue VISIBLE =  LuaString.valueOf("visible");
	final static LuaValue INT_1 =  LuaValue.valueOf(1);
	final static LuaValue FG_COLOR =  LuaString.valueOf("fgColor");
	final static LuaValue RADIUS =  LuaString.valueOf("radius");
	final static LuaValue INT_5 =  LuaValue.valueOf(5);
	final static LuaValue INT_0 =  LuaValue.valueOf(0);
	final static LuaValue INT_800 =  LuaValue.valueOf(800);
	final static LuaValue INT_600 =  LuaValue.valueOf(600);
	final static LuaValue POSITION =  LuaString.valueOf("position");
	final static LuaValue SIZE =  LuaString.valueOf("size");
	final static LuaValue MOVABLE =  LuaString.valueOf("movable");
	final static LuaValue SELECTED_PRODUCT =  LuaString.valueOf("selectedProduct");
	final static LuaValue IMAGE =  LuaString.valueOf("image");
	final static LuaValue INT_10 =  LuaValue.valueOf(10);
	final static LuaValue INT_590 =  LuaValue.valueOf(590);
	final static LuaValue HALIGN =  LuaString.valueOf("halign");
	final static LuaValue VALIGN =  LuaString.valueOf("valign");
	final static LuaValue INT_MINUS_1 =  LuaValue.valueOf(-1);
	final static LuaValue IMG =  LuaString.valueOf("img");
	final static LuaValue IMG_PATH =  LuaString.valueOf("img/airfoillabs-pm.png");
	final static LuaValue LABEL =  LuaString.valueOf("label");
	final static LuaValue INT_610 =  LuaValue.valueOf(610);
	final static LuaValue INT_528 =  LuaValue.valueOf(528);
	final static LuaValue INT_500 =  LuaValue.valueOf(500);
	final static LuaValue INT_20 =  LuaValue.valueOf(20);
	final static LuaValue TEXT =  LuaString.valueOf("text");
	final static LuaValue TITLE_TEXT = LuaString.valueOf("AVAILABLE ADDONS");
	final static LuaValue INT_50 =  LuaValue.valueOf(50);
	final static LuaValue INT_480 =  LuaValue.valueOf(480);
	final static LuaValue INT_300 =  LuaValue.valueOf(300);
	final static LuaValue INT_30 =  LuaValue.valueOf(30);
	final static LuaValue PRODUCT_HEADER =  LuaString.valueOf("Product");
	final static LuaValue INT_515 =  LuaValue.valueOf(515);
	final static LuaValue PUBLISHER_HEADER =  LuaString.valueOf("Publisher");
	final static LuaValue SCROLL_PANE =  LuaString.valueOf("scrollPane");
	final static LuaValue INT_180 =  LuaValue.valueOf(180);
	final static LuaValue INT_780 =  LuaValue.valueOf(780);
	final static LuaValue MANAGER =  LuaString.valueOf("manager");
	final static LuaValue PRODUCT_LIST_BOX =  LuaString.valueOf("productListBox");
	final static LuaValue IS_CHILD_COMPONENT =  LuaString.valueOf("isChildComponent");
	final static LuaValue DISPLAY_FORMAT =  LuaString.valueOf("displayFormat");
	final static LuaValue INT_2 =  LuaValue.valueOf(2);
	final static LuaValue INT_770 =  LuaValue.valueOf(770);
	final static LuaValue INT_290 =  LuaValue.valueOf(290);
	final static LuaValue ITEMS =  LuaString.valueOf("items");
	final static LuaValue ON_SELECTION_CHANGED =  LuaString.valueOf("onSelectionChanged");
	final static LuaValue CONTENT =  LuaString.valueOf("content");
	final static LuaValue PRODUCT_LIST =  LuaString.valueOf("productList");
	final static LuaValue PUSH_BUTTON =  LuaString.valueOf("pushButton");
	final static LuaValue INT_670 =  LuaValue.valueOf(670);
	final static LuaValue INT_65 =  LuaValue.valueOf(65);
	final static LuaValue INT_120 =  LuaValue.valueOf(120);
	final static LuaValue INSTALL_TEXT =  LuaString.valueOf("Install");
	final static LuaValue ENABLED =  LuaString.valueOf("enabled");
	final static LuaValue ON_CLICKED =  LuaString.valueOf("onClicked");
	final static LuaValue INSTALL_BUTTON =  LuaString.valueOf("installButton");
	final static LuaValue INT_200 =  LuaValue.valueOf(200);
	final static LuaValue XJET =  LuaString.valueOf("xjet");
	final static LuaValue SYSTEM =  LuaString.valueOf("system");
	final static LuaValue GET_PLATFORM =  LuaString.valueOf("getPlatform");
	final static LuaValue MACOSX =  LuaString.valueOf("MACOSX");
	final static LuaValue SHOW_PRODUCT_PAGE_TEXT =  LuaString.valueOf("Show product page");
	final static LuaValue URL_BUTTON =  LuaString.valueOf("urlButton");
	final static LuaValue HLINE =  LuaString.valueOf("hline");
	final static LuaValue INT_790 =  LuaValue.valueOf(790);
	final static LuaValue HALF =  LuaValue.valueOf(0.5);
	final static LuaValue INT_100 =  LuaValue.valueOf(100);
	final static LuaValue INT_75 =  LuaValue.valueOf(75);
	final static LuaValue TEXT_AREA =  LuaString.valueOf("textArea");
	final static LuaValue EMPTY =  LuaString.valueOf("");
	final static LuaValue POST_INIT =  LuaString.valueOf("postInit");
	final static LuaValue INFO_SCROLL =  LuaString.valueOf("infoScroll");
	final static LuaValue DEF_PUSH_BUTTON =  LuaString.valueOf("defPushButton");
	final static LuaValue INT_650 =  LuaValue.valueOf(650);
	final static LuaValue INT_140 =  LuaValue.valueOf(140);
	final static LuaValue CLOSE_TEXT =  LuaString.valueOf("Close");
	final static LuaValue CLOSE_BUTTON =  LuaString.valueOf("closeButton");
	final static LuaValue COMPONENTS =  LuaString.valueOf("components");
	final static LuaValue SET_VISIBLE =  LuaString.valueOf("setVisible");

	/**
	 * Runs in a fixed order: template and panel fields first, then the widgets, then postInit and
	 * setVisible. Calling it again replaces each of these env entries with freshly built widgets
	 * and handlers.
	 */
	public final Varargs onInvoke(Varargs args) {
		args = args.subargs(1);
		LuaValue panel = env.get(UI);
		panel = panel.get(INTERNAL_DIALOG);
		LuaValue value = LuaValue.tableOf(0,0);
		// The dialog result is stored under template. The fields set next go on env itself, not on
		// that result.
		panel = panel.call(value);
		env.set(TEMPLATE,panel);
		env.set(VISIBLE,LuaValue.TRUE);
		// A four-slot array of ones stored as fgColor. tableOf's counts only presize the array and
		// hash parts, and rawset fills slots 1 to 4 without invoking metamethods.
		panel = LuaValue.tableOf(4,0);
		value =  INT_1;
		LuaValue props =  INT_1;
		LuaValue pos =  INT_1;
		LuaValue size =  INT_1;
		panel.rawset(1, value);
		panel.rawset(2, props);
		panel.rawset(3, pos);
		panel.rawset(4, size);
		env.set(FG_COLOR,panel);
		env.set(RADIUS,INT_5);
		// position gets {0, 0, 800, 600} and size gets {800, 600}, reusing the same two constants.
		panel = LuaValue.tableOf(4,0);
		value =  INT_0;
		props =  INT_0;
		pos =  INT_800;
		size =  INT_600;
		panel.rawset(1, value);
		panel.rawset(2, props);
		panel.rawset(3, pos);
		panel.rawset(4, size);
		env.set(POSITION,panel);
		panel = LuaValue.tableOf(2,0);
		value =  INT_800;
		props =  INT_600;
		panel.rawset(1, value);
		panel.rawset(2, props);
		env.set(SIZE,panel);
		env.set(MOVABLE,LuaValue.FALSE);
		// selectedProduct starts as an empty table, so indexing it before any download yields nil
		// fields rather than an error.
		panel = LuaValue.tableOf(0,0);
		env.set(SELECTED_PRODUCT,panel);
		/* components */
		panel = LuaValue.tableOf(5,5);
		// Image widget with position {10, 590, 0, 0}; halign 1 and valign -1 are passed through as
		// given.
		value = env.get(UI);
		value = value.get(IMAGE);
		props = LuaValue.tableOf(0,4);
		pos = LuaValue.tableOf(4,0);
		size =  INT_10;
		LuaValue width =  INT_590;
		LuaValue height =  INT_0;
		LuaValue extra =  INT_0;
		pos.rawset(1, size);
		pos.rawset(2, width);
		pos.rawset(3, height);
		pos.rawset(4, extra);
		props.set(POSITION,pos);
		props.set(HALIGN,INT_1);
		props.set(VALIGN,INT_MINUS_1);
		props.set(IMG,IMG_PATH);
		value = value.call(props);
		// Title label. From here on the locals value, props, pos, size and width are reused to
		// hold finished widgets, so their names no longer describe their contents.
		props = env.get(UI);
		props = props.get(LABEL);
		pos = LuaValue.tableOf(0,2);
		size = LuaValue.tableOf(4,0);
		width =  INT_610;
		height =  INT_528;
		extra =  INT_500;
		LuaValue last =  INT_20;
		size.rawset(1, width);
		size.rawset(2, height);
		size.rawset(3, extra);
		size.rawset(4, last);
		pos.set(POSITION,size);
		pos.set(TEXT,TITLE_TEXT);
		props = props.call(pos);
		// The Product and Publisher header labels share 480, 300 and 30 and differ only in the
		// first slot, 50 versus 515.
		pos = env.get(UI);
		pos = pos.get(LABEL);
		size = LuaValue.tableOf(0,2);
		width = LuaValue.tableOf(4,0);
		height =  INT_50;
		extra =  INT_480;
		last =  INT_300;
		LuaValue last2 =  INT_30;
		width.rawset(1, height);
		width.rawset(2, extra);
		width.rawset(3, last);
		width.rawset(4, last2);
		size.set(POSITION,width);
		size.set(TEXT,PRODUCT_HEADER);
		pos = pos.call(size);
		size = env.get(UI);
		size = size.get(LABEL);
		width = LuaValue.tableOf(0,2);
		height = LuaValue.tableOf(4,0);
		extra =  INT_515;
		last =  INT_480;
		last2 =  INT_300;
		LuaValue last3 =  INT_30;
		height.rawset(1, extra);
		height.rawset(2, last);
		height.rawset(3, last2);
		height.rawset(4, last3);
		width.set(POSITION,height);
		width.set(TEXT,PUBLISHER_HEADER);
		size = size.call(width);
		// The product list is a scroll pane whose content is a productListBox. The list box is
		// built first because the scroll pane factory receives it in its property table.
		width = env.get(UI);
		width = width.get(SCROLL_PANE);
		height = LuaValue.tableOf(0,2);
		extra = LuaValue.tableOf(4,0);
		last =  INT_10;
		last2 =  INT_180;
		last3 =  INT_780;
		LuaValue last4 =  INT_300;
		extra.rawset(1, last);
		extra.rawset(2, last2);
		extra.rawset(3, last3);
		extra.rawset(4, last4);
		height.set(POSITION,extra);
		extra = env.get(UI);
		extra = extra.get(MANAGER);
		extra = extra.get(PRODUCT_LIST_BOX);
		last = LuaValue.tableOf(0,5);
		// displayFormat 2 and isChildComponent false are passed through unchanged. items starts as
		// an empty table and is replaced by setVisible.
		last.set(IS_CHILD_COMPONENT,LuaValue.FALSE);
		last.set(DISPLAY_FORMAT,INT_2);
		last2 = LuaValue.tableOf(4,0);
		last3 =  INT_0;
		last4 =  INT_0;
		LuaValue left =  INT_770;
		LuaValue right =  INT_290;
		last2.rawset(1, last3);
		last2.rawset(2, last4);
		last2.rawset(3, left);
		last2.rawset(4, right);
		last.set(POSITION,last2);
		last2 = LuaValue.tableOf(0,0);
		last.set(ITEMS,last2);
		// The selection handler shares env, so its `this` lookups resolve against the same table
		// the other handlers use.
		ui_panels_availableProducts$onSelectionChanged onSelectionChanged = new ui_panels_availableProducts$onSelectionChanged();
		onSelectionChanged.env = env;
		last.set(ON_SELECTION_CHANGED,onSelectionChanged);
		extra = extra.call(last);
		height.set(CONTENT,extra);
		width = width.call(height);
		panel.set(PRODUCT_LIST,width);
		width = env.get(UI);
		width = width.get(PUSH_BUTTON);
		height = LuaValue.tableOf(0,4);
		extra = LuaValue.tableOf(4,0);
		last =  INT_670;
		last2 =  INT_65;
		last3 =  INT_120;
		last4 =  INT_30;
		extra.rawset(1, last);
		extra.rawset(2, last2);
		extra.rawset(3, last3);
		extra.rawset(4, last4);
		height.set(POSITION,extra);
		height.set(TEXT,INSTALL_TEXT);
		// Install starts disabled. onSelectionChanged disables it again on each new selection, and
		// productInfoDownloaded enables it when matching details arrive.
		height.set(ENABLED,LuaValue.FALSE);
		ui_panels_availableProducts$onClicked onClicked = new ui_panels_availableProducts$onClicked();
		onClicked.env = env;
		height.set(ON_CLICKED,onClicked);
		width = width.call(height);
		panel.set(INSTALL_BUTTON,width);
		width = env.get(UI);
		width = width.get(PUSH_BUTTON);
		height = LuaValue.tableOf(0,5);
		extra = LuaValue.tableOf(4,0);
		last =  INT_10;
		last2 =  INT_65;
		last3 =  INT_200;
		last4 =  INT_30;
		extra.rawset(1, last);
		extra.rawset(2, last2);
		extra.rawset(3, last3);
		extra.rawset(4, last4);
		height.set(POSITION,extra);
		extra = env.get(XJET);
		extra = extra.get(SYSTEM);
		extra = extra.get(GET_PLATFORM);
		// getPlatform is called once, while building. The button is visible for any platform value
		// other than the string MACOSX, and this choice is not re-evaluated later in this code.
		extra = extra.call();
		if(!extra.eq_b(MACOSX))
			extra = LuaValue.TRUE;
		else
			extra = LuaValue.FALSE;
		height.set(VISIBLE,extra);
		height.set(TEXT,SHOW_PRODUCT_PAGE_TEXT);
		// Enabled later only by productInfoDownloaded, and only when the downloaded details carry
		// a non-nil productURL.
		height.set(ENABLED,LuaValue.FALSE);
		ui_panels_availableProducts$onClicked$1 openUrlInBrowser = new ui_panels_availableProducts$onClicked$1();
		openUrlInBrowser.env = env;
		height.set(ON_CLICKED,openUrlInBrowser);
		width = width.call(height);
		panel.set(URL_BUTTON,width);
		// Horizontal line widget. Its fgColor array ends in 0.5, whereas the panel-level array is
		// all ones. The built line stays in width until it goes into array slot 5.
		width = env.get(UI);
		width = width.get(HLINE);
		height = LuaValue.tableOf(0,2);
		extra = LuaValue.tableOf(4,0);
		last =  INT_5;
		last2 =  INT_50;
		last3 =  INT_790;
		last4 =  INT_5;
		extra.rawset(1, last);
		extra.rawset(2, last2);
		extra.rawset(3, last3);
		extra.rawset(4, last4);
		height.set(POSITION,extra);
		extra = LuaValue.tableOf(4,0);
		last =  INT_1;
		last2 =  INT_1;
		last3 =  INT_1;
		last4 =  HALF;
		extra.rawset(1, last);
		extra.rawset(2, last2);
		extra.rawset(3, last3);
		extra.rawset(4, last4);
		height.set(FG_COLOR,extra);
		width = width.call(height);
		// Info scroll pane holding a text area that starts empty. onSelectionChanged and
		// productInfoDownloaded later replace that text through infoScroll.content.text.
		height = env.get(UI);
		height = height.get(SCROLL_PANE);
		extra = LuaValue.tableOf(0,3);
		last = LuaValue.tableOf(4,0);
		last2 =  INT_10;
		last3 =  INT_100;
		last4 =  INT_780;
		LuaValue last5 =  INT_75;
		last.rawset(1, last2);
		last.rawset(2, last3);
		last.rawset(3, last4);
		last.rawset(4, last5);
		extra.set(POSITION,last);
		last = env.get(UI);
		last = last.get(TEXT_AREA);
		last2 = LuaValue.tableOf(0,3);
		last2.set(IS_CHILD_COMPONENT,LuaValue.FALSE);
		last3 = LuaValue.tableOf(4,0);
		last4 =  INT_0;
		last5 =  INT_0;
		LuaValue first =  INT_770;
		LuaValue second =  INT_65;
		last3.rawset(1, last4);
		last3.rawset(2, last5);
		last3.rawset(3, first);
		last3.rawset(4, second);
		last2.set(POSITION,last3);
		last2.set(TEXT,EMPTY);
		last = last.call(last2);
		extra.set(CONTENT,last);
		// This postInit belongs to the scroll pane's property table. It is separate from the
		// panel-level postInit stored on env further down.
		ui_panels_availableProducts$postInit postInit = new ui_panels_availableProducts$postInit();
		postInit.env = env;
		extra.set(POST_INIT,postInit);
		height = height.call(extra);
		panel.set(INFO_SCROLL,height);
		// Close is a defPushButton, enabled from the start, whose handler fires
		// closeButtonPressed.
		height = env.get(UI);
		height = height.get(DEF_PUSH_BUTTON);
		extra = LuaValue.tableOf(0,4);
		last = LuaValue.tableOf(4,0);
		last2 =  INT_650;
		last3 =  INT_10;
		last4 =  INT_140;
		last5 =  INT_30;
		last.rawset(1, last2);
		last.rawset(2, last3);
		last.rawset(3, last4);
		last.rawset(4, last5);
		extra.set(POSITION,last);
		extra.set(TEXT,CLOSE_TEXT);
		extra.set(ENABLED,LuaValue.TRUE);
		ui_panels_availableProducts$onClicked$2 onClicked1 = new ui_panels_availableProducts$onClicked$2();
		onClicked1.env = env;
		extra.set(ON_CLICKED,onClicked1);
		height = height.call(extra);
		panel.set(CLOSE_BUTTON,height);
		// The array slots take the widgets not stored by name: image, title label, Product header,
		// Publisher header and horizontal line, in that order, read from the reused locals.
		panel.rawset(1, value);
		panel.rawset(2, props);
		panel.rawset(3, pos);
		panel.rawset(4, size);
		panel.rawset(5, width);
		env.set(COMPONENTS,panel);
		/* postInit */
		ui_panels_availableProducts$postInit$1 panelPostInit = new ui_panels_availableProducts$postInit$1();
		panelPostInit.env = env;
		// Panel-level postInit. It is what registers productInfoDownloaded with the product
		// manager, so without it the download callback is never registered.
		env.set(POST_INIT,panelPostInit);
		/* setVisible */
		ui_panels_availableProducts$setVisible setVisible = new ui_panels_availableProducts$setVisible();
		setVisible.env = env;
		// The list box's items table starts empty, and setVisible called with a truthy argument is
		// what replaces it with the available products.
		env.set(SET_VISIBLE,setVisible);
		return LuaValue.NONE;
	}

	/**
	 * Receives the environment table. It must be called before onInvoke, or the first env access
	 * throws a NullPointerException because env starts null.
	 */
	final public void initupvalue1(LuaValue env) {
		this.env = env;
	}
}
