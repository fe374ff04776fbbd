/*
 * Stand-in for the plugin host that loads the product manager inside the flight simulator.
 * It builds the LuaJ globals, installs "xjet" and "ui", runs lua.main and then takes user actions
 * from standard input, one a line, showing the window as text. All Lua runs on one thread.
 */
package xjet;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaError;
import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaUserdata;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;
import org.luaj.vm2.lib.VarArgFunction;
import org.luaj.vm2.lib.jse.JsePlatform;

public class Host {
	static final List<String> KINDS = List.of("internalDialog", "dialog", "component", "panel", "label",
			"textArea", "hline", "image", "frame", "progressBar", "pushButton", "defPushButton", "checkButton",
			"scrollPane", "listBox", "textInput", "infoDialog", "confirmDialog");

	/** Thrown to end the run, as the host does when the program exits or the plugin is disabled. */
	static class Exit extends RuntimeException {
		Exit() {
			super(null, null, false, false);
		}
	}

	final Globals globals = JsePlatform.standardGlobals();
	final Properties settings;
	final PrintStream out;
	final PrintStream log;
	final ScheduledExecutorService lua = Executors.newSingleThreadScheduledExecutor(Host::daemon);
	final ExecutorService background = Executors.newCachedThreadPool(Host::daemon);
	Component window;
	Component focus;
	String clipboard = "";
	volatile boolean ended;

	public Host(Properties settings, PrintStream out, PrintStream log) {
		this.settings = settings;
		this.out = out;
		this.log = log;
	}

	public static void main(String[] args) {
		new Host(System.getProperties(), System.out, System.err).run(new InputStreamReader(System.in));
		System.exit(0);
	}

	static Thread daemon(Runnable r) {
		Thread t = new Thread(r);
		t.setDaemon(true);
		return t;
	}

	static LuaValue fn(Function<Varargs, Varargs> body) {
		return new VarArgFunction() {
			@Override
			public Varargs invoke(Varargs args) {
				return body.apply(args);
			}
		};
	}

	String setting(String name, String fallback) {
		return settings.getProperty("pm." + name, fallback);
	}

	/** Runs the program: lua.main first, then one user action a line until the input ends. */
	public void run(Reader input) {
		onLua(this::start);
		try (BufferedReader in = new BufferedReader(input)) {
			for (String line; !ended && (line = in.readLine()) != null;) {
				String action = line.trim();
				if (action.startsWith("wait ")) {
					Thread.sleep(Long.parseLong(action.substring(5).trim()));
				} else if (!action.isEmpty()) {
					onLua(() -> act(action));
				}
			}
		} catch (IOException | InterruptedException e) {
			log.println("ERROR " + e);
		}
		lua.shutdownNow();
		background.shutdownNow();
	}

	void start() {
		globals.set("xjet", new Xjet(this).table());
		globals.set("ui", ui());
		globals.get("package").get("preload").set("pmstylesheet", fn(a -> chunk("lua.modules_pmstylesheet", globals)));
		chunk("lua.main", globals);
	}

	Varargs chunk(String className, LuaValue env) {
		try {
			LuaValue chunk = (LuaValue) Class.forName(className).getDeclaredConstructor().newInstance();
			chunk.initupvalue1(env);
			return chunk.call();
		} catch (ReflectiveOperationException e) {
			throw new LuaError("no such chunk: " + className);
		}
	}

	private LuaTable ui() {
		LuaTable ui = new LuaTable();
		for (String kind : KINDS) ui.set(kind, fn(a -> new Component(this, kind, a.opttable(1, new LuaTable()))));
		ui.set("panels", chunkKinds("lua.ui_panels_"));
		ui.set("manager", chunkKinds("lua.ui_manager_"));
		LuaTable layout = new LuaTable();
		// The layout call only hands back its first argument in this stub, and no layout is worked
		// out.
		layout.set("flowLayout", fn(a -> a.arg1()));
		ui.set("layout", layout);
		return ui;
	}

	/** ui.panels.NAME / ui.manager.NAME: a component whose state E is made by the chunk, args win. */
	private LuaTable chunkKinds(String prefix) {
		LuaTable kinds = new LuaTable();
		LuaTable meta = new LuaTable();
		meta.set("__index", fn(a -> fn(args -> {
			LuaTable env = new LuaTable();
			LuaTable envMeta = new LuaTable();
			envMeta.set("__index", globals);
			env.setmetatable(envMeta);
			chunk(prefix + a.checkjstring(2), env);
			LuaTable given = args.opttable(1, new LuaTable());
			for (LuaValue key : given.keys()) env.rawset(key, given.rawget(key));
			Component c = new Component(this, ((Component) env.get("template")).kind, env);
			for (LuaValue key : env.keys()) {
				LuaValue setter = env.rawget(key);
				String name = key.tojstring();
				if (setter.isfunction() && name.matches("set[A-Z].*")) {
					String property = Character.toLowerCase(name.charAt(3)) + name.substring(4);
					env.rawset(key, fn(v -> c.callSetter(property, setter, v)));
				}
			}
			return c;
		})));
		kinds.setmetatable(meta);
		return kinds;
	}

	/** xjet.ui and xjet.comp. */
	void install(LuaTable xjet) {
		LuaTable ui = new LuaTable();
		ui.set("createWindow", fn(a -> {
			window = (Component) a.arg(2);
			window.state.rawset("title", a.arg1());
			return window;
		}));
		ui.set("createUIComponent", fn(a -> {
			((Component) a.arg(3)).adopt(a.checkjstring(1), a.arg(2));
			return a.arg(2);
		}));
		ui.set("setFocus", fn(a -> {
			// Focus is only recorded in this stub. No component is given input focus or told about
			// it.
			focus = (Component) a.arg1();
			return LuaValue.NONE;
		}));
		ui.set("scheduleAtFixedRate", fn(a -> {
			LuaValue task = bound(a.checkfunction(1));
			return new LuaUserdata(lua.scheduleAtFixedRate(guard(() -> task.call()), a.checklong(2), a.checklong(3),
					TimeUnit.MILLISECONDS));
		}));
		ui.set("cancelScheduledTask", fn(a -> {
			if (a.arg1().touserdata() instanceof ScheduledFuture<?> task) task.cancel(false);
			return LuaValue.NONE;
		}));
		xjet.set("ui", ui);
		LuaTable comp = new LuaTable();
		comp.set("postInitComponent", fn(a -> {
			postInit((Component) a.arg1());
			return LuaValue.NONE;
		}));
		xjet.set("comp", comp);
	}

	void postInit(Component c) {
		for (Component child : List.copyOf(c.children.values())) postInit(child);
		LuaValue postInit = c.state.rawget("postInit");
		if (postInit.isfunction()) callAs(c, postInit, LuaValue.NONE);
	}

	/** Calls a component's function with the global "this" set to the component. */
	Varargs callAs(LuaValue self, LuaValue function, Varargs args) {
		LuaValue old = globals.rawget("this");
		globals.rawset("this", self);
		try {
			return function.invoke(args);
		} finally {
			globals.rawset("this", old);
		}
	}

	/** A function that later runs with the "this" that is current now. */
	LuaValue bound(LuaValue function) {
		LuaValue self = globals.rawget("this");
		return fn(a -> callAs(self, function, a));
	}

	/** Posts work to the Lua thread. */
	void post(Runnable work) {
		if (!lua.isShutdown()) lua.execute(guard(work));
	}

	private void onLua(Runnable work) {
		try {
			lua.submit(guard(work)).get();
		} catch (InterruptedException | ExecutionException e) {
			log.println("ERROR " + e);
		}
	}

	private Runnable guard(Runnable work) {
		return () -> {
			if (ended) return;
			try {
				work.run();
			} catch (Exit e) {
				ended = true;
			} catch (RuntimeException e) {
				log.println("SCRIPT ERROR " + e.getMessage());
			}
		};
	}

	/** One user action. */
	void act(String line) {
		String[] words = line.split(" ", 3);
		String verb = words[0];
		if (verb.equals("show")) {
			out.println("window \"" + window.state.rawget("title").optjstring("") + "\"");
			window.children.forEach((key, c) -> c.print(out, key, "  "));
			return;
		}
		if (verb.equals("clipboard")) {
			clipboard = line.length() > 10 ? line.substring(10) : "";
			return;
		}
		if (verb.equals("move")) {
			LuaTable position = LuaValue.listOf(new LuaValue[] { LuaValue.valueOf(Integer.parseInt(words[1])),
					LuaValue.valueOf(Integer.parseInt(words[2])) });
			window.fire("positionChanged", position);
			return;
		}
		Component c = words.length > 1 ? find(words[1]) : null;
		if (c == null) {
			out.println("no such component: " + line);
		} else if (verb.equals("get")) {
			out.println(words[1] + "." + words[2] + " = " + text(c.get(LuaValue.valueOf(words[2]))));
		} else if (!c.shown() || !c.enabled()) {
			out.println((c.shown() ? "disabled: " : "not shown: ") + words[1]);
		} else if (verb.equals("click") && c.kind.equals("checkButton")) {
			LuaValue selected = LuaValue.valueOf(!c.state.rawget("selected").toboolean());
			c.state.rawset("selected", selected);
			c.fire("selected", selected);
		} else if (verb.equals("click") && c.kind.endsWith("ushButton")) {
			c.fire("clicked", LuaValue.NONE);
		} else if (verb.equals("select") && c.kind.equals("listBox")) {
			int row = Integer.parseInt(words[2]);
			if (row >= 0 && row < c.rows.size()) c.select(row);
			else out.println("no such row: " + line);
		} else if (verb.equals("type") && c.kind.equals("textInput")) {
			String typed = words.length > 2 ? words[2] : "";
			boolean each = c.state.get("notifyTypingChanges").toboolean();
			for (int i = each ? 1 : typed.length(); i <= typed.length(); i++) {
				c.set(LuaValue.valueOf("text"), LuaValue.valueOf(typed.substring(0, i)));
			}
		} else if (verb.equals("paste") && c.kind.equals("textInput")) {
			if (c.state.rawget("onPaste").isfunction()) c.fire("paste", LuaValue.valueOf(clipboard));
			else c.set(LuaValue.valueOf("text"), LuaValue.valueOf(c.state.rawget("text").optjstring("") + clipboard));
		} else {
			out.println("cannot do: " + line);
		}
	}

	Component find(String path) {
		Component c = window;
		for (String key : path.split("\\.")) {
			c = c == null ? null : c.child(key);
		}
		return c;
	}

	static String text(LuaValue value) {
		if (!value.istable() || value instanceof Component) return value.tojstring();
		StringBuilder s = new StringBuilder("{");
		for (int i = 1; i <= value.length(); i++) s.append(i > 1 ? ", " : "").append(text(value.get(i)));
		return s.append("}").toString();
	}
}
