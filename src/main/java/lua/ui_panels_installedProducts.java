/*
 * Builds the installed-products dialog. It first creates a template through ui.internalDialog and
 * stores it in env, then writes the dialog settings into env: visible, a white foreground colour,
 * radius 5, an 800 by 600 position and size, selection -1 and movable false. Each child widget is
 * made by calling a ui factory with an argument table. Interactive widgets are stored in a
 * components table under names, and the image, four labels and line go in its array part at 1 to
 * 6. Every callback object receives the same env, and the env-level selection handler is installed
 * last.
 */
package lua;

import org.luaj.vm2.LuaString;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;
import org.luaj.vm2.lib.VarArgFunction;

public class ui_panels_installedProducts extends VarArgFunction {
	/**
	 * Shared environment table that this method reads ui and xjet from and writes the dialog
	 * settings into. It is set by initupvalue1 and copied into each handler object created here.
	 */
	LuaValue env;
	static final LuaValue UI = LuaString.valueOf("ui");
	static final LuaValue INTERNAL_DIALOG = LuaString.valueOf("internalDialog");
	static final LuaValue TEMPLATE = LuaString.valueOf("template");
	static final LuaValue VISIBLE = LuaString.valueOf("visible");
	static final LuaValue ONE = LuaValue.valueOf(1);
	static final LuaValue FG_COLOR = LuaString.valueOf("fgColor");
	static final LuaValue RADIUS = LuaString.valueOf("radius");
	static final LuaValue FIVE = LuaValue.valueOf(5);
	static final LuaValue ZERO = LuaValue.valueOf(0);
	/**
	 * WIDTH and HEIGHT fill both the third and fourth entries of the dialog position and the two
	 * entries of size, so those values agree.
	 */
	static final LuaValue WIDTH = LuaValue.valueOf(800);
	static final LuaValue HEIGHT = LuaValue.valueOf(600);
	static final LuaValue POSITION = LuaString.valueOf("position");
	static final LuaValue SIZE = LuaString.valueOf("size");
	static final LuaValue SELECTION = LuaString.valueOf("selection");
	/**
	 * -1 is the starting selection and the image's valign value. The env-level selection handler
	 * treats any selection <= -1 as nothing selected.
	 */
	static final LuaValue MINUS_ONE = LuaValue.valueOf(-1);
	static final LuaValue MOVABLE = LuaString.valueOf("movable");
	static final LuaValue IMAGE = LuaString.valueOf("image");
	static final LuaValue TEN = LuaValue.valueOf(10);
	static final LuaValue IMAGE_Y = LuaValue.valueOf(590);
	static final LuaValue HALIGN = LuaString.valueOf("halign");
	static final LuaValue VALIGN = LuaString.valueOf("valign");
	static final LuaValue IMG = LuaString.valueOf("img");
	static final LuaValue IMG_PATH = LuaString.valueOf("img/airfoillabs-pm.png");
	static final LuaValue LABEL = LuaString.valueOf("label");
	static final LuaValue TITLE_X = LuaValue.valueOf(610);
	static final LuaValue TITLE_Y = LuaValue.valueOf(528);
	static final LuaValue TITLE_W = LuaValue.valueOf(500);
	static final LuaValue TWENTY = LuaValue.valueOf(20);
	static final LuaValue TEXT = LuaString.valueOf("text");
	static final LuaValue TITLE = LuaString.valueOf("INSTALLED ADDONS");
	static final LuaValue PUBLISHER_X = LuaValue.valueOf(415);
	static final LuaValue LABEL_Y = LuaValue.valueOf(480);
	static final LuaValue LABEL_W = LuaValue.valueOf(300);
	static final LuaValue THIRTY = LuaValue.valueOf(30);
	static final LuaValue PUBLISHER = LuaString.valueOf("Publisher");
	static final LuaValue FIFTY = LuaValue.valueOf(50);
	static final LuaValue PRODUCT = LuaString.valueOf("Product");
	static final LuaValue STATUS_X = LuaValue.valueOf(620);
	static final LuaValue STATUS = LuaString.valueOf("Status");
	static final LuaValue SCROLL_PANE = LuaString.valueOf("scrollPane");
	static final LuaValue SCROLL_Y = LuaValue.valueOf(105);
	static final LuaValue SCROLL_W = LuaValue.valueOf(780);
	static final LuaValue SCROLL_H = LuaValue.valueOf(375);
	static final LuaValue MANAGER = LuaString.valueOf("manager");
	static final LuaValue PRODUCT_LIST_BOX = LuaString.valueOf("productListBox");
	static final LuaValue IS_CHILD_COMPONENT = LuaString.valueOf("isChildComponent");
	static final LuaValue LIST_W = LuaValue.valueOf(770);
	static final LuaValue LIST_H = LuaValue.valueOf(350);
	static final LuaValue XJET = LuaString.valueOf("xjet");
	static final LuaValue PRODUCT_KEY = LuaString.valueOf("product");
	static final LuaValue GET_INSTALLED_PRODUCTS = LuaString.valueOf("getInstalledProducts");
	static final LuaValue ITEMS = LuaString.valueOf("items");
	static final LuaValue ON_SELECTION_CHANGED = LuaString.valueOf("onSelectionChanged");
	static final LuaValue CONTENT = LuaString.valueOf("content");
	static final LuaValue PRODUCT_LIST = LuaString.valueOf("productList");
	static final LuaValue PUSH_BUTTON = LuaString.valueOf("pushButton");
	static final LuaValue UPDATE_X = LuaValue.valueOf(650);
	/**
	 * The update and uninstall buttons share this y value. The install and close buttons use TEN
	 * instead, so the two button rows sit at different heights.
	 */
	static final LuaValue BUTTON_Y = LuaValue.valueOf(65);
	static final LuaValue BUTTON_W = LuaValue.valueOf(140);
	static final LuaValue UPDATE_TEXT = LuaString.valueOf("Update / Fix");
	static final LuaValue ENABLED = LuaString.valueOf("enabled");
	static final LuaValue ON_CLICKED = LuaString.valueOf("onClicked");
	static final LuaValue UPDATE_BUTTON = LuaString.valueOf("updateButton");
	static final LuaValue UNINSTALL_W = LuaValue.valueOf(120);
	static final LuaValue UNINSTALL_TEXT = LuaString.valueOf("Uninstall");
	static final LuaValue UNINSTALL_BUTTON = LuaString.valueOf("uninstallButton");
	static final LuaValue PANELS = LuaString.valueOf("panels");
	static final LuaValue SETTINGS_PANEL = LuaString.valueOf("settingsPanel");
	static final LuaValue DEPTH = LuaString.valueOf("depth");
	static final LuaValue SETTINGS_X = LuaValue.valueOf(730);
	static final LuaValue SETTINGS_Y = LuaValue.valueOf(555);
	static final LuaValue FORTY = LuaValue.valueOf(40);
	static final LuaValue ELLIPSIS = LuaString.valueOf("...");
	static final LuaValue SETTINGS_BUTTON = LuaString.valueOf("settingsButton");
	static final LuaValue HLINE = LuaString.valueOf("hline");
	static final LuaValue HLINE_W = LuaValue.valueOf(790);
	/**
	 * Alpha value for the horizontal line, which otherwise uses the same white channels as the
	 * dialog's fgColor.
	 */
	static final LuaValue HALF = LuaValue.valueOf(0.5d);
	static final LuaValue TEXT_AREA = LuaString.valueOf("textArea");
	static final LuaValue SIXTY = LuaValue.valueOf(60);
	static final LuaValue EMPTY = LuaString.valueOf("");
	static final LuaValue INFO_AREA = LuaString.valueOf("infoArea");
	static final LuaValue INSTALL_X = LuaValue.valueOf(440);
	static final LuaValue INSTALL_W = LuaValue.valueOf(200);
	static final LuaValue INSTALL_TEXT = LuaString.valueOf("Install New Addon");
	static final LuaValue INSTALL_BUTTON = LuaString.valueOf("installButton");
	static final LuaValue DEF_PUSH_BUTTON = LuaString.valueOf("defPushButton");
	static final LuaValue QUIT = LuaString.valueOf("Quit");
	static final LuaValue CLOSE_BUTTON = LuaString.valueOf("closeButton");
	/**
	 * The components table is created with 6 array slots for the unnamed widgets and 8 hash slots.
	 * Those 8 slots match the named entries exactly: productList, updateButton, uninstallButton,
	 * settingsPanel, settingsButton, infoArea, installButton and closeButton.
	 */
	static final LuaValue COMPONENTS = LuaString.valueOf("components");

	@Override
	public final Varargs onInvoke(Varargs args) {
		args = args.subargs(1);
		//	template = ui.internalDialog {}
		LuaValue ui = env.get(UI);
		LuaValue internalDialog = ui.get(INTERNAL_DIALOG);
		// internalDialog is called with an empty table, and its result goes under "template". The
		// settings below are written into env itself, not into that result.
		LuaValue dialogArgs = LuaValue.tableOf(0, 0);
		LuaValue template = internalDialog.call(dialogArgs);
		env.set(TEMPLATE, template);
		//	visible = true
		env.set(VISIBLE, LuaValue.TRUE);
		//	fgColor = { 1, 1, 1, 1 }
		LuaValue fgColor = LuaValue.tableOf(4, 0);
		LuaValue fgRed = ONE;
		LuaValue fgGreen = ONE;
		LuaValue fgBlue = ONE;
		LuaValue fgAlpha = ONE;
		fgColor.rawset(1, fgRed);
		fgColor.rawset(2, fgGreen);
		fgColor.rawset(3, fgBlue);
		fgColor.rawset(4, fgAlpha);
		env.set(FG_COLOR, fgColor);
		//	radius = 5
		env.set(RADIUS, FIVE);
		//	position = { 0, 0, 800, 600 }
		LuaValue dialogPosition = LuaValue.tableOf(4, 0);
		LuaValue dialogX = ZERO;
		LuaValue dialogY = ZERO;
		LuaValue dialogWidth = WIDTH;
		LuaValue dialogHeight = HEIGHT;
		dialogPosition.rawset(1, dialogX);
		dialogPosition.rawset(2, dialogY);
		dialogPosition.rawset(3, dialogWidth);
		dialogPosition.rawset(4, dialogHeight);
		env.set(POSITION, dialogPosition);
		//	size = { 800, 600 }
		LuaValue dialogSize = LuaValue.tableOf(2, 0);
		LuaValue sizeWidth = WIDTH;
		LuaValue sizeHeight = HEIGHT;
		dialogSize.rawset(1, sizeWidth);
		dialogSize.rawset(2, sizeHeight);
		env.set(SIZE, dialogSize);
		//	selection = -1
		env.set(SELECTION, MINUS_ONE);
		//	movable = false
		env.set(MOVABLE, LuaValue.FALSE);
		//	-- components
		//	components = {
		LuaValue components = LuaValue.tableOf(6, 8);
		//	ui.image {
		LuaValue imageUi = env.get(UI);
		LuaValue imageFactory = imageUi.get(IMAGE);
		LuaValue imageArgs = LuaValue.tableOf(0, 4);
		LuaValue imagePosition = LuaValue.tableOf(4, 0);
		LuaValue imageX = TEN;
		LuaValue imageY = IMAGE_Y;
		LuaValue imageWidth = ZERO;
		LuaValue imageHeight = ZERO;
		imagePosition.rawset(1, imageX);
		imagePosition.rawset(2, imageY);
		imagePosition.rawset(3, imageWidth);
		imagePosition.rawset(4, imageHeight);
		imageArgs.set(POSITION, imagePosition);
		// halign 1 and valign -1 are passed unchanged to the image factory.
		imageArgs.set(HALIGN, ONE);
		imageArgs.set(VALIGN, MINUS_ONE);
		imageArgs.set(IMG, IMG_PATH);
		LuaValue img = imageFactory.call(imageArgs);
		//	ui.label { text = "INSTALLED ADDONS" }
		LuaValue siteUi = env.get(UI);
		LuaValue siteLabelFactory = siteUi.get(LABEL);
		LuaValue siteArgs = LuaValue.tableOf(0, 2);
		LuaValue sitePosition = LuaValue.tableOf(4, 0);
		LuaValue siteX = TITLE_X;
		LuaValue siteY = TITLE_Y;
		LuaValue siteWidth = TITLE_W;
		LuaValue siteHeight = TWENTY;
		sitePosition.rawset(1, siteX);
		sitePosition.rawset(2, siteY);
		sitePosition.rawset(3, siteWidth);
		sitePosition.rawset(4, siteHeight);
		siteArgs.set(POSITION, sitePosition);
		siteArgs.set(TEXT, TITLE);
		LuaValue site_label = siteLabelFactory.call(siteArgs);
		//	ui.label { text = "Publisher" }
		LuaValue publisherUi = env.get(UI);
		LuaValue publisherLabelFactory = publisherUi.get(LABEL);
		LuaValue publisherArgs = LuaValue.tableOf(0, 2);
		LuaValue publisherPosition = LuaValue.tableOf(4, 0);
		// The Publisher, Product and Status header labels share y 480, width 300 and height 30.
		// They differ only in x (415, 50 and 620) and text.
		LuaValue publisherX = PUBLISHER_X;
		LuaValue publisherY = LABEL_Y;
		LuaValue publisherWidth = LABEL_W;
		LuaValue publisherHeight = THIRTY;
		publisherPosition.rawset(1, publisherX);
		publisherPosition.rawset(2, publisherY);
		publisherPosition.rawset(3, publisherWidth);
		publisherPosition.rawset(4, publisherHeight);
		publisherArgs.set(POSITION, publisherPosition);
		publisherArgs.set(TEXT, PUBLISHER);
		LuaValue publisher_label = publisherLabelFactory.call(publisherArgs);
		//	ui.label { text = "Product" }
		LuaValue productUi = env.get(UI);
		LuaValue productLabelFactory = productUi.get(LABEL);
		LuaValue productArgs = LuaValue.tableOf(0, 2);
		LuaValue productPosition = LuaValue.tableOf(4, 0);
		LuaValue productX = FIFTY;
		LuaValue productY = LABEL_Y;
		LuaValue productWidth = LABEL_W;
		LuaValue productHeight = THIRTY;
		productPosition.rawset(1, productX);
		productPosition.rawset(2, productY);
		productPosition.rawset(3, productWidth);
		productPosition.rawset(4, productHeight);
		productArgs.set(POSITION, productPosition);
		productArgs.set(TEXT, PRODUCT);
		LuaValue product_label = productLabelFactory.call(productArgs);
		//	ui.label { text = "Status" }
		LuaValue statusUi = env.get(UI);
		LuaValue statusLabelFactory = statusUi.get(LABEL);
		LuaValue statusArgs = LuaValue.tableOf(0, 2);
		LuaValue statusPosition = LuaValue.tableOf(4, 0);
		LuaValue statusX = STATUS_X;
		LuaValue statusY = LABEL_Y;
		LuaValue statusWidth = LABEL_W;
		LuaValue statusHeight = THIRTY;
		statusPosition.rawset(1, statusX);
		statusPosition.rawset(2, statusY);
		statusPosition.rawset(3, statusWidth);
		statusPosition.rawset(4, statusHeight);
		statusArgs.set(POSITION, statusPosition);
		statusArgs.set(TEXT, STATUS);
		LuaValue status_label = statusLabelFactory.call(statusArgs);
		//	productList = ui.scrollPane {
		LuaValue scrollUi = env.get(UI);
		LuaValue scrollPaneFactory = scrollUi.get(SCROLL_PANE);
		LuaValue scrollArgs = LuaValue.tableOf(0, 2);
		LuaValue scrollPosition = LuaValue.tableOf(4, 0);
		LuaValue scrollX = TEN;
		LuaValue scrollY = SCROLL_Y;
		LuaValue scrollWidth = SCROLL_W;
		LuaValue scrollHeight = SCROLL_H;
		scrollPosition.rawset(1, scrollX);
		scrollPosition.rawset(2, scrollY);
		scrollPosition.rawset(3, scrollWidth);
		scrollPosition.rawset(4, scrollHeight);
		scrollArgs.set(POSITION, scrollPosition);
		//	content = ui.manager.productListBox {
		LuaValue listUi = env.get(UI);
		LuaValue manager = listUi.get(MANAGER);
		LuaValue productListBoxFactory = manager.get(PRODUCT_LIST_BOX);
		LuaValue listArgs = LuaValue.tableOf(0, 4);
		// The list box is told it is not a child component, although it is placed inside the
		// scroll pane.
		listArgs.set(IS_CHILD_COMPONENT, LuaValue.FALSE);
		LuaValue listPosition = LuaValue.tableOf(4, 0);
		LuaValue listX = ZERO;
		LuaValue listY = ZERO;
		LuaValue listWidth = LIST_W;
		LuaValue listHeight = LIST_H;
		listPosition.rawset(1, listX);
		listPosition.rawset(2, listY);
		listPosition.rawset(3, listWidth);
		listPosition.rawset(4, listHeight);
		listArgs.set(POSITION, listPosition);
		//	items = xjet.product.getInstalledProducts(true)
		LuaValue xjet = env.get(XJET);
		LuaValue productApi = xjet.get(PRODUCT_KEY);
		LuaValue getInstalledProducts = productApi.get(GET_INSTALLED_PRODUCTS);
		LuaValue includeAll = LuaValue.TRUE;
		// The installed products are fetched once, when this function runs, by calling
		// getInstalledProducts with true. The returned table becomes the list's items, which the
		// click and selection handlers later index with selection + 1.
		LuaValue installedProducts = getInstalledProducts.call(includeAll);
		listArgs.set(ITEMS, installedProducts);
		// The list box gets the forwarding handler, which fires "selectionChanged" on the
		// grandparent of this. It is a different object from the env-level onSelectionChanged set
		// at the end.
		ui_panels_installedProducts$onSelectionChanged listSelectionChanged = new ui_panels_installedProducts$onSelectionChanged();
		listSelectionChanged.env = env;
		listArgs.set(ON_SELECTION_CHANGED, listSelectionChanged);
		LuaValue product_list_box = productListBoxFactory.call(listArgs);
		scrollArgs.set(CONTENT, product_list_box);
		LuaValue scroll_pane = scrollPaneFactory.call(scrollArgs);
		// Stored under productList, the key the click and selection handlers start their
		// content.items lookups from.
		components.set(PRODUCT_LIST, scroll_pane);
		//	updateButton = ui.pushButton {
		LuaValue updateUi = env.get(UI);
		LuaValue updateButtonFactory = updateUi.get(PUSH_BUTTON);
		LuaValue updateArgs = LuaValue.tableOf(0, 4);
		LuaValue updatePosition = LuaValue.tableOf(4, 0);
		LuaValue updateX = UPDATE_X;
		LuaValue updateY = BUTTON_Y;
		LuaValue updateWidth = BUTTON_W;
		LuaValue updateHeight = THIRTY;
		updatePosition.rawset(1, updateX);
		updatePosition.rawset(2, updateY);
		updatePosition.rawset(3, updateWidth);
		updatePosition.rawset(4, updateHeight);
		updateArgs.set(POSITION, updatePosition);
		updateArgs.set(TEXT, UPDATE_TEXT);
		// Update starts disabled; of the code here, only the env-level selection handler can
		// enable it.
		updateArgs.set(ENABLED, LuaValue.FALSE);
		// The plain onClicked class fires "updateButtonPressed" with the selected product.
		ui_panels_installedProducts$onClicked updateClicked = new ui_panels_installedProducts$onClicked();
		updateClicked.env = env;
		updateArgs.set(ON_CLICKED, updateClicked);
		LuaValue update_button = updateButtonFactory.call(updateArgs);
		components.set(UPDATE_BUTTON, update_button);
		//	uninstallButton = ui.pushButton {
		LuaValue uninstallUi = env.get(UI);
		LuaValue uninstallButtonFactory = uninstallUi.get(PUSH_BUTTON);
		LuaValue uninstallArgs = LuaValue.tableOf(0, 4);
		LuaValue uninstallPosition = LuaValue.tableOf(4, 0);
		LuaValue uninstallX = TEN;
		LuaValue uninstallY = BUTTON_Y;
		LuaValue uninstallWidth = UNINSTALL_W;
		LuaValue uninstallHeight = THIRTY;
		uninstallPosition.rawset(1, uninstallX);
		uninstallPosition.rawset(2, uninstallY);
		uninstallPosition.rawset(3, uninstallWidth);
		uninstallPosition.rawset(4, uninstallHeight);
		uninstallArgs.set(POSITION, uninstallPosition);
		uninstallArgs.set(TEXT, UNINSTALL_TEXT);
		// Uninstall also starts disabled and is enabled only by the selection handler, for a
		// non-ORBX product.
		uninstallArgs.set(ENABLED, LuaValue.FALSE);
		// Class $1 fires "uninstallButtonPressed" with the selected product.
		ui_panels_installedProducts$onClicked$1 uninstallClicked = new ui_panels_installedProducts$onClicked$1();
		uninstallClicked.env = env;
		uninstallArgs.set(ON_CLICKED, uninstallClicked);
		LuaValue uninstall_button = uninstallButtonFactory.call(uninstallArgs);
		components.set(UNINSTALL_BUTTON, uninstall_button);
		//	settingsPanel = ui.panels.settingsPanel { depth = 5 }
		LuaValue panelUi = env.get(UI);
		LuaValue panels = panelUi.get(PANELS);
		LuaValue settingsPanelFactory = panels.get(SETTINGS_PANEL);
		LuaValue panelArgs = LuaValue.tableOf(0, 1);
		// The settings panel is created up front with depth 5 and stored as settingsPanel. That is
		// the key the "..." button's handler sets visible on.
		panelArgs.set(DEPTH, FIVE);
		LuaValue settings_panel = settingsPanelFactory.call(panelArgs);
		components.set(SETTINGS_PANEL, settings_panel);
		//	settingsButton = ui.pushButton {
		LuaValue settingsUi = env.get(UI);
		LuaValue settingsButtonFactory = settingsUi.get(PUSH_BUTTON);
		LuaValue settingsArgs = LuaValue.tableOf(0, 3);
		LuaValue settingsPosition = LuaValue.tableOf(4, 0);
		LuaValue settingsX = SETTINGS_X;
		LuaValue settingsY = SETTINGS_Y;
		LuaValue settingsWidth = FORTY;
		LuaValue settingsHeight = THIRTY;
		settingsPosition.rawset(1, settingsX);
		settingsPosition.rawset(2, settingsY);
		settingsPosition.rawset(3, settingsWidth);
		settingsPosition.rawset(4, settingsHeight);
		settingsArgs.set(POSITION, settingsPosition);
		settingsArgs.set(TEXT, ELLIPSIS);
		// Class $2 sets visible on the parent's settingsPanel, not on the settings_panel local.
		ui_panels_installedProducts$onClicked$2 settingsClicked = new ui_panels_installedProducts$onClicked$2();
		settingsClicked.env = env;
		settingsArgs.set(ON_CLICKED, settingsClicked);
		LuaValue settings_button = settingsButtonFactory.call(settingsArgs);
		components.set(SETTINGS_BUTTON, settings_button);
		//	ui.hline {
		LuaValue hlineUi = env.get(UI);
		LuaValue hlineFactory = hlineUi.get(HLINE);
		LuaValue hlineArgs = LuaValue.tableOf(0, 2);
		LuaValue hlinePosition = LuaValue.tableOf(4, 0);
		LuaValue hlineX = FIVE;
		LuaValue hlineY = FIFTY;
		LuaValue hlineWidth = HLINE_W;
		LuaValue hlineHeight = FIVE;
		hlinePosition.rawset(1, hlineX);
		hlinePosition.rawset(2, hlineY);
		hlinePosition.rawset(3, hlineWidth);
		hlinePosition.rawset(4, hlineHeight);
		hlineArgs.set(POSITION, hlinePosition);
		LuaValue hlineColor = LuaValue.tableOf(4, 0);
		LuaValue hlineRed = ONE;
		LuaValue hlineGreen = ONE;
		LuaValue hlineBlue = ONE;
		LuaValue hlineAlpha = HALF;
		hlineColor.rawset(1, hlineRed);
		hlineColor.rawset(2, hlineGreen);
		hlineColor.rawset(3, hlineBlue);
		hlineColor.rawset(4, hlineAlpha);
		hlineArgs.set(FG_COLOR, hlineColor);
		// The line has no name in components and is placed at array slot 6 with the other
		// decorative pieces.
		LuaValue hline = hlineFactory.call(hlineArgs);
		//	infoArea = ui.textArea {
		LuaValue textAreaUi = env.get(UI);
		LuaValue textAreaFactory = textAreaUi.get(TEXT_AREA);
		LuaValue textAreaArgs = LuaValue.tableOf(0, 2);
		LuaValue textAreaPosition = LuaValue.tableOf(4, 0);
		LuaValue textAreaX = TEN;
		LuaValue textAreaY = SIXTY;
		LuaValue textAreaWidth = SCROLL_W;
		LuaValue textAreaHeight = SIXTY;
		textAreaPosition.rawset(1, textAreaX);
		textAreaPosition.rawset(2, textAreaY);
		textAreaPosition.rawset(3, textAreaWidth);
		textAreaPosition.rawset(4, textAreaHeight);
		textAreaArgs.set(POSITION, textAreaPosition);
		// The info area starts with empty text and is stored as infoArea.
		textAreaArgs.set(TEXT, EMPTY);
		LuaValue text_area = textAreaFactory.call(textAreaArgs);
		components.set(INFO_AREA, text_area);
		//	installButton = ui.pushButton {
		LuaValue installUi = env.get(UI);
		LuaValue installButtonFactory = installUi.get(PUSH_BUTTON);
		LuaValue installArgs = LuaValue.tableOf(0, 4);
		LuaValue installPosition = LuaValue.tableOf(4, 0);
		LuaValue installX = INSTALL_X;
		LuaValue installY = TEN;
		LuaValue installWidth = INSTALL_W;
		LuaValue installHeight = THIRTY;
		installPosition.rawset(1, installX);
		installPosition.rawset(2, installY);
		installPosition.rawset(3, installWidth);
		installPosition.rawset(4, installHeight);
		installArgs.set(POSITION, installPosition);
		installArgs.set(TEXT, INSTALL_TEXT);
		// Install and close start enabled, so they work before any product is selected.
		installArgs.set(ENABLED, LuaValue.TRUE);
		ui_panels_installedProducts$onClicked$3 installClicked = new ui_panels_installedProducts$onClicked$3();
		installClicked.env = env;
		installArgs.set(ON_CLICKED, installClicked);
		LuaValue install_button = installButtonFactory.call(installArgs);
		components.set(INSTALL_BUTTON, install_button);
		//	closeButton = ui.defPushButton {
		LuaValue closeUi = env.get(UI);
		// The close button is made with defPushButton rather than pushButton, and is labelled
		// "Quit".
		LuaValue closeButtonFactory = closeUi.get(DEF_PUSH_BUTTON);
		LuaValue closeArgs = LuaValue.tableOf(0, 4);
		LuaValue closePosition = LuaValue.tableOf(4, 0);
		LuaValue closeX = UPDATE_X;
		LuaValue closeY = TEN;
		LuaValue closeWidth = BUTTON_W;
		LuaValue closeHeight = THIRTY;
		closePosition.rawset(1, closeX);
		closePosition.rawset(2, closeY);
		closePosition.rawset(3, closeWidth);
		closePosition.rawset(4, closeHeight);
		closeArgs.set(POSITION, closePosition);
		closeArgs.set(TEXT, QUIT);
		closeArgs.set(ENABLED, LuaValue.TRUE);
		// Class $4 fires "closeButtonPressed"; class $3, used above, fires "installButtonPressed".
		ui_panels_installedProducts$onClicked$4 closeClicked = new ui_panels_installedProducts$onClicked$4();
		closeClicked.env = env;
		closeArgs.set(ON_CLICKED, closeClicked);
		LuaValue close_button = closeButtonFactory.call(closeArgs);
		components.set(CLOSE_BUTTON, close_button);
		//	img, site_label, publisher_label, product_label, status_label, hline
		//	}
		components.rawset(1, img);
		components.rawset(2, site_label);
		components.rawset(3, publisher_label);
		components.rawset(4, product_label);
		components.rawset(5, status_label);
		components.rawset(6, hline);
		// components is published to env only after every widget has been built, so env never
		// holds a partly filled table.
		env.set(COMPONENTS, components);
		//	onSelectionChanged = function(selection)
		ui_panels_installedProducts$onSelectionChanged$1 selectionChanged = new ui_panels_installedProducts$onSelectionChanged$1();
		selectionChanged.env = env;
		env.set(ON_SELECTION_CHANGED, selectionChanged);
		return LuaValue.NONE;
	}

	/**
	 * Must be called before invoking this function, because onInvoke reads env in its first steps.
	 * Handlers built earlier keep the env they were given even if this is called again.
	 */
	public final void initupvalue1(LuaValue env) {
		this.env = env;
	}


}
