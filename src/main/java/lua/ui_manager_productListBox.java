/*
 * A Lua chunk body that builds a product list row template and registers it on a shared
 * environment table. It creates a list box into env.template, sets env.displayFormat to 1, then
 * assembles env.itemComponent from a class name, a position, and a components table. That table
 * holds a frame, four type icons and three labels, plus the setItem and setSelected functions.
 * Finally it stores postInit directly in env. The helpers receive the same env reference, so they
 * read this and ui from it at their own call time.
 */
package lua;

import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;
import org.luaj.vm2.lib.VarArgFunction;

public class ui_manager_productListBox extends VarArgFunction {
	/**
	 * This is assigned through initupvalue1, which must run before onInvoke. Every env.get here
	 * and in the helpers needs it to be non-null.
	 */
	LuaValue env;
	
	static final LuaValue UI = valueOf("ui");
	static final LuaValue LIST_BOX = valueOf("listBox");
	static final LuaValue TEMPLATE = valueOf("template");
	static final LuaValue DISPLAY_FORMAT = valueOf("displayFormat");
	static final LuaValue ONE = valueOf(1);
	static final LuaValue CLASS = valueOf("class");
	static final LuaValue BASE_ITEM_CLASS = valueOf("com.airfoillabs.xjet.comp.ui.BaseItemComponent");
	static final LuaValue ZERO = valueOf(0);
	static final LuaValue HUNDRED = valueOf(100);
	static final LuaValue THIRTY_FIVE = valueOf(35);
	static final LuaValue POSITION = valueOf("position");
	static final LuaValue FRAME = valueOf("frame");
	static final LuaValue NAME = valueOf("name");
	static final LuaValue SEVEN_SEVENTY = valueOf(770);
	static final LuaValue THIRTY = valueOf(30);
	static final LuaValue RADIUS = valueOf("radius");
	static final LuaValue DRAW_OUTLINE = valueOf("drawOutline");
	static final LuaValue FILL_OUTLINE = valueOf("fillOutline");
	static final LuaValue DEPTH = valueOf("depth");
	static final LuaValue MINUS_ONE = valueOf(-1);
	static final LuaValue BG_R = valueOf(0.0859);
	static final LuaValue BG_G = valueOf(0.468);
	static final LuaValue BG_B = valueOf(0.707);
	static final LuaValue BG_COLOR = valueOf("bgColor");
	static final LuaValue IMAGE = valueOf("image");
	static final LuaValue THIRTY_TWO = valueOf(32);
	static final LuaValue IMG = valueOf("img");
	static final LuaValue AIRCRAFT_IMG_PATH = valueOf("img/aircraft.png");
	static final LuaValue IMG_AIRCRAFT = valueOf("imgAircraft");
	static final LuaValue SCENERY_IMG_PATH = valueOf("img/scenery.png");
	static final LuaValue IMG_SCENERY = valueOf("imgScenery");
	static final LuaValue OBJLIB_IMG_PATH = valueOf("img/objlib.png");
	static final LuaValue IMG_OBJLIB = valueOf("imgObjlib");
	static final LuaValue SYSTEM_IMG_PATH = valueOf("img/system.png");
	static final LuaValue IMG_SYSTEM = valueOf("imgSystem");
	static final LuaValue LABEL = valueOf("label");
	static final LuaValue PUBLISHER_LABEL = valueOf("publisherLabel");
	static final LuaValue FOUR_HUNDRED = valueOf(400);
	static final LuaValue ONE_NINETY = valueOf(190);
	static final LuaValue PRODUCT_LABEL = valueOf("productLabel");
	static final LuaValue THREE_SIXTY = valueOf(360);
	static final LuaValue STATUS_LABEL = valueOf("statusLabel");
	static final LuaValue SIX_OH_FIVE = valueOf(605);
	static final LuaValue TWO_HUNDRED = valueOf(200);
	static final LuaValue COMPONENTS = valueOf("components");
	static final LuaValue SET_ITEM = valueOf("setItem");
	static final LuaValue SET_SELECTED = valueOf("setSelected");
	static final LuaValue ITEM_COMPONENT = valueOf("itemComponent");
	static final LuaValue POST_INIT = valueOf("postInit");

	@Override
	public final Varargs onInvoke(Varargs args) {
		args = args.subargs(1);
		
		{
			LuaValue ui = env.get(UI);
			LuaValue listBox = ui.get(LIST_BOX);
			// listBox receives an empty options table, and its return value becomes env.template.
			LuaValue options = tableOf(0, 0);
			LuaValue template = listBox.call(options);
			env.set(TEMPLATE, template);
		}
		{
			// This is the default format. postInit shows the status label only for format 1 and
			// moves the publisher label only for format 2.
			env.set(DISPLAY_FORMAT, ONE);
		}
		{
			// The table is presized for five hash keys: class, position, components, setItem and
			// setSelected.
			LuaValue itemComponent = tableOf(0, 5);
			itemComponent.set(CLASS, BASE_ITEM_CLASS);
			LuaValue itemPosition = tableOf(4, 0);
			itemPosition.rawset(1, ZERO);
			itemPosition.rawset(2, ZERO);
			itemPosition.rawset(3, HUNDRED);
			itemPosition.rawset(4, THIRTY_FIVE);
			itemComponent.set(POSITION, itemPosition);
			
			// array part: frame and the three labels; hash part: the four type icons
			LuaValue components = tableOf(3, 4);
			
			LuaValue ui = env.get(UI);
			LuaValue frameFactory = ui.get(FRAME);
			// The seven hash slots are for name, position, radius, drawOutline, fillOutline, depth
			// and bgColor.
			LuaValue frameOptions = tableOf(0, 7);
			frameOptions.set(NAME, FRAME);
			LuaValue framePosition = tableOf(4, 0);
			framePosition.rawset(1, ZERO);
			framePosition.rawset(2, ZERO);
			framePosition.rawset(3, SEVEN_SEVENTY);
			framePosition.rawset(4, THIRTY);
			frameOptions.set(POSITION, framePosition);
			frameOptions.set(RADIUS, ZERO);
			frameOptions.set(DRAW_OUTLINE, FALSE);
			frameOptions.set(FILL_OUTLINE, TRUE);
			frameOptions.set(DEPTH, MINUS_ONE);
			// The background colour uses the same four-slot layout as the status colours in
			// setItem, here with a fourth value of 1.
			LuaValue bgColor = tableOf(4, 0);
			bgColor.rawset(1, BG_R);
			bgColor.rawset(2, BG_G);
			bgColor.rawset(3, BG_B);
			bgColor.rawset(4, ONE);
			frameOptions.set(BG_COLOR, bgColor);
			LuaValue frame = frameFactory.call(frameOptions);
			
			LuaValue imageFactory;
			LuaValue imageOptions;
			LuaValue imagePosition;
			
			ui = env.get(UI);
			imageFactory = ui.get(IMAGE);
			// Each icon gets its own new options and position tables, all with position {0, 0, 32,
			// 32}, so the four factory calls never share one table.
			imageOptions = tableOf(0, 2);
			imagePosition = tableOf(4, 0);
			imagePosition.rawset(1, ZERO);
			imagePosition.rawset(2, ZERO);
			imagePosition.rawset(3, THIRTY_TWO);
			imagePosition.rawset(4, THIRTY_TWO);
			imageOptions.set(POSITION, imagePosition);
			imageOptions.set(IMG, AIRCRAFT_IMG_PATH);
			// The icons go in the hash part under the same names that setItem uses for its
			// visibility toggles.
			components.set(IMG_AIRCRAFT, imageFactory.call(imageOptions));
			
			ui = env.get(UI);
			imageFactory = ui.get(IMAGE);
			imageOptions = tableOf(0, 2);
			imagePosition = tableOf(4, 0);
			imagePosition.rawset(1, ZERO);
			imagePosition.rawset(2, ZERO);
			imagePosition.rawset(3, THIRTY_TWO);
			imagePosition.rawset(4, THIRTY_TWO);
			imageOptions.set(POSITION, imagePosition);
			imageOptions.set(IMG, SCENERY_IMG_PATH);
			components.set(IMG_SCENERY, imageFactory.call(imageOptions));
			
			ui = env.get(UI);
			imageFactory = ui.get(IMAGE);
			imageOptions = tableOf(0, 2);
			imagePosition = tableOf(4, 0);
			imagePosition.rawset(1, ZERO);
			imagePosition.rawset(2, ZERO);
			imagePosition.rawset(3, THIRTY_TWO);
			imagePosition.rawset(4, THIRTY_TWO);
			imageOptions.set(POSITION, imagePosition);
			imageOptions.set(IMG, OBJLIB_IMG_PATH);
			components.set(IMG_OBJLIB, imageFactory.call(imageOptions));
			
			ui = env.get(UI);
			imageFactory = ui.get(IMAGE);
			imageOptions = tableOf(0, 2);
			imagePosition = tableOf(4, 0);
			imagePosition.rawset(1, ZERO);
			imagePosition.rawset(2, ZERO);
			imagePosition.rawset(3, THIRTY_TWO);
			imagePosition.rawset(4, THIRTY_TWO);
			imageOptions.set(POSITION, imagePosition);
			imageOptions.set(IMG, SYSTEM_IMG_PATH);
			components.set(IMG_SYSTEM, imageFactory.call(imageOptions));
			
			LuaValue labelFactory;
			LuaValue labelOptions;
			LuaValue labelPosition;
			
			ui = env.get(UI);
			labelFactory = ui.get(LABEL);
			labelOptions = tableOf(0, 2);
			labelOptions.set(NAME, PUBLISHER_LABEL);
			labelPosition = tableOf(4, 0);
			// The publisher label starts at {400, 0, 190, 30}, and postInit replaces this with
			// {500, 0, 190, 30} in format 2.
			labelPosition.rawset(1, FOUR_HUNDRED);
			labelPosition.rawset(2, ZERO);
			labelPosition.rawset(3, ONE_NINETY);
			labelPosition.rawset(4, THIRTY);
			labelOptions.set(POSITION, labelPosition);
			LuaValue publisherLabel = labelFactory.call(labelOptions);
			
			ui = env.get(UI);
			labelFactory = ui.get(LABEL);
			labelOptions = tableOf(0, 2);
			labelOptions.set(NAME, PRODUCT_LABEL);
			labelPosition = tableOf(4, 0);
			// The product label is {35, 0, 360, 30}, and the status label below it is {605, 0,
			// 200, 30}.
			labelPosition.rawset(1, THIRTY_FIVE);
			labelPosition.rawset(2, ZERO);
			labelPosition.rawset(3, THREE_SIXTY);
			labelPosition.rawset(4, THIRTY);
			labelOptions.set(POSITION, labelPosition);
			LuaValue productLabel = labelFactory.call(labelOptions);
			
			ui = env.get(UI);
			labelFactory = ui.get(LABEL);
			labelOptions = tableOf(0, 2);
			labelOptions.set(NAME, STATUS_LABEL);
			labelPosition = tableOf(4, 0);
			labelPosition.rawset(1, SIX_OH_FIVE);
			labelPosition.rawset(2, ZERO);
			labelPosition.rawset(3, TWO_HUNDRED);
			labelPosition.rawset(4, THIRTY);
			labelOptions.set(POSITION, labelPosition);
			// invoke keeps every value the factory returns, whereas call would keep only the
			// first.
			Varargs statusLabel = labelFactory.invoke(labelOptions);
			
			// The array order is frame, publisher, product, status, with indices 1 to 3 filled
			// before the status values are appended at 4.
			components.rawset(1, frame);
			components.rawset(2, publisherLabel);
			components.rawset(3, productLabel);
			// rawsetlist places all returned values at indices 4, 5 and onward. A factory that
			// returns two values adds a fifth entry, and one that returns none leaves index 4
			// empty.
			components.rawsetlist(4, statusLabel);
			itemComponent.set(COMPONENTS, components);
			
			// Each helper gets this same env reference, not a copy, so later changes to the env
			// table's contents are visible to them.
			ui_manager_productListBox$setItem setItem = new ui_manager_productListBox$setItem();
			setItem.env = env;
			itemComponent.set(SET_ITEM, setItem);
			ui_manager_productListBox$setSelected setSelected = new ui_manager_productListBox$setSelected();
			setSelected.env = env;
			itemComponent.set(SET_SELECTED, setSelected);
			env.set(ITEM_COMPONENT, itemComponent);
		}
		{
			// postInit is stored on env itself, unlike setItem and setSelected, which go on
			// itemComponent.
			ui_manager_productListBox$postInit postInit = new ui_manager_productListBox$postInit();
			postInit.env = env;
			env.set(POST_INIT, postInit);
		}
		return NONE;
	}

	/**
	 * Call this before onInvoke. Calling it again replaces env only for this object, not for
	 * helpers already created, which keep the reference they were given.
	 */
	public final void initupvalue1(LuaValue new_env) {
		this.env = new_env;
	}
}
