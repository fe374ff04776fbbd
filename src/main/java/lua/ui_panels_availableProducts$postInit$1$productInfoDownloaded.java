/*
 * Listener callback run when product details are downloaded. It looks up the currently selected
 * list entry and applies the details only when their signature matches that entry's. A reply for
 * an entry that is no longer selected therefore changes nothing. On a match it enables the install
 * button, enables the product-page button only when a URL is present, shows the description, and
 * stores the details as selectedProduct.
 */
package lua;

import org.luaj.vm2.LuaString;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.lib.OneArgFunction;

public class ui_panels_availableProducts$postInit$1$productInfoDownloaded extends OneArgFunction{
	LuaValue env;
	final static LuaValue THIS =  LuaString.valueOf("this");
	final static LuaValue PRODUCT_LIST =  LuaString.valueOf("productList");
	final static LuaValue CONTENT =  LuaString.valueOf("content");
	final static LuaValue ITEMS =  LuaString.valueOf("items");
	final static LuaValue SELECTION_INDEX =  LuaString.valueOf("selectionIndex");
	final static LuaValue INT_1 =  LuaValue.valueOf(1);
	final static LuaValue NILL =  LuaString.valueOf("nill");
	final static LuaValue SIGNATURE =  LuaString.valueOf("signature");
	final static LuaValue INSTALL_BUTTON =  LuaString.valueOf("installButton");
	final static LuaValue ENABLED =  LuaString.valueOf("enabled");
	final static LuaValue URL_BUTTON =  LuaString.valueOf("urlButton");
	final static LuaValue PRODUCT_URL =  LuaString.valueOf("productURL");
	final static LuaValue DESCRIPTION =  LuaString.valueOf("description");
	final static LuaValue INFO_SCROLL =  LuaString.valueOf("infoScroll");
	final static LuaValue TEXT =  LuaString.valueOf("text");
	final static LuaValue EMPTY =  LuaString.valueOf("");
	final static LuaValue SELECTED_PRODUCT =  LuaString.valueOf("selectedProduct");

	public final LuaValue call(LuaValue arg) {
		// selectionIndex is zero-based, so 1 is added before indexing items; an index of 2 reads
		// items[3].
		LuaValue selected = env.get(THIS).get(PRODUCT_LIST).get(CONTENT).get(ITEMS);
		LuaValue value = env.get(THIS);
		value = value.get(PRODUCT_LIST);
		value = value.get(CONTENT);
		value = value.get(SELECTION_INDEX);
		value = value.add(INT_1);
		selected = selected.get(value);
		value = env.get(NILL);
		if(!selected.eq_b(value)) {
			value = arg.get(SIGNATURE);
			LuaValue other = selected.get(SIGNATURE);
			// This signature check is what discards replies that arrive after the user has already
			// moved to another entry.
			if(value.eq_b(other)) {
				value = env.get(THIS);
				value = value.get(INSTALL_BUTTON);
				value.set(ENABLED,LuaValue.TRUE);
				value = env.get(THIS);
				value = value.get(URL_BUTTON);
				other = arg.get(PRODUCT_URL);
				// The button gets a strict boolean: any non-nil productURL gives true, nil gives
				// false.
				if(!other.eq_b(LuaValue.NIL))
					other = LuaValue.TRUE;
				else
					other = LuaValue.FALSE;
				value.set(ENABLED,other);
				value = arg.get(DESCRIPTION);
				other = env.get(NILL);
				// When the description equals the environment's nill entry, the text area is set
				// to the empty string. That way the previous product's text does not stay visible.
				if(value.eq_b(other)) {
					value = env.get(THIS);
					value = value.get(INFO_SCROLL);
					value = value.get(CONTENT);
					value.set(TEXT,EMPTY);
				} else {
					value = env.get(THIS);
					value = value.get(INFO_SCROLL);
					value = value.get(CONTENT);
					other = arg.get(DESCRIPTION);
					value.set(TEXT,other);
				}
				value = env.get(THIS);
				// Stored last, after the widgets are updated. The install and product-page
				// handlers read selectedProduct back at click time.
				value.set(SELECTED_PRODUCT,arg);
			}
			return LuaValue.NONE;
		} else {
			return LuaValue.NONE;
		}
	}

}
