/*
 * Loads a product into the remove dialog. It stores the product on this.product, copies its
 * publisher, name and installPath into the three labels, and resets the uninstall panel by
 * clearing infoArea, disabling deleteButton and unchecking both checkboxes. It then asks
 * xjet.product.getDependentInstalledProducts for products that depend on this product's signature,
 * and uses Lua's next to test whether that result is empty. A non-empty result hides the uninstall
 * panel and lists the dependents in deps.depList; an empty one shows the uninstall panel and hides
 * deps.
 */
package lua;

import org.luaj.vm2.LuaString;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.lib.OneArgFunction;

public class ui_panels_removeDialog$setProduct extends OneArgFunction {
	LuaValue env;
	static final LuaValue THIS = LuaString.valueOf("this");
	static final LuaValue PRODUCT = LuaString.valueOf("product");
	static final LuaValue PUBLISHER_LABEL = LuaString.valueOf("publisherLabel");
	static final LuaValue PUBLISHER = LuaString.valueOf("publisher");
	static final LuaValue TEXT = LuaString.valueOf("text");
	static final LuaValue PRODUCT_LABEL = LuaString.valueOf("productLabel");
	static final LuaValue NAME = LuaString.valueOf("name");
	static final LuaValue PATH_LABEL = LuaString.valueOf("pathLabel");
	static final LuaValue INSTALL_PATH = LuaString.valueOf("installPath");
	static final LuaValue UNINSTALL = LuaString.valueOf("uninstall");
	static final LuaValue INFO_AREA = LuaString.valueOf("infoArea");
	static final LuaValue EMPTY = LuaString.valueOf("");
	static final LuaValue DELETE_BUTTON = LuaString.valueOf("deleteButton");
	static final LuaValue ENABLED = LuaString.valueOf("enabled");
	static final LuaValue REMOVE_CHECK = LuaString.valueOf("removeCheck");
	static final LuaValue SELECTED = LuaString.valueOf("selected");
	static final LuaValue FOLDER_CHECK = LuaString.valueOf("folderCheck");
	static final LuaValue XJET = LuaString.valueOf("xjet");
	static final LuaValue GET_DEPENDENT_INSTALLED_PRODUCTS = LuaString.valueOf("getDependentInstalledProducts");
	static final LuaValue SIGNATURE = LuaString.valueOf("signature");
	static final LuaValue NEXT = LuaString.valueOf("next");
	static final LuaValue VISIBLE = LuaString.valueOf("visible");
	static final LuaValue DEPS = LuaString.valueOf("deps");
	static final LuaValue DEP_LIST = LuaString.valueOf("depList");
	static final LuaValue CONTENT = LuaString.valueOf("content");
	static final LuaValue ITEMS = LuaString.valueOf("items");

	public final LuaValue call(LuaValue arg) {
		// Stored first so that onDeleteButtonPressed later finds the product on this.product.
		env.get(THIS).set(PRODUCT, arg);
		LuaValue publisherLabel = env.get(THIS).get(PUBLISHER_LABEL);
		LuaValue v02 = arg.get(PUBLISHER);
		publisherLabel.set(TEXT, v02);
		LuaValue productLabel = env.get(THIS).get(PRODUCT_LABEL);
		v02 = arg.get(NAME);
		productLabel.set(TEXT, v02);
		LuaValue pathLabel = env.get(THIS).get(PATH_LABEL);
		v02 = arg.get(INSTALL_PATH);
		pathLabel.set(TEXT, v02);
		env.get(THIS).get(UNINSTALL).get(INFO_AREA).set(TEXT, EMPTY);
		// The delete button stays off until the confirmation checkbox enables it through
		// onSelected.
		env.get(THIS).get(UNINSTALL).get(DELETE_BUTTON).set(ENABLED, LuaValue.FALSE);
		env.get(THIS).get(UNINSTALL).get(REMOVE_CHECK).set(SELECTED, LuaValue.FALSE);
		env.get(THIS).get(UNINSTALL).get(FOLDER_CHECK).set(SELECTED, LuaValue.FALSE);
		LuaValue deps = env.get(XJET).get(PRODUCT).get(GET_DEPENDENT_INSTALLED_PRODUCTS);
		v02 = arg.get(SIGNATURE);
		deps = deps.call(v02);
		v02 = env.get(NEXT);
		LuaValue v03 = deps;
		// next(deps) is nil only when the table has no entries: an empty table takes the else
		// branch, while a table holding one dependent at key 1 yields 1 and takes the dependency
		// branch.
		v02 = v02.call(v03);
		// any dependent product blocks the uninstall and shows the dependency list instead
		if (!v02.eq_b(LuaValue.NIL)) {
			v02 = env.get(THIS);
			v02 = v02.get(UNINSTALL);
			v02.set(VISIBLE, LuaValue.FALSE);
			v02 = env.get(THIS);
			v02 = v02.get(DEPS);
			v02.set(VISIBLE, LuaValue.TRUE);
			v02 = env.get(THIS);
			v02 = v02.get(DEPS);
			v02 = v02.get(DEP_LIST);
			v02 = v02.get(CONTENT);
			// The table returned for the signature is handed to the list unchanged as its items.
			v02.set(ITEMS, deps);
		} else {
			v02 = env.get(THIS);
			v02 = v02.get(UNINSTALL);
			v02.set(VISIBLE, LuaValue.TRUE);
			v02 = env.get(THIS);
			v02 = v02.get(DEPS);
			v02.set(VISIBLE, LuaValue.FALSE);
		}
		return LuaValue.NONE;
	}
}
