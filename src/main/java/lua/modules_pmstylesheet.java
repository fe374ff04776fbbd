/*
 * Builds the user-interface style sheet as Lua tables and stores it under the uidefs key of the
 * environment table. initupvalue1 must run first to hand in that environment. onInvoke then reads
 * the xjet table from it for font draw types and cursors, and builds a colour palette, font
 * descriptors and cursor handles. Every widget style comes from a prototype chain made with the
 * companion new function: buttonStyle falls back to regularTextStyle, which falls back to
 * baseStyle. Nothing is returned; the only result is the write to env.
 */
package lua;

import org.luaj.vm2.LuaString;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;
import org.luaj.vm2.lib.VarArgFunction;

/**
 * Lua chunk body whose only instance state is env; each invocation rebuilds every table from
 * scratch.
 */
public class modules_pmstylesheet extends VarArgFunction {
    /**
     * Environment table supplied through initupvalue1. It must be set before onInvoke, since a
     * null value throws NullPointerException at the first env.get, which is the large font's xjet
     * lookup.
     */
    LuaValue env;
    /**
     * For each palette colour, indices 1 to 3 hold the three components named here, and index 4 is
     * set to ONE.
     */
    static final LuaValue BLUE_R = LuaValue.valueOf(0.0859);
    static final LuaValue BLUE_G = LuaValue.valueOf(0.468);
    static final LuaValue BLUE_B = LuaValue.valueOf(0.707);
    static final LuaValue ONE = LuaValue.valueOf(1);
    static final LuaValue BLUE_NAME = LuaString.valueOf("blue");
    static final LuaValue GRAY_R = LuaValue.valueOf(0.078);
    static final LuaValue GRAY_G = LuaValue.valueOf(0.109);
    /**
     * GRAY_B is also the first component of darkGray and of the base background, so changing it
     * shifts all three colours.
     */
    static final LuaValue GRAY_B = LuaValue.valueOf(0.148);
    static final LuaValue GRAY_NAME = LuaString.valueOf("gray");
    static final LuaValue DARK_GRAY_G = LuaValue.valueOf(0.195);
    static final LuaValue DARK_GRAY_B = LuaValue.valueOf(0.25);
    static final LuaValue DARK_GRAY_NAME = LuaString.valueOf("darkGray");
    static final LuaValue LIGHT_GRAY_R = LuaValue.valueOf(0.277);
    static final LuaValue LIGHT_GRAY_G = LuaValue.valueOf(0.308);
    static final LuaValue LIGHT_GRAY_B = LuaValue.valueOf(0.347);
    static final LuaValue LIGHT_GRAY_NAME = LuaString.valueOf("lightGray");
    static final LuaValue LIGHTEST_GRAY_R = LuaValue.valueOf(0.415);
    static final LuaValue LIGHTEST_GRAY_G = LuaValue.valueOf(0.462);
    static final LuaValue LIGHTEST_GRAY_B = LuaValue.valueOf(0.52);
    static final LuaValue LIGHTEST_GRAY_NAME = LuaString.valueOf("lightestGray");
    static final LuaValue KEY_TYPE = LuaString.valueOf("type");
    static final LuaValue FONT_ROBOTO_MEDIUM = LuaString.valueOf("fonts/roboto-medium.fnt");
    static final LuaValue KEY_SIZE = LuaString.valueOf("size");
    static final LuaValue SIZE_LARGE = LuaValue.valueOf(18);
    static final LuaValue XJET = LuaString.valueOf("xjet");
    static final LuaValue KEY_FONT = LuaString.valueOf("font");
    static final LuaValue DRAW_DISTANT_FIELD = LuaString.valueOf("DT_DISTANT_FIELD");
    static final LuaValue KEY_DRAW_TYPE = LuaString.valueOf("drawType");
    static final LuaValue LARGE = LuaString.valueOf("large");
    static final LuaValue FONT_ROBOTO_CONDENSED = LuaString.valueOf("fonts/roboto-condensed.fnt");
    /**
     * Used as the regular and mono font size and also as the second hotspot coordinate of the
     * handle cursor. To change only one of these, edit that call rather than this constant.
     */
    static final LuaValue SIZE_REGULAR = LuaValue.valueOf(15);
    static final LuaValue REGULAR = LuaString.valueOf("regular");
    static final LuaValue SIZE_SMALL = LuaValue.valueOf(13);
    static final LuaValue SMALL = LuaString.valueOf("small");
    static final LuaValue FONT_UBUNTU_MONO = LuaString.valueOf("fonts/ubuntu-mono.fnt");
    static final LuaValue MONO = LuaString.valueOf("mono");
    static final LuaValue CURSOR_NONE_KEY = LuaString.valueOf("CURSOR_NONE");
    static final LuaValue NONE = LuaString.valueOf("none");
    static final LuaValue CURSOR_DEFAULT_KEY = LuaString.valueOf("CURSOR_DEFAULT");
    static final LuaValue DEFAULT = LuaString.valueOf("default");
    static final LuaValue LOAD_CURSOR = LuaString.valueOf("loadCursor");
    static final LuaValue IMG_BUTTON_CURSOR = LuaString.valueOf("img/mc_button.png");
    static final LuaValue HOTSPOT_BUTTON_X = LuaValue.valueOf(8);
    static final LuaValue HOTSPOT_BUTTON_Y = LuaValue.valueOf(19);
    static final LuaValue HAND = LuaString.valueOf("hand");
    static final LuaValue IMG_HANDLE_CURSOR = LuaString.valueOf("img/mc_handle.png");
    /**
     * Also used as the second coordinate of the text cursor, so the text cursor's hotspot is (10,
     * 7).
     */
    static final LuaValue HOTSPOT_HANDLE = LuaValue.valueOf(7);
    static final LuaValue HANDLE = LuaString.valueOf("handle");
    static final LuaValue IMG_TEXT_CURSOR = LuaString.valueOf("img/mc_text.png");
    /**
     * Reused as a cursor coordinate and as the titleDialog and pushButton insets.
     */
    static final LuaValue TEN = LuaValue.valueOf(10);
    static final LuaValue TEXT = LuaString.valueOf("text");
    static final LuaValue IMG_RESIZE_CURSOR = LuaString.valueOf("img/mc_resize.png");
    static final LuaValue TWENTY_FOUR = LuaValue.valueOf(24);
    static final LuaValue RESIZE = LuaString.valueOf("resize");
    static final LuaValue IMG_RESIZE2_CURSOR = LuaString.valueOf("img/mc_resize2.png");
    static final LuaValue RESIZE2 = LuaString.valueOf("resize2");
    static final LuaValue IMG_RESIZE_H_CURSOR = LuaString.valueOf("img/mc_lft_rgt.png");
    static final LuaValue RESIZE_H = LuaString.valueOf("resizeh");
    static final LuaValue IMG_RESIZE_V_CURSOR = LuaString.valueOf("img/mc_up_dn.png");
    static final LuaValue RESIZE_V = LuaString.valueOf("resizev");
    static final LuaValue IMG_SPLITTER_H = LuaString.valueOf("img/mc_splitter_h.png");
    static final LuaValue SIXTEEN = LuaValue.valueOf(16);
    static final LuaValue H_SPLITTER = LuaString.valueOf("hSplitter");
    static final LuaValue IMG_SPLITTER_V = LuaString.valueOf("img/mc_splitter_v.png");
    static final LuaValue V_SPLITTER = LuaString.valueOf("vSplitter");
    static final LuaValue KEY_FG_COLOR = LuaString.valueOf("fgColor");
    /**
     * Together with GRAY_B and BG_B this forms the base background (0.148, 0.36, 0.92, 1).
     */
    static final LuaValue BG_G = LuaValue.valueOf(0.36);
    static final LuaValue BG_B = LuaValue.valueOf(0.92);
    static final LuaValue KEY_BG_COLOR = LuaString.valueOf("bgColor");
    static final LuaValue KEY_FOCUS_COLOR = LuaString.valueOf("focusColor");
    /**
     * The same value fills all three components of the disabled foreground.
     */
    static final LuaValue DISABLED_FG = LuaValue.valueOf(0.7);
    static final LuaValue KEY_DISABLED_FG_COLOR = LuaString.valueOf("disabledFgColor");
    static final LuaValue KEY_DISABLED_BG_COLOR = LuaString.valueOf("disabledBgColor");
    static final LuaValue KEY_SELECTED_COLOR = LuaString.valueOf("selectedColor");
    static final LuaValue NEW = LuaString.valueOf("new");
    static final LuaValue KEY_TEXT_COLOR = LuaString.valueOf("textColor");
    static final LuaValue KEY_DISABLED_TEXT_COLOR = LuaString.valueOf("disabledTextColor");
    static final LuaValue TWO = LuaValue.valueOf(2);
    static final LuaValue KEY_INSETS = LuaString.valueOf("insets");
    static final LuaValue HIGHLIGHT_R = LuaValue.valueOf(0.113);
    static final LuaValue HIGHLIGHT_G = LuaValue.valueOf(0.625);
    static final LuaValue HIGHLIGHT_B = LuaValue.valueOf(0.945);
    static final LuaValue KEY_HIGHLIGHT_COLOR = LuaString.valueOf("highlightColor");
    static final LuaValue KEY_FONTS = LuaString.valueOf("fonts");
    static final LuaValue KEY_CURSORS = LuaString.valueOf("cursors");
    static final LuaValue FRAME = LuaString.valueOf("frame");
    static final LuaValue PANEL = LuaString.valueOf("panel");
    static final LuaValue TITLE_DIALOG = LuaString.valueOf("titleDialog");
    static final LuaValue CONFIRM_BG_R = LuaValue.valueOf(0.3);
    static final LuaValue ZERO = LuaValue.valueOf(0);
    static final LuaValue CONFIRM_PANEL = LuaString.valueOf("confirmPanel");
    static final LuaValue HLINE = LuaString.valueOf("hline");
    static final LuaValue LABEL = LuaString.valueOf("label");
    static final LuaValue TEXT_AREA = LuaString.valueOf("textArea");
    static final LuaValue KEY_SELECTED_TEXT_COLOR = LuaString.valueOf("selectedTextColor");
    static final LuaValue KEY_SPACING = LuaString.valueOf("spacing");
    static final LuaValue TWENTY = LuaValue.valueOf(20);
    static final LuaValue TAB_HEADER = LuaString.valueOf("tabHeader");
    static final LuaValue FIVE = LuaValue.valueOf(5);
    /**
     * TAB_BG appears only in the textInput background, while TAB_FG is the foreground of both
     * textInput and slider.
     */
    static final LuaValue TAB_BG = LuaValue.valueOf(0.741);
    static final LuaValue TAB_FG = LuaValue.valueOf(0.941);
    static final LuaValue KEY_SELECTION_BG_COLOR = LuaString.valueOf("selectionBgColor");
    static final LuaValue TEXT_INPUT = LuaString.valueOf("textInput");
    static final LuaValue BUTTON_HIGHLIGHT_R = LuaValue.valueOf(0.441);
    static final LuaValue BUTTON_HIGHLIGHT_B = LuaValue.valueOf(0.5);
    static final LuaValue PUSH_BUTTON = LuaString.valueOf("pushButton");
    static final LuaValue DEF_PUSH_BUTTON = LuaString.valueOf("defPushButton");
    static final LuaValue KEY_IMG_SRC = LuaString.valueOf("imgSrc");
    static final LuaValue IMG_CHECK_SIGN = LuaString.valueOf("img/check-sign.png");
    static final LuaValue CHECK_BUTTON = LuaString.valueOf("checkButton");
    static final LuaValue IMG_RADIO_CHECK = LuaString.valueOf("img/radio-check.png");
    static final LuaValue RADIO_BUTTON = LuaString.valueOf("radioButton");
    static final LuaValue PROGRESS_BAR = LuaString.valueOf("progressBar");
    static final LuaValue LIST_BOX = LuaString.valueOf("listBox");
    static final LuaValue SCROLL_BAR = LuaString.valueOf("scrollBar");
    static final LuaValue SLIDER_R = LuaValue.valueOf(0.04);
    static final LuaValue SLIDER_G = LuaValue.valueOf(0.72);
    static final LuaValue SLIDER = LuaString.valueOf("slider");
    static final LuaValue UIDEFS = LuaString.valueOf("uidefs");

	@Override
	public final Varargs onInvoke(Varargs args) {
		args = args.subargs(1);

		// Named palette of five colours. The tables stored here are later placed into styles by
		// reference, so mutating one at runtime changes every style holding it.
		LuaValue colors = LuaValue.tableOf(0, 5);

		{ // blue
			// rawset skips metamethods; a fresh table has none, so it stores the same value set
			// would.
			LuaValue v = LuaValue.tableOf(4, 0);
			v.rawset(1, BLUE_R);
			v.rawset(2, BLUE_G);
			v.rawset(3, BLUE_B);
			v.rawset(4, ONE);
			colors.set(BLUE_NAME, v);
		}

		{ // gray
			LuaValue v = LuaValue.tableOf(4, 0);
			v.rawset(1, GRAY_R);
			v.rawset(2,GRAY_G);
			v.rawset(3,GRAY_B);
			v.rawset(4,ONE);
			colors.set(GRAY_NAME, v);
		}

		{ // darkGray
			// darkGray borrows GRAY_B (0.148) as its first component rather than having a constant
			// of its own.
			LuaValue v = LuaValue.tableOf(4, 0);
			v.rawset(1, GRAY_B);
			v.rawset(2, DARK_GRAY_G);
			v.rawset(3, DARK_GRAY_B);
			v.rawset(4, ONE);
			colors.set(DARK_GRAY_NAME, v);
		}

		{ // lightGray
			LuaValue v = LuaValue.tableOf(4, 0);
			v.rawset(1, LIGHT_GRAY_R);
			v.rawset(2, LIGHT_GRAY_G);
			v.rawset(3, LIGHT_GRAY_B);
			v.rawset(4, ONE);
			colors.set(LIGHT_GRAY_NAME, v);
		}

		{ // lightestGray
			LuaValue v = LuaValue.tableOf(4, 0);
			v.rawset(1, LIGHTEST_GRAY_R);
			v.rawset(2, LIGHTEST_GRAY_G);
			v.rawset(3, LIGHTEST_GRAY_B);
			v.rawset(4, ONE);
			colors.set(LIGHTEST_GRAY_NAME, v);
		}

		// Font descriptors keyed by role. All four read their draw type from
		// env.xjet.font.DT_DISTANT_FIELD, so env must already hold xjet with a font table.
		// Otherwise indexing the nil value raises a LuaError and aborts the module.
		LuaValue fonts = LuaValue.tableOf(0, 4);

		{ // large:
			LuaValue v = LuaValue.tableOf(0, 3);
			v.set(KEY_TYPE, FONT_ROBOTO_MEDIUM);
			v.set(KEY_SIZE, SIZE_LARGE);
			LuaValue w = env.get(XJET).get(KEY_FONT).get(DRAW_DISTANT_FIELD);
			v.set(KEY_DRAW_TYPE, w);
			fonts.set(LARGE,v);
		}

		{ // regular:
			LuaValue v = LuaValue.tableOf(0, 3);
			v.set(KEY_TYPE, FONT_ROBOTO_CONDENSED);
			v.set(KEY_SIZE, SIZE_REGULAR);
			LuaValue w = env.get(XJET).get(KEY_FONT).get(DRAW_DISTANT_FIELD);
			v.set(KEY_DRAW_TYPE, w);
			fonts.set(REGULAR,v);
		}

		{ // small:
			LuaValue v = LuaValue.tableOf(0, 3);
			v.set(KEY_TYPE, FONT_ROBOTO_CONDENSED);
			v.set(KEY_SIZE, SIZE_SMALL);
			LuaValue w = env.get(XJET).get(KEY_FONT).get(DRAW_DISTANT_FIELD);
			v.set(KEY_DRAW_TYPE, w);
			fonts.set(SMALL,v);
		}

		{ // mono:
			// mono pairs the monospace font file with the regular size, 15, rather than a size of
			// its own.
			LuaValue v = LuaValue.tableOf(0, 3);
			v.set(KEY_TYPE, FONT_UBUNTU_MONO);
			v.set(KEY_SIZE, SIZE_REGULAR);
			LuaValue w = env.get(XJET).get(KEY_FONT).get(DRAW_DISTANT_FIELD);
			v.set(KEY_DRAW_TYPE, w);
			fonts.set(MONO,v);
		}

		// Cursor handles keyed by name. Two come straight from xjet constants, and the other nine
		// are made by calling xjet.loadCursor(image, x, y), which matches the eleven hash slots
		// presized here.
		LuaValue cursors = LuaValue.tableOf(0, 11);
		{
			LuaValue v = env.get(XJET).get(CURSOR_NONE_KEY);
			cursors.set(NONE,v);
		}
		{
			LuaValue v = env.get(XJET).get(CURSOR_DEFAULT_KEY);
			cursors.set(DEFAULT,v);
		}
		{
			// loadCursor is fetched again for each cursor. Any error it raises, for example over a
			// missing image, propagates out of onInvoke before uidefs is written.
			LuaValue f = env.get(XJET).get(LOAD_CURSOR);
			LuaValue img = IMG_BUTTON_CURSOR;
			LuaValue x = HOTSPOT_BUTTON_X;
			LuaValue y = HOTSPOT_BUTTON_Y;
			LuaValue v = f.call(img, x, y);
			cursors.set(HAND,v);
		}
		{
			LuaValue f = env.get(XJET).get(LOAD_CURSOR);
			LuaValue img = IMG_HANDLE_CURSOR;
			LuaValue x = HOTSPOT_HANDLE;
			// The handle cursor borrows SIZE_REGULAR for its second coordinate, so the call is
			// loadCursor(img, 7, 15).
			LuaValue y = SIZE_REGULAR;
			LuaValue v = f.call(img, x, y);
			cursors.set(HANDLE,v);
		}
		{
			LuaValue f = env.get(XJET).get(LOAD_CURSOR);
			LuaValue img = IMG_TEXT_CURSOR;
			LuaValue x = TEN;
			LuaValue y = HOTSPOT_HANDLE;
			LuaValue v = f.call(img, x, y);
			cursors.set(TEXT,v);
		}
		{
			LuaValue f = env.get(XJET).get(LOAD_CURSOR);
			LuaValue img = IMG_RESIZE_CURSOR;
			LuaValue x = TWENTY_FOUR;
			LuaValue y = TWENTY_FOUR;
			LuaValue v = f.call(img, x, y);
			cursors.set(RESIZE,v);
		}
		{
			LuaValue f = env.get(XJET).get(LOAD_CURSOR);
			LuaValue img = IMG_RESIZE2_CURSOR;
			LuaValue x = TWENTY_FOUR;
			LuaValue y = TWENTY_FOUR;
			LuaValue v = f.call(img, x, y);
			cursors.set(RESIZE2,v);
		}
		{
			LuaValue f = env.get(XJET).get(LOAD_CURSOR);
			LuaValue img = IMG_RESIZE_H_CURSOR;
			LuaValue x = TWENTY_FOUR;
			LuaValue y = TEN;
			LuaValue v = f.call(img, x, y);
			cursors.set(RESIZE_H,v);
		}
		{
			LuaValue f = env.get(XJET).get(LOAD_CURSOR);
			LuaValue img = IMG_RESIZE_V_CURSOR;
			LuaValue x = TEN;
			LuaValue y = TWENTY_FOUR;
			LuaValue v = f.call(img, x, y);
			cursors.set(RESIZE_V,v);
		}
		{
			LuaValue f = env.get(XJET).get(LOAD_CURSOR);
			LuaValue img = IMG_SPLITTER_H;
			LuaValue x = SIXTEEN;
			LuaValue y = SIXTEEN;
			LuaValue v = f.call(img, x, y);
			cursors.set(H_SPLITTER,v);
		}
		{
			LuaValue f = env.get(XJET).get(LOAD_CURSOR);
			LuaValue img = IMG_SPLITTER_V;
			LuaValue x = SIXTEEN;
			LuaValue y = SIXTEEN;
			LuaValue v = f.call(img, x, y);
			cursors.set(V_SPLITTER,v);
		}

		// Root prototype holding the default colours and the new function that every derived style
		// reaches through its metatable chain.
		LuaValue baseStyle = LuaValue.tableOf(0, 6);

		{
			LuaValue v = LuaValue.tableOf(4, 0);
			v.rawset(1, ONE);
			v.rawset(2, ONE);
			v.rawset(3, ONE);
			v.rawset(4, ONE);
			baseStyle.set(KEY_FG_COLOR,v);
		}
		{
			LuaValue v = LuaValue.tableOf(4, 0);
			v.rawset(1, GRAY_B);
			v.rawset(2, BG_G);
			v.rawset(3, BG_B);
			v.rawset(4, ONE);
			baseStyle.set(KEY_BG_COLOR,v);
		}
		{
			LuaValue v = LuaValue.tableOf(4, 0);
			v.rawset(1, ONE);
			v.rawset(2, ONE);
			v.rawset(3, ONE);
			v.rawset(4, ONE);
			baseStyle.set(KEY_FOCUS_COLOR,v);
		}
		{
			LuaValue v = LuaValue.tableOf(4, 0);
			v.rawset(1, DISABLED_FG);
			v.rawset(2, DISABLED_FG);
			v.rawset(3, DISABLED_FG);
			v.rawset(4, ONE);
			baseStyle.set(KEY_DISABLED_FG_COLOR,v);
		}
		{
			// Reuses the lightGray components in a table of its own rather than referencing
			// colors.lightGray.
			LuaValue v = LuaValue.tableOf(5, 0);
			v.rawset(1, LIGHT_GRAY_R);
			v.rawset(2, LIGHT_GRAY_G);
			v.rawset(3, LIGHT_GRAY_B);
			v.rawset(4, ONE);
			v.rawset(5, ONE);
			baseStyle.set(KEY_DISABLED_BG_COLOR,v);
		}
		{
			// selectedColor has the same values as colors.blue but is a separate table, so palette
			// edits do not reach it.
			LuaValue v = LuaValue.tableOf(4, 0);
			v.rawset(1, BLUE_R);
			v.rawset(2, BLUE_G);
			v.rawset(3, BLUE_B);
			v.rawset(4, ONE);
			baseStyle.set(KEY_SELECTED_COLOR,v);
		}

		{
			// new needs env to find setmetatable. It must be stored in baseStyle before the first
			// get(NEW) below, because every later call, including those on derived styles, reaches
			// this same function through __index.
			modules_pmstylesheet$new newFn = new modules_pmstylesheet$new();
			newFn.env = env;
			baseStyle.set(NEW,newFn);
		}

		// Second level of the chain, adding a font, text colours and insets of 2 in all four
		// slots.
		LuaValue regularTextStyle;
		{
			LuaValue v = LuaValue.tableOf(0, 4);
			// This font entry is the same table as fonts.regular, not a copy.
			v.set(KEY_FONT, fonts.get(REGULAR));
			LuaValue textColor = LuaValue.tableOf(4, 0);
			textColor.rawset(1, ONE);
			textColor.rawset(2, ONE);
			textColor.rawset(3, ONE);
			textColor.rawset(4, ONE);
			v.set(KEY_TEXT_COLOR, textColor);
			v.set(KEY_DISABLED_TEXT_COLOR, colors.get(LIGHTEST_GRAY_NAME));
			LuaValue insets = LuaValue.tableOf(4, 0);
			insets.rawset(1, TWO);
			insets.rawset(2, TWO);
			insets.rawset(3, TWO);
			insets.rawset(4, TWO);
			v.set(KEY_INSETS, insets);
			// new makes baseStyle the metatable of v and sets baseStyle.__index to baseStyle. Keys
			// such as fgColor or focusColor that v lacks then resolve from baseStyle.
			regularTextStyle = baseStyle.get(NEW).call(baseStyle, v);
		}

		// Third level: overrides bgColor with colors.blue and adds a highlight colour, while font,
		// textColor and insets still come from regularTextStyle.
		LuaValue buttonStyle;
		{
			LuaValue v = LuaValue.tableOf(0, 2);
			v.set(KEY_BG_COLOR, colors.get(BLUE_NAME));
			LuaValue highlight = LuaValue.tableOf(4, 0);
			highlight.rawset(1, HIGHLIGHT_R);
			highlight.rawset(2, HIGHLIGHT_G);
			highlight.rawset(3, HIGHLIGHT_B);
			highlight.rawset(4, ONE);
			v.set(KEY_HIGHLIGHT_COLOR, highlight);
			// regularTextStyle has no own new key, so get(NEW) goes through its metatable to
			// baseStyle's function. Passing regularTextStyle as self gives it an __index of its
			// own, which is why this must come after regularTextStyle exists.
			buttonStyle = regularTextStyle.get(NEW).call(regularTextStyle, v);
		}

		// Table published to the rest of the program: fonts and cursors plus one style per widget
		// kind. Each style is made with new, so unset keys resolve through its prototype.
		LuaValue uiDefs = LuaValue.tableOf(0, 18);
		uiDefs.set(KEY_FONTS, fonts);
		uiDefs.set(KEY_CURSORS, cursors);

		{
			LuaValue v = LuaValue.tableOf(0, 1);
			v.set(KEY_BG_COLOR, colors.get(GRAY_NAME));
			// frame overrides only bgColor, with gray. Every other key comes from baseStyle.
			uiDefs.set(FRAME, baseStyle.get(NEW).call(baseStyle, v));
		}

		{
			LuaValue v = LuaValue.tableOf(0, 1);
			v.set(KEY_BG_COLOR, colors.get(DARK_GRAY_NAME));
			uiDefs.set(PANEL, baseStyle.get(NEW).call(baseStyle, v));
		}

		{
			LuaValue v = LuaValue.tableOf(0, 2);
			v.set(KEY_BG_COLOR, colors.get(DARK_GRAY_NAME));
			LuaValue insets = LuaValue.tableOf(4, 0);
			insets.rawset(1, TEN);
			insets.rawset(2, TEN);
			insets.rawset(3, TEN);
			insets.rawset(4, TEN);
			v.set(KEY_INSETS, insets);
			// titleDialog uses insets of 10 in all four slots. It derives from baseStyle, so no
			// font is reachable through its chain.
			uiDefs.set(TITLE_DIALOG, baseStyle.get(NEW).call(baseStyle, v));
		}

		{
			// confirmPanel's background is (0.3, 0, 0, 1) in a table of its own.
			LuaValue v = LuaValue.tableOf(0, 1);
			LuaValue bg = LuaValue.tableOf(4, 0);
			bg.rawset(1, CONFIRM_BG_R);
			bg.rawset(2, ZERO);
			bg.rawset(3, ZERO);
			bg.rawset(4, ONE);
			v.set(KEY_BG_COLOR, bg);
			uiDefs.set(CONFIRM_PANEL, baseStyle.get(NEW).call(baseStyle, v));
		}

		// These three pass an empty table, so every key they read comes from their prototype.
		// label and textArea are still distinct tables, so an edit to one does not reach the
		// other.
		uiDefs.set(HLINE, baseStyle.get(NEW).call(baseStyle, LuaValue.tableOf(0, 0)));
		uiDefs.set(LABEL, regularTextStyle.get(NEW).call(regularTextStyle, LuaValue.tableOf(0, 0)));
		uiDefs.set(TEXT_AREA, regularTextStyle.get(NEW).call(regularTextStyle, LuaValue.tableOf(0, 0)));

		{
			LuaValue v = LuaValue.tableOf(0, 3);
			LuaValue selectedText = LuaValue.tableOf(4, 0);
			selectedText.rawset(1, ONE);
			selectedText.rawset(2, ONE);
			selectedText.rawset(3, ONE);
			selectedText.rawset(4, ONE);
			v.set(KEY_SELECTED_TEXT_COLOR, selectedText);
			v.set(KEY_TEXT_COLOR, colors.get(LIGHTEST_GRAY_NAME));
			v.set(KEY_SPACING, TWENTY);
			// tabHeader overrides textColor with lightestGray, keeps selected text at all ones,
			// and adds a spacing of 20 that no prototype has.
			uiDefs.set(TAB_HEADER, regularTextStyle.get(NEW).call(regularTextStyle, v));
		}

		{
			// textInput replaces most of regularTextStyle's colours and uses insets (5, 2, 5, 2)
			// instead of the inherited 2s. Only font and disabledTextColor are still inherited.
			LuaValue v = LuaValue.tableOf(0, 7);
			LuaValue insets = LuaValue.tableOf(4, 0);
			insets.rawset(1, FIVE);
			insets.rawset(2, TWO);
			insets.rawset(3, FIVE);
			insets.rawset(4, TWO);
			v.set(KEY_INSETS, insets);
			LuaValue bg = LuaValue.tableOf(4, 0);
			bg.rawset(1, TAB_BG);
			bg.rawset(2, TAB_BG);
			bg.rawset(3, TAB_BG);
			bg.rawset(4, ONE);
			v.set(KEY_BG_COLOR, bg);
			LuaValue fg = LuaValue.tableOf(4, 0);
			fg.rawset(1, TAB_FG);
			fg.rawset(2, TAB_FG);
			fg.rawset(3, TAB_FG);
			fg.rawset(4, ONE);
			v.set(KEY_FG_COLOR, fg);
			LuaValue textColor = LuaValue.tableOf(4, 0);
			textColor.rawset(1, ZERO);
			textColor.rawset(2, ZERO);
			textColor.rawset(3, ZERO);
			textColor.rawset(4, ONE);
			v.set(KEY_TEXT_COLOR, textColor);
			LuaValue focus = LuaValue.tableOf(4, 0);
			focus.rawset(1, BLUE_R);
			focus.rawset(2, BLUE_G);
			focus.rawset(3, BLUE_B);
			focus.rawset(4, ONE);
			v.set(KEY_FOCUS_COLOR, focus);
			LuaValue highlight = LuaValue.tableOf(4, 0);
			highlight.rawset(1, ONE);
			highlight.rawset(2, ONE);
			highlight.rawset(3, ONE);
			highlight.rawset(4, ONE);
			v.set(KEY_HIGHLIGHT_COLOR, highlight);
			v.set(KEY_SELECTION_BG_COLOR, colors.get(LIGHTEST_GRAY_NAME));
			uiDefs.set(TEXT_INPUT, regularTextStyle.get(NEW).call(regularTextStyle, v));
		}

		{
			// pushButton replaces buttonStyle's blue background with the lightGray components and
			// uses insets (10, 2, 10, 2). Its highlight borrows BLUE_G for the middle component,
			// giving (0.441, 0.468, 0.5, 1).
			LuaValue v = LuaValue.tableOf(0, 3);
			LuaValue bg = LuaValue.tableOf(4, 0);
			bg.rawset(1, LIGHT_GRAY_R);
			bg.rawset(2, LIGHT_GRAY_G);
			bg.rawset(3, LIGHT_GRAY_B);
			bg.rawset(4, ONE);
			v.set(KEY_BG_COLOR, bg);
			LuaValue highlight = LuaValue.tableOf(4, 0);
			highlight.rawset(1, BUTTON_HIGHLIGHT_R);
			highlight.rawset(2, BLUE_G);
			highlight.rawset(3, BUTTON_HIGHLIGHT_B);
			highlight.rawset(4, ONE);
			v.set(KEY_HIGHLIGHT_COLOR, highlight);
			LuaValue insets = LuaValue.tableOf(4, 0);
			insets.rawset(1, TEN);
			insets.rawset(2, TWO);
			insets.rawset(3, TEN);
			insets.rawset(4, TWO);
			v.set(KEY_INSETS, insets);
			uiDefs.set(PUSH_BUTTON, buttonStyle.get(NEW).call(buttonStyle, v));
		}

		// defPushButton adds nothing, so it keeps buttonStyle's blue background and highlight
		// (0.113, 0.625, 0.945, 1), unlike pushButton.
		uiDefs.set(DEF_PUSH_BUTTON, buttonStyle.get(NEW).call(buttonStyle, LuaValue.tableOf(0, 0)));

		{
			// The check and radio buttons differ only in imgSrc. Both replace buttonStyle's
			// colours with a blue foreground on a background of all ones, and keep the inherited
			// highlight and insets.
			LuaValue v = LuaValue.tableOf(0, 3);
			v.set(KEY_IMG_SRC, IMG_CHECK_SIGN);
			LuaValue fg = LuaValue.tableOf(4, 0);
			fg.rawset(1, BLUE_R);
			fg.rawset(2, BLUE_G);
			fg.rawset(3, BLUE_B);
			fg.rawset(4, ONE);
			v.set(KEY_FG_COLOR, fg);
			LuaValue bg = LuaValue.tableOf(4, 0);
			bg.rawset(1, ONE);
			bg.rawset(2, ONE);
			bg.rawset(3, ONE);
			bg.rawset(4, ONE);
			v.set(KEY_BG_COLOR, bg);
			uiDefs.set(CHECK_BUTTON, buttonStyle.get(NEW).call(buttonStyle, v));
		}

		{
			LuaValue v = LuaValue.tableOf(0, 3);
			v.set(KEY_IMG_SRC, IMG_RADIO_CHECK);
			LuaValue fg = LuaValue.tableOf(4, 0);
			fg.rawset(1, BLUE_R);
			fg.rawset(2, BLUE_G);
			fg.rawset(3, BLUE_B);
			fg.rawset(4, ONE);
			v.set(KEY_FG_COLOR, fg);
			LuaValue bg = LuaValue.tableOf(4, 0);
			bg.rawset(1, ONE);
			bg.rawset(2, ONE);
			bg.rawset(3, ONE);
			bg.rawset(4, ONE);
			v.set(KEY_BG_COLOR, bg);
			uiDefs.set(RADIO_BUTTON, buttonStyle.get(NEW).call(buttonStyle, v));
		}

		{
			// progressBar holds the palette's blue and gray tables by reference rather than
			// copies.
			LuaValue v = LuaValue.tableOf(0, 2);
			v.set(KEY_FG_COLOR, colors.get(BLUE_NAME));
			v.set(KEY_BG_COLOR, colors.get(GRAY_NAME));
			uiDefs.set(PROGRESS_BAR, baseStyle.get(NEW).call(baseStyle, v));
		}

		{
			// listBox derives from baseStyle, not regularTextStyle, so font and insets are not
			// found through its chain.
			LuaValue v = LuaValue.tableOf(0, 2);
			v.set(KEY_TEXT_COLOR, colors.get(LIGHTEST_GRAY_NAME));
			LuaValue selectedText = LuaValue.tableOf(4, 0);
			selectedText.rawset(1, ONE);
			selectedText.rawset(2, ONE);
			selectedText.rawset(3, ONE);
			selectedText.rawset(4, ONE);
			v.set(KEY_SELECTED_TEXT_COLOR, selectedText);
			uiDefs.set(LIST_BOX, baseStyle.get(NEW).call(baseStyle, v));
		}

		{
			// scrollBar gets its own table with the lightGray components.
			LuaValue v = LuaValue.tableOf(0, 1);
			LuaValue bg = LuaValue.tableOf(4, 0);
			bg.rawset(1, LIGHT_GRAY_R);
			bg.rawset(2, LIGHT_GRAY_G);
			bg.rawset(3, LIGHT_GRAY_B);
			bg.rawset(4, ONE);
			v.set(KEY_BG_COLOR, bg);
			uiDefs.set(SCROLL_BAR, baseStyle.get(NEW).call(baseStyle, v));
		}

		{
			// slider derives from regularTextStyle, overriding both colours and setting highlight
			// to (0.04, 0.72, 1, 1).
			LuaValue v = LuaValue.tableOf(0, 3);
			LuaValue bg = LuaValue.tableOf(4, 0);
			bg.rawset(1, LIGHT_GRAY_R);
			bg.rawset(2, LIGHT_GRAY_G);
			bg.rawset(3, LIGHT_GRAY_B);
			bg.rawset(4, ONE);
			v.set(KEY_BG_COLOR, bg);
			LuaValue fg = LuaValue.tableOf(4, 0);
			fg.rawset(1, TAB_FG);
			fg.rawset(2, TAB_FG);
			fg.rawset(3, TAB_FG);
			fg.rawset(4, ONE);
			v.set(KEY_FG_COLOR, fg);
			LuaValue highlight = LuaValue.tableOf(4, 0);
			highlight.rawset(1, SLIDER_R);
			highlight.rawset(2, SLIDER_G);
			highlight.rawset(3, ONE);
			highlight.rawset(4, ONE);
			v.set(KEY_HIGHLIGHT_COLOR, highlight);
			uiDefs.set(SLIDER, regularTextStyle.get(NEW).call(regularTextStyle, v));
		}

		// Written last, so env.uidefs is replaced only after every table and cursor has been
		// built. An error anywhere earlier leaves any previous value in place.
		env.set(UIDEFS, uiDefs);

		// No values are returned; callers read the result from env.uidefs.
		return LuaValue.NONE;
	}

	/**
	 * Receives the environment upvalue, which must happen before onInvoke runs.
	 */
	@Override
	public final void initupvalue1(LuaValue env) {
		this.env = env;
	}

}
