/*
 * Builds the product manager settings dialog by filling the env table. It sets a template from
 * ui.internalDialog, the dialog's colour, radius, position and size, and a components table of
 * buttons, a title, lines, checkboxes and notes. It then installs setVisible and
 * onApplyButtonPressed on the same table. Every handler object receives this same env and reaches
 * widgets through env.this or this._parent at call time. initupvalue1 must be called before
 * onInvoke, because otherwise env is null and the first env.set throws a NullPointerException.
 */
package lua;

import org.luaj.vm2.LuaString;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;
import org.luaj.vm2.lib.VarArgFunction;

/**
 * Product Manager settings panel.
 */
public class ui_panels_settingsPanel extends VarArgFunction {

    /**
     * The panel table being built. Each handler created below is given this same reference.
     */
    LuaValue env;

    public final Varargs onInvoke(Varargs args) {
        args = args.subargs(1);

        // The panel is built on an internal dialog template and starts hidden.
        env.set(TEMPLATE, env.get(UI).get(INTERNAL_DIALOG).call(LuaValue.tableOf(0, 0)));
        env.set(VISIBLE, LuaValue.FALSE);
        {
            // A four-entry array in which every entry is 1; rawset writes straight into the array
            // part without invoking metamethods.
            LuaValue fgColor = LuaValue.tableOf(4, 0);
            fgColor.rawset(1, ONE);
            fgColor.rawset(2, ONE);
            fgColor.rawset(3, ONE);
            fgColor.rawset(4, ONE);
            env.set(FG_COLOR, fgColor);
        }
        env.set(RADIUS, RADIUS_VALUE);
        {
            // The third and fourth position entries, 600 and 400, equal the two size entries, so
            // changing one pair without the other makes them disagree.
            LuaValue position = LuaValue.tableOf(4, 0);
            position.rawset(1, HUNDRED);
            position.rawset(2, HUNDRED);
            position.rawset(3, SIX_HUNDRED);
            position.rawset(4, FOUR_HUNDRED);
            env.set(POSITION, position);
        }
        {
            LuaValue size = LuaValue.tableOf(2, 0);
            size.rawset(1, SIX_HUNDRED);
            size.rawset(2, FOUR_HUNDRED);
            env.set(SIZE, size);
        }
        // selection starts at -1 and the dialog is not movable.
        env.set(SELECTION, MINUS_ONE);
        env.set(MOVABLE, LuaValue.FALSE);
        {
            // Presized for the layout below: four unnamed widgets go to array indices 1 to 4
            // (title, two lines, integration note). Five named widgets go to the hash part
            // (applyButton, closeButton, integrationCheck, updatesCheck, updatesText). The
            // handlers look up integrationCheck, updatesCheck and updatesText by name, so those
            // keys must not change.
            LuaValue components = LuaValue.tableOf(4, 5);
            {
                // "Apply" button.
                LuaValue position = LuaValue.tableOf(4, 0);
                // Vertical positions in this table run from 10 for the two buttons up to 360 for
                // the title. Both buttons share the y of 10 and the 140 by 30 entries, with x 300
                // for Apply and 450 for Close.
                position.rawset(1, THREE_HUNDRED);
                position.rawset(2, TEN);
                position.rawset(3, ONE_FORTY);
                position.rawset(4, THIRTY);
                LuaValue options = LuaValue.tableOf(0, 4);
                options.set(POSITION, position);
                options.set(TEXT, APPLY);
                options.set(ENABLED, LuaValue.TRUE);
                // Each handler gets its own instance carrying env, because a new instance has env
                // null until it is assigned.
                ui_panels_settingsPanel$onClicked onClicked = new ui_panels_settingsPanel$onClicked();
                onClicked.env = env;
                options.set(ON_CLICKED, onClicked);
                // Apply is built with ui.defPushButton, while Close below uses ui.pushButton.
                components.set(APPLY_BUTTON, env.get(UI).get(DEF_PUSH_BUTTON).call(options));
            }
            {
                // "Close" button.
                LuaValue position = LuaValue.tableOf(4, 0);
                position.rawset(1, FOUR_FIFTY);
                position.rawset(2, TEN);
                position.rawset(3, ONE_FORTY);
                position.rawset(4, THIRTY);
                LuaValue options = LuaValue.tableOf(0, 4);
                options.set(POSITION, position);
                options.set(TEXT, CLOSE);
                options.set(ENABLED, LuaValue.TRUE);
                // The Close handler only clears the parent's visible flag, so closing discards
                // nothing from the stored settings.
                ui_panels_settingsPanel$onClicked$1 onClicked = new ui_panels_settingsPanel$onClicked$1();
                onClicked.env = env;
                options.set(ON_CLICKED, onClicked);
                components.set(CLOSE_BUTTON, env.get(UI).get(PUSH_BUTTON).call(options));
            }
            {
                // Panel title.
                LuaValue options = LuaValue.tableOf(0, 3);
                options.set(TEXT, TITLE);
                LuaValue position = LuaValue.tableOf(4, 0);
                position.rawset(1, TEN);
                position.rawset(2, THREE_SIXTY);
                position.rawset(3, FIVE_EIGHTY);
                position.rawset(4, THIRTY);
                options.set(POSITION, position);
                // The font is read now from uidefs.fonts.large, so uidefs must already be present
                // in env when onInvoke runs.
                options.set(FONT, env.get(UIDEFS).get(FONTS).get(LARGE));
                final LuaValue result = env.get(UI).get(LABEL).call(options);
                // Unnamed widgets are stored at fixed array indices with rawset, and nothing in
                // these handlers looks them up by key.
                components.rawset(1, result);
            }
            {
                // Top line.
                LuaValue position = LuaValue.tableOf(4, 0);
                position.rawset(1, TEN);
                // Placed at y 50, while the line below is placed at y 350; both use x 10 with
                // entries 580 and 10.
                position.rawset(2, FIFTY);
                position.rawset(3, FIVE_EIGHTY);
                position.rawset(4, TEN);
                LuaValue options = LuaValue.tableOf(0, 1);
                options.set(POSITION, position);
                final LuaValue result = env.get(UI).get(HLINE).call(options);
                components.rawset(2, result);
            }
            {
                // Bottom line.
                LuaValue position = LuaValue.tableOf(4, 0);
                position.rawset(1, TEN);
                position.rawset(2, THREE_FIFTY);
                position.rawset(3, FIVE_EIGHTY);
                position.rawset(4, TEN);
                LuaValue options = LuaValue.tableOf(0, 1);
                options.set(POSITION, position);
                final LuaValue result = env.get(UI).get(HLINE).call(options);
                components.rawset(3, result);
            }
            {
                // X-Plane integration checkbox
                LuaValue position = LuaValue.tableOf(4, 0);
                // The integration checkbox is the only checkbox given an onSelected handler;
                // toggling it changes the enabled state of the update-checking widgets.
                position.rawset(1, TWENTY);
                position.rawset(2, THREE_HUNDRED);
                position.rawset(3, FIVE_EIGHTY);
                position.rawset(4, THIRTY);
                LuaValue options = LuaValue.tableOf(0, 3);
                options.set(POSITION, position);
                options.set(TEXT, ENABLE_INTEGRATION_TEXT);
                // When fired, onSelected sets enabled on updatesCheck and updatesText to the value
                // it receives.
                ui_panels_settingsPanel$onSelected onSelected = new ui_panels_settingsPanel$onSelected();
                onSelected.env = env;
                options.set(ON_SELECTED, onSelected);
                components.set(INTEGRATION_CHECK, env.get(UI).get(CHECK_BUTTON).call(options));
            }
            {
                // Integration note
                LuaValue position = LuaValue.tableOf(4, 0);
                // Both notes use x 54, against the checkboxes' 20, with entries 540 and 60 against
                // the checkboxes' 580 and 30.
                position.rawset(1, FIFTY_FOUR);
                position.rawset(2, TWO_FORTY);
                position.rawset(3, FIVE_FORTY);
                position.rawset(4, SIXTY);
                LuaValue options = LuaValue.tableOf(0, 3);
                options.set(POSITION, position);
                options.set(TEXT, INTEGRATION_NOTE);
                options.set(FONT, env.get(UIDEFS).get(FONTS).get(SMALL));
                final LuaValue result = env.get(UI).get(TEXT_AREA).call(options);
                components.rawset(4, result);
            }
            {
                // Automatic update checking checkbox
                LuaValue position = LuaValue.tableOf(4, 0);
                position.rawset(1, TWENTY);
                position.rawset(2, TWO_HUNDRED);
                position.rawset(3, FIVE_EIGHTY);
                position.rawset(4, THIRTY);
                LuaValue options = LuaValue.tableOf(0, 2);
                options.set(POSITION, position);
                options.set(TEXT, ENABLE_UPDATES_TEXT);
                // Stored under updatesCheck because onSelected, setVisible and
                // onApplyButtonPressed all look it up by that name.
                components.set(UPDATES_CHECK, env.get(UI).get(CHECK_BUTTON).call(options));
            }
            {
                // Update checking note
                LuaValue position = LuaValue.tableOf(4, 0);
                position.rawset(1, FIFTY_FOUR);
                position.rawset(2, ONE_FORTY);
                position.rawset(3, FIVE_FORTY);
                position.rawset(4, SIXTY);
                LuaValue options = LuaValue.tableOf(0, 3);
                options.set(POSITION, position);
                options.set(TEXT, UPDATES_NOTE);
                options.set(FONT, env.get(UIDEFS).get(FONTS).get(SMALL));
                final LuaValue result = env.get(UI).get(TEXT_AREA).call(options);
                // Unlike the integration note at index 4, this note is stored under a name,
                // because onSelected sets its enabled field.
                components.set(UPDATES_TEXT, result);
            }
            // The components table is attached only after all nine widgets have been created and
            // stored in it.
            env.set(COMPONENTS, components);
        }

        // "setVisible" method: loads the current settings into the checkboxes when shown.
        ui_panels_settingsPanel$setVisible setVisible = new ui_panels_settingsPanel$setVisible();
        // Both methods are installed after the components table, and each is given the same env so
        // that this resolves to the panel.
        setVisible.env = env;
        env.set(SET_VISIBLE, setVisible);
        ui_panels_settingsPanel$onApplyButtonPressed onApplyButtonPressed = new ui_panels_settingsPanel$onApplyButtonPressed();
        onApplyButtonPressed.env = env;
        env.set(ON_APPLY_BUTTON_PRESSED, onApplyButtonPressed);
        // Returns no values; the result of running this function is the state left in env.
        return NONE;
    }
static final LuaValue UI = LuaString.valueOf("ui");
static final LuaValue INTERNAL_DIALOG = LuaString.valueOf("internalDialog");
static final LuaValue TEMPLATE = LuaString.valueOf("template");
static final LuaValue VISIBLE = LuaString.valueOf("visible");
static final LuaValue ONE = LuaValue.valueOf(1);
static final LuaValue FG_COLOR = LuaString.valueOf("fgColor");
static final LuaValue RADIUS = LuaString.valueOf("radius");
static final LuaValue RADIUS_VALUE = LuaValue.valueOf(5);
static final LuaValue HUNDRED = LuaValue.valueOf(100);
static final LuaValue SIX_HUNDRED = LuaValue.valueOf(600);
static final LuaValue FOUR_HUNDRED = LuaValue.valueOf(400);
static final LuaValue POSITION = LuaString.valueOf("position");
static final LuaValue SIZE = LuaString.valueOf("size");
static final LuaValue SELECTION = LuaString.valueOf("selection");
static final LuaValue MINUS_ONE = LuaValue.valueOf(-1);
static final LuaValue MOVABLE = LuaString.valueOf("movable");
static final LuaValue DEF_PUSH_BUTTON = LuaString.valueOf("defPushButton");
static final LuaValue THREE_HUNDRED = LuaValue.valueOf(300);
static final LuaValue TEN = LuaValue.valueOf(10);
static final LuaValue ONE_FORTY = LuaValue.valueOf(140);
static final LuaValue THIRTY = LuaValue.valueOf(30);
static final LuaValue TEXT = LuaString.valueOf("text");
static final LuaValue APPLY = LuaString.valueOf("Apply");
static final LuaValue ENABLED = LuaString.valueOf("enabled");
static final LuaValue ON_CLICKED = LuaString.valueOf("onClicked");
static final LuaValue APPLY_BUTTON = LuaString.valueOf("applyButton");
static final LuaValue PUSH_BUTTON = LuaString.valueOf("pushButton");
static final LuaValue FOUR_FIFTY = LuaValue.valueOf(450);
static final LuaValue CLOSE = LuaString.valueOf("Close");
static final LuaValue CLOSE_BUTTON = LuaString.valueOf("closeButton");
static final LuaValue LABEL = LuaString.valueOf("label");
static final LuaValue TITLE = LuaString.valueOf("Product Manager Settings");
static final LuaValue THREE_SIXTY = LuaValue.valueOf(360);
static final LuaValue FIVE_EIGHTY = LuaValue.valueOf(580);
static final LuaValue UIDEFS = LuaString.valueOf("uidefs");
static final LuaValue FONTS = LuaString.valueOf("fonts");
static final LuaValue LARGE = LuaString.valueOf("large");
static final LuaValue FONT = LuaString.valueOf("font");
static final LuaValue HLINE = LuaString.valueOf("hline");
static final LuaValue FIFTY = LuaValue.valueOf(50);
static final LuaValue THREE_FIFTY = LuaValue.valueOf(350);
static final LuaValue CHECK_BUTTON = LuaString.valueOf("checkButton");
static final LuaValue TWENTY = LuaValue.valueOf(20);
static final LuaValue ENABLE_INTEGRATION_TEXT = LuaString.valueOf("Enable X-Plane integration");
static final LuaValue ON_SELECTED = LuaString.valueOf("onSelected");
static final LuaValue INTEGRATION_CHECK = LuaString.valueOf("integrationCheck");
static final LuaValue TEXT_AREA = LuaString.valueOf("textArea");
static final LuaValue FIFTY_FOUR = LuaValue.valueOf(54);
static final LuaValue TWO_FORTY = LuaValue.valueOf(240);
static final LuaValue FIVE_FORTY = LuaValue.valueOf(540);
static final LuaValue SIXTY = LuaValue.valueOf(60);
static final LuaValue INTEGRATION_NOTE = LuaString.valueOf("When disabled the Product Manager will not be available within X-Plane and could be used as a standalone application only.");
static final LuaValue SMALL = LuaString.valueOf("small");
static final LuaValue TWO_HUNDRED = LuaValue.valueOf(200);
static final LuaValue ENABLE_UPDATES_TEXT = LuaString.valueOf("Enable automatic update checking");
static final LuaValue UPDATES_CHECK = LuaString.valueOf("updatesCheck");
static final LuaValue UPDATES_NOTE = LuaString.valueOf("When disabled the Product Manager will check for updates only if started manually from X-Plane menu Plugins -> Acmeware -> Product Manager");
static final LuaValue UPDATES_TEXT = LuaString.valueOf("updatesText");
static final LuaValue COMPONENTS = LuaString.valueOf("components");
static final LuaValue SET_VISIBLE = LuaString.valueOf("setVisible");
static final LuaValue ON_APPLY_BUTTON_PRESSED = LuaString.valueOf("onApplyButtonPressed");
    /**
     * Stores the environment that onInvoke and every handler created there will use; it must be
     * called before onInvoke.
     */
    public final void initupvalue1(LuaValue env) {
        this.env = env;
    }
}
