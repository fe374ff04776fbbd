/*
 * Stand-in for the plugin host's UI component (the real one draws inside the flight simulator).
 * It keeps the component's state table, its children and its list rows, runs the setters and
 * handlers the Lua code gives it, and prints itself as text for the "show" action.
 */
package xjet;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;
import org.luaj.vm2.lib.VarArgFunction;

public class Component extends LuaTable {
	static final List<String> BOOLEANS = List.of("enabled", "visible", "selected");
	static final List<String> SILENT = List.of("hline", "image", "frame");

	final Host host;
	final String kind;
	final LuaTable state;
	Component parent;
	final Map<String, Component> children = new LinkedHashMap<>();
	final List<Component> rows = new ArrayList<>();
	Component prototype;
	private final Set<String> insideSetters = new HashSet<>();

	Component(Host host, String kind, LuaTable state) {
		this.host = host;
		this.kind = kind;
		this.state = state;
		LuaValue components = state.rawget("components");
		if (components.istable()) {
			LuaTable table = (LuaTable) components;
			for (int i = 1; i <= table.length(); i++) {
				LuaValue name = table.get(i).get("name");
				adopt(name.isstring() ? name.tojstring() : String.valueOf(i), table.get(i));
			}
			LuaValue[] keys = table.keys();
			Arrays.sort(keys, Comparator.comparing(LuaValue::tojstring));
			for (LuaValue key : keys) {
				if (key.type() == TSTRING) adopt(key.tojstring(), table.get(key));
			}
		}
		switch (kind) {
		case "scrollPane" -> {
			adopt("content", state.rawget("content"));
			adopt("frame", new Component(host, "frame", new LuaTable()));
		}
		case "infoDialog" -> adopt("closeButton", button("Close", "closeButtonPressed"));
		case "confirmDialog" -> {
			adopt("yesButton", button("Yes", "yesButtonPressed"));
			adopt("noButton", button("No", "noButtonPressed"));
		}
		case "textInput" -> {
			if (state.rawget("text").isnil()) state.rawset("text", "");
		}
		case "listBox" -> {
			LuaValue item = state.rawget("itemComponent");
			if (item.istable()) {
				prototype = new Component(host, "component", (LuaTable) item);
				prototype.parent = this;
				state.rawset("itemComponent", prototype);
			}
			makeRows(state.rawget("items"));
		}
		default -> { }
		}
	}

	void adopt(String key, LuaValue child) {
		if (child instanceof Component) {
			Component c = (Component) child;
			c.parent = this;
			children.put(key, c);
		}
	}

	private Component button(String text, String event) {
		LuaTable args = new LuaTable();
		args.set("text", text);
		args.set("onClicked", Host.fn(a -> fire(event, NONE)));
		return new Component(host, "pushButton", args);
	}

	Component child(String key) {
		Component c = children.get(key);
		if (c != null) return c;
		for (Component other : children.values()) {
			if (key.equals(other.state.rawget("name").optjstring(null))) return other;
		}
		return null;
	}

	@Override
	public LuaValue get(LuaValue key) {
		String k = key.tojstring();
		if (k.equals("_parent")) return parent == null ? NIL : parent;
		if (k.equals("fireEvent")) return Host.fn(a -> fire(a.checkjstring(1), a.subargs(2)));
		Component c = child(k);
		return c != null ? c : state.get(key);
	}

	@Override
	public LuaValue get(int key) {
		return get(valueOf(key));
	}

	@Override
	public void set(LuaValue key, LuaValue value) {
		String k = key.tojstring();
		LuaValue setter = state.rawget("set" + Character.toUpperCase(k.charAt(0)) + k.substring(1));
		if (setter.isfunction() && !insideSetters.contains(k)) {
			callSetter(k, setter, value);
			return;
		}
		if (BOOLEANS.contains(k)) value = valueOf(value.toboolean());
		state.rawset(key, value);
		if (kind.equals("listBox") && k.equals("items")) {
			int old = selection();
			makeRows(value);
			if (old >= 0) fire("selectionChanged", valueOf(-1));
		} else if (kind.equals("textInput") && k.equals("text")) {
			fire("textChanged", value);
		}
	}

	@Override
	public void set(int key, LuaValue value) {
		set(valueOf(key), value);
	}

	/** Runs a setter with this component as "this"; inside it, setting the same key only stores. */
	Varargs callSetter(String key, LuaValue setter, Varargs args) {
		boolean added = insideSetters.add(key);
		try {
			return host.callAs(this, setter, args);
		} finally {
			if (added) insideSetters.remove(key);
		}
	}

	Varargs fire(String event, Varargs args) {
		LuaValue handler = state.rawget("on" + Character.toUpperCase(event.charAt(0)) + event.substring(1));
		return handler.isfunction() ? host.callAs(this, handler, args) : NONE;
	}

	int selection() {
		return state.rawget("selectionIndex").optint(-1);
	}

	private void makeRows(LuaValue items) {
		rows.clear();
		state.rawset("selectionIndex", valueOf(-1));
		if (prototype == null || !items.istable()) return;
		for (int i = 1; !items.get(i).isnil(); i++) {
			Component row = prototype.copy();
			row.parent = this;
			rows.add(row);
			row.set(valueOf("item"), items.get(i));
			row.set(valueOf("selected"), FALSE);
		}
	}

	void select(int index) {
		int old = selection();
		if (old >= 0 && old < rows.size()) rows.get(old).set(valueOf("selected"), FALSE);
		rows.get(index).set(valueOf("selected"), TRUE);
		state.rawset("selectionIndex", valueOf(index));
		fire("selectionChanged", valueOf(index));
	}

	private Component copy() {
		LuaTable copy = new LuaTable();
		for (LuaValue key : state.keys()) copy.rawset(key, state.rawget(key));
		if (!children.isEmpty()) {
			LuaTable components = new LuaTable();
			children.forEach((key, child) -> components.rawset(key, child.copy()));
			copy.rawset("components", components);
		}
		return new Component(host, kind, copy);
	}

	boolean enabled() {
		return state.rawget("enabled") != FALSE;
	}

	boolean shown() {
		for (Component c = this; c != null; c = c.parent) {
			if (c.state.rawget("visible") == FALSE) return false;
		}
		return true;
	}

	void print(PrintStream out, String key, String indent) {
		if (state.rawget("visible") == FALSE) return;
		if (!SILENT.contains(kind)) {
			StringBuilder line = new StringBuilder(indent + key + " " + kind);
			LuaValue text = state.rawget("message").isstring() ? state.rawget("message") : state.rawget("text");
			if (text.isstring()) line.append(" \"").append(text.tojstring().replace("\n", "\\n")).append('"');
			if (!enabled()) line.append(" disabled");
			if (state.rawget("selected") == TRUE) line.append(" selected");
			if (kind.equals("progressBar")) line.append(" value=").append(state.rawget("value").tojstring());
			if (host.focus == this) line.append(" *focus*");
			out.println(line);
		}
		children.forEach((k, c) -> c.print(out, k, indent + "  "));
		for (int i = 0; i < rows.size(); i++) {
			List<Component> labels = new ArrayList<>();
			for (Component c : rows.get(i).children.values()) {
				if (c.kind.equals("label") && c.state.rawget("visible") != FALSE) labels.add(c);
			}
			labels.sort(Comparator.comparingDouble(c -> c.state.rawget("position").get(1).optdouble(0)));
			List<String> texts = new ArrayList<>();
			for (Component label : labels) texts.add(label.state.rawget("text").optjstring(""));
			out.println(indent + "  [" + i + "] " + String.join(" | ", texts) + (i == selection() ? " selected" : ""));
		}
	}
}
