/*
 * Stand-in for the plugin host's "xjet" library: logging, fonts and cursors as plain values,
 * string filtering, real file work for xjet.system, the simulator's plugin and command calls,
 * and xjet.product (see Products). Downloads are copied from the downloads folder setting; no
 * network, browser or simulator is used.
 */
package xjet;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;

public class Xjet {
	static final String QUIT = "sim/operation/quit";

	final Host host;
	final Products products;
	private final List<Runnable> shutdownHooks = new ArrayList<>();

	Xjet(Host host) {
		this.host = host;
		this.products = new Products(host);
	}

	LuaTable table() {
		LuaTable xjet = new LuaTable();
		for (String level : new String[] { "Fine", "Info", "Error" }) {
			xjet.set("log" + level, Host.fn(a -> log(level.toUpperCase(), a)));
		}
		LuaTable font = new LuaTable();
		font.set("DT_DISTANT_FIELD", 1);
		xjet.set("font", font);
		xjet.set("CURSOR_NONE", "none");
		xjet.set("CURSOR_DEFAULT", "default");
		xjet.set("loadCursor", Host.fn(a -> LuaValue.listOf(new LuaValue[] { a.arg(1), a.arg(2), a.arg(3) })));
		LuaTable string = new LuaTable();
		string.set("filter", Host.fn(a -> {
			String chars = a.checkjstring(2);
			StringBuilder kept = new StringBuilder();
			for (char c : a.checkjstring(1).toCharArray()) if (chars.indexOf(c) >= 0) kept.append(c);
			return LuaValue.valueOf(kept.toString());
		}));
		xjet.set("string", string);
		xjet.set("system", system());
		xjet.set("plugin", plugin());
		LuaTable cmd = new LuaTable();
		// Commands are not looked up in this stub; the name itself stands for the command.
		cmd.set("find", Host.fn(a -> a.arg1()));
		cmd.set("once", Host.fn(a -> {
			log("INFO", LuaValue.varargsOf(LuaValue.valueOf("command"), a.arg1()));
			if (a.arg1().tojstring().equals(QUIT)) exit();
			return LuaValue.NONE;
		}));
		xjet.set("cmd", cmd);
		xjet.set("product", products.table());
		host.install(xjet);
		return xjet;
	}

	Varargs log(String level, Varargs args) {
		StringBuilder line = new StringBuilder(level);
		for (int i = 1; i <= args.narg(); i++) line.append(' ').append(args.arg(i).tojstring());
		host.log.println(line);
		return LuaValue.NONE;
	}

	Varargs exit() {
		for (Runnable hook : shutdownHooks) hook.run();
		throw new Host.Exit();
	}

	private LuaTable system() {
		LuaTable system = new LuaTable();
		String os = System.getProperty("os.name").toLowerCase();
		String platform = os.contains("win") ? "WINDOWS" : os.contains("mac") ? "MACOSX" : "LINUX";
		system.set("getPlatform", Host.fn(a -> LuaValue.valueOf(platform)));
		String arch = System.getProperty("os.arch");
		system.set("getArchitecture", Host.fn(a -> LuaValue.valueOf(arch.matches("amd64|x86_64") ? "X86_64" : arch)));
		system.set("getXjetVersion", Host.fn(a -> LuaValue.valueOf(products.hostVersion())));
		system.set("exit", Host.fn(a -> exit()));
		system.set("addShutdownHook", Host.fn(a -> {
			LuaValue hook = host.bound(a.checkfunction(1));
			LuaValue argument = a.arg(2);
			shutdownHooks.add(() -> hook.call(argument));
			return LuaValue.NONE;
		}));
		system.set("runProcess", Host.fn(a -> {
			List<String> command = new ArrayList<>();
			for (int i = 1; i <= a.narg(); i++) command.add(a.checkjstring(i));
			try {
				new ProcessBuilder(command).redirectOutput(ProcessBuilder.Redirect.DISCARD)
						.redirectError(ProcessBuilder.Redirect.DISCARD).start();
				return log("INFO", LuaValue.varargsOf(LuaValue.valueOf("process started:"), a));
			} catch (IOException e) {
				return log("ERROR", LuaValue.valueOf("process not started: " + command + " " + e.getMessage()));
			}
		}));
		// No browser is opened in this stub; the address is only printed.
		system.set("openBrowser", Host.fn(a -> {
			host.out.println("open in browser: " + a.arg1().tojstring());
			return LuaValue.NONE;
		}));
		system.set("getClipboard", Host.fn(a -> LuaValue.valueOf(host.clipboard)));
		system.set("getHumanReadableByteCount", Host.fn(a -> LuaValue.valueOf(bytes(a.checklong(1)))));
		system.set("getDiskSpace", Host.fn(a -> {
			File folder = new File(a.checkjstring(1)).getAbsoluteFile();
			while (!folder.exists()) folder = folder.getParentFile();
			return LuaValue.valueOf(folder.getUsableSpace());
		}));
		system.set("getDownloadDir", Host.fn(a -> LuaValue.valueOf(System.getProperty("java.io.tmpdir"))));
		system.set("deleteFile", Host.fn(a -> LuaValue.valueOf(new File(a.checkjstring(1)).delete())));
		system.set("deleteDirectory", Host.fn(a -> LuaValue.valueOf(Products.delete(new File(a.checkjstring(1))))));
		system.set("parentFile", Host.fn(a -> LuaValue.valueOf(new File(a.checkjstring(1)).getParent())));
		system.set("unzipFile", Host.fn(a -> LuaValue.valueOf(unzip(new File(a.checkjstring(1)), new File(a.checkjstring(2))))));
		system.set("setFilePermissions", Host.fn(a -> {
			try {
				Files.setPosixFilePermissions(new File(a.checkjstring(1)).toPath(),
						PosixFilePermissions.fromString(a.checkjstring(2)));
				return LuaValue.TRUE;
			} catch (IOException | UnsupportedOperationException e) {
				return LuaValue.FALSE;
			}
		}));
		// Nothing is fetched from the network in this stub. Only the text after the URL's last
		// slash is used, as a file name in the downloads folder.
		system.set("downloadURL", Host.fn(a -> {
			String url = a.checkjstring(1);
			File source = new File(host.setting("downloads", "stubs/downloads"), url.substring(url.lastIndexOf('/') + 1));
			File target = new File(a.checkjstring(2));
			LuaValue monitor = host.bound(a.checkfunction(3));
			host.background.execute(() -> download(source, target, monitor));
			return LuaValue.NONE;
		}));
		return system;
	}

	private void download(File source, File target, LuaValue monitor) {
		long total = source.length();
		long done = 0;
		boolean failed = !source.isFile();
		if (!failed) {
			try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
				byte[] buffer = new byte[64 * 1024];
				for (int n; (n = in.read(buffer)) > 0;) {
					out.write(buffer, 0, n);
					done += n;
					if (done < total) report(monitor, total, done, false);
				}
			} catch (IOException e) {
				failed = true;
			}
		}
		report(monitor, total, done, failed);
	}

	private void report(LuaValue monitor, long total, long done, boolean failed) {
		host.post(() -> monitor.call(LuaValue.valueOf(total), LuaValue.valueOf(done), LuaValue.valueOf(failed)));
	}

	static String bytes(long n) {
		if (n < 1024) return n + " B";
		String units = "KMGTPE";
		int unit = (63 - Long.numberOfLeadingZeros(n)) / 10;
		return String.format("%.1f %siB", n / Math.pow(1024, unit), units.charAt(unit - 1));
	}

	private static boolean unzip(File zip, File folder) {
		try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
			for (ZipEntry entry; (entry = in.getNextEntry()) != null;) {
				File file = new File(folder, entry.getName());
				if (entry.isDirectory()) {
					file.mkdirs();
				} else {
					file.getParentFile().mkdirs();
					Files.copy(in, file.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
				}
			}
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	private LuaTable plugin() {
		LuaTable plugin = new LuaTable();
		// In this stub, whether it runs inside the simulator comes from the insideSim setting,
		// false by default.
		plugin.set("isInsideXPlane", Host.fn(a -> LuaValue.valueOf(Boolean.parseBoolean(host.setting("insideSim", "false")))));
		plugin.set("disable", Host.fn(a -> {
			log("INFO", LuaValue.valueOf("plugin disabled"));
			throw new Host.Exit();
		}));
		plugin.set("getNthAircraftModel", Host.fn(a -> {
			String folder = host.setting("aircraft", "");
			String dir = folder.isEmpty() ? "" : products.resolve(folder);
			String model = new File(dir).getName() + ".acf";
			LuaTable aircraft = new LuaTable();
			aircraft.set("model", model);
			aircraft.set("path", new File(dir, model).getPath());
			aircraft.set("dir", dir);
			return aircraft;
		}));
		return plugin;
	}
}
