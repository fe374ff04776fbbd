/*
 * Reacts to a change in the product list's selection. For a real selection it first disables the
 * install button. It then either writes a message naming the missing dependencies into the info
 * text area, or asks `xjet.product.downloadAvailableProduct` for the entry's details by signature.
 * The install button is re-enabled only later, by productInfoDownloaded, when details arrive for
 * the entry that is still selected.
 */
package lua;

import org.luaj.vm2.LuaString;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;
import org.luaj.vm2.lib.OneArgFunction;

public class ui_panels_availableProducts$onSelectionChanged extends OneArgFunction{
	LuaValue env;
	final static LuaValue INT_MINUS_1 =  LuaValue.valueOf(-1);
	final static LuaValue THIS =  LuaString.valueOf("this");
	final static LuaValue ITEMS =  LuaString.valueOf("items");
	final static LuaValue INT_1 =  LuaValue.valueOf(1);
	final static LuaValue PARENT =  LuaString.valueOf("_parent");
	final static LuaValue INSTALL_BUTTON =  LuaString.valueOf("installButton");
	final static LuaValue ENABLED =  LuaString.valueOf("enabled");
	final static LuaValue NEXT =  LuaString.valueOf("next");
	final static LuaValue MISSING_DEPS =  LuaString.valueOf("missingDeps");
	final static LuaValue MISSING_DEPS_MESSAGE =  LuaString.valueOf("Selected product could not be installed as it requires the following product(s) to be installed first:\n");
	final static LuaValue PAIRS =  LuaString.valueOf("pairs");
	final static LuaValue SEPARATOR =  LuaString.valueOf(", ");
	final static LuaValue NAME =  LuaString.valueOf("name");
	final static LuaValue INFO_SCROLL =  LuaString.valueOf("infoScroll");
	final static LuaValue CONTENT =  LuaString.valueOf("content");
	final static LuaValue TEXT =  LuaString.valueOf("text");
	final static LuaValue XJET =  LuaString.valueOf("xjet");
	final static LuaValue PRODUCT =  LuaString.valueOf("product");
	final static LuaValue DOWNLOAD_AVAILABLE_PRODUCT =  LuaString.valueOf("downloadAvailableProduct");
	final static LuaValue SIGNATURE =  LuaString.valueOf("signature");

	public final LuaValue call(LuaValue v) {
		// The index arrives zero-based, with -1 meaning nothing is selected; that case returns
		// without touching the panel. Otherwise 1 is added for Lua's one-based items, so index 0
		// reads items[1].
		if(!v.eq_b(INT_MINUS_1)) {
			LuaValue selectedEntry = env.get(THIS).get(ITEMS);
			selectedEntry = selectedEntry.get(v.add(INT_1));
			env.get(THIS).get(PARENT).get(PARENT).get(INSTALL_BUTTON).set(ENABLED,LuaValue.FALSE);
			// `next` returns nil for an empty missingDeps table. Any entry at all therefore sends
			// the selection down the message branch, and no download is requested.
			if(env.get(NEXT).call(selectedEntry.get(MISSING_DEPS)).toboolean()) {
				LuaValue text = MISSING_DEPS_MESSAGE;
				boolean first = true;
				Varargs depEntry = env.get(PAIRS).invoke(selectedEntry.get(MISSING_DEPS));
				LuaValue iterFn = depEntry.arg1();
				LuaValue s = depEntry.arg(2);
				LuaValue control = depEntry.arg(3);
				// Emulates a Lua generic for over pairs. The iterator is called with the state and
				// the last key until it yields a nil key. Names are joined with ", ", so entries
				// named A and B append "A, B" after the message, in pairs order.
				while(true) {
					depEntry = iterFn.invoke(s, control);
					LuaValue key = depEntry.arg1();
					LuaValue entry = depEntry.arg(2);
					control = key;
					if(key.isnil())
						break;
					if(first)
						first = false;
					else
						text = text.concat(SEPARATOR);
					text = text.concat(entry.get(NAME));
				}
				env.get(THIS).get(PARENT).get(PARENT).get(INFO_SCROLL).get(CONTENT).set(TEXT,text);
			} else {
				// Only the signature is sent. The result comes back asynchronously through the
				// productInfoDownloaded listener, not as this call's return value.
				env.get(XJET).get(PRODUCT).get(DOWNLOAD_AVAILABLE_PRODUCT).call(selectedEntry.get(SIGNATURE));
			}
			return LuaValue.NONE;
		} else {
			return LuaValue.NONE;
		}
	}

}
