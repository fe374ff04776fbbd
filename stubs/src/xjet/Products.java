/*
 * Stand-in for the plugin host's product service (xjet.product). The store is a folder with one
 * sub-folder a product (product.lua and its files/); installed products are records in the
 * simulator folder's products/ and their files. Downloads copy from the store, uninstalls
 * delete, both for real. The licence server's stand-in (getProductDRM) always refuses.
 */
package xjet;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Future;
import java.util.stream.Stream;

import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;

public class Products {
	static final String HOST = "com.airfoillabs.xjet.plugin";

	final Host host;
	final File store;
	final File sim;
	private final Map<String, File> storeFolders = new HashMap<>();
	private final List<LuaValue[]> managerListeners = new ArrayList<>();

	Products(Host host) {
		this.host = host;
		store = new File(host.setting("store", "stubs/store")).getAbsoluteFile();
		sim = new File(host.setting("sim", "target/sim")).getAbsoluteFile();
		if (!sim.exists()) copy(new File("stubs/sim").toPath(), sim.toPath());
	}

	String hostVersion() {
		return host.setting("version", "2.0.0");
	}

	String resolve(String path) {
		File file = new File(path);
		return (file.isAbsolute() ? file : new File(sim, path)).getPath();
	}

	LuaTable table() {
		LuaTable t = new LuaTable();
		t.set("getInstalledProducts", Host.fn(a -> list(installed(store()).values())));
		t.set("getAvailableProducts", Host.fn(a -> {
			Map<String, LuaTable> store = store();
			Map<String, LuaTable> installed = installed(store);
			List<LuaTable> available = new ArrayList<>();
			for (LuaTable product : store.values()) {
				if (installed.containsKey(sig(product))) continue;
				LuaTable missing = new LuaTable();
				for (LuaValue dep : array(product.get("dependencies"))) {
					if (!installed.containsKey(sig(dep)) && !store.containsKey(sig(dep))) missing.insert(0, dep);
				}
				product.set("missingDeps", missing);
				available.add(product);
			}
			return list(available);
		}));
		t.set("registerProductManagerListener", Host.fn(a -> {
			managerListeners.add(new LuaValue[] { a.arg1(), host.globals.rawget("this") });
			return LuaValue.NONE;
		}));
		t.set("downloadAvailableProduct", Host.fn(a -> {
			String signature = a.checkjstring(1);
			// No product information is fetched in this stub. The store's entry goes to the
			// listeners as it stands, and an unknown signature reports nothing.
			host.post(() -> {
				LuaTable info = store().get(signature);
				if (info == null) return;
				for (LuaValue[] listener : List.copyOf(managerListeners)) {
					host.callAs(listener[1], listener[0].get("productInfoDownloaded"), info);
				}
			});
			return LuaValue.NONE;
		}));
		t.set("compareVersions", Host.fn(a -> LuaValue.valueOf(compare(a.checkjstring(1), a.checkjstring(2)))));
		t.set("getProductDependencyVersion", Host.fn(a -> dependencyVersion(a.arg1(), a.checkjstring(2))));
		t.set("getLatestProductDependencyVersion", Host.fn(a -> {
			LuaTable product = store().get(a.checkjstring(1));
			return product == null ? LuaValue.NIL : dependencyVersion(product, a.checkjstring(2));
		}));
		t.set("setDefaultInstallPath", Host.fn(a -> {
			setDefaultInstallPath(a.checktable(1));
			return LuaValue.NONE;
		}));
		t.set("getDependentInstalledProducts", Host.fn(a -> {
			List<LuaTable> dependents = new ArrayList<>();
			for (LuaTable product : installed(store()).values()) {
				if (!dependencyVersion(product, a.checkjstring(1)).isnil()) dependents.add(product);
			}
			return list(dependents);
		}));
		t.set("getProductManagerSettings", Host.fn(a -> {
			File file = new File(sim, "settings.lua");
			if (file.isFile()) return load(file);
			LuaTable settings = new LuaTable();
			settings.set("enableXPlaneIntegration", LuaValue.TRUE);
			settings.set("enableAutomaticChecking", LuaValue.TRUE);
			return settings;
		}));
		t.set("setProductManagerSettings", Host.fn(a -> {
			save(new File(sim, "settings.lua"), a.checktable(1));
			return LuaValue.NONE;
		}));
		t.set("checkOrbxLicenses", Host.fn(a -> log("ORBX licences checked")));
		t.set("managerStarted", Host.fn(a -> log("product manager started")));
		t.set("getProductDownloader", Host.fn(a -> new Downloader(a.checktable(1)).table()));
		t.set("getProductUninstaller", Host.fn(a -> new Uninstaller(a.checktable(1), a.arg(2).toboolean()).table()));
		t.set("getProductDRM", Host.fn(a -> drm()));
		return t;
	}

	private Varargs log(String message) {
		host.log.println("INFO " + message);
		return LuaValue.NONE;
	}

	/** Store products by signature, read from the store folder. */
	Map<String, LuaTable> store() {
		Map<String, LuaTable> products = new LinkedHashMap<>();
		File[] folders = store.listFiles(f -> new File(f, "product.lua").isFile());
		if (folders == null) return products;
		for (File folder : folders) {
			LuaTable product = load(new File(folder, "product.lua"));
			products.put(sig(product), product);
			storeFolders.put(sig(product), new File(folder, "files"));
		}
		return products;
	}

	/** Installed products by signature: the records, the running host, and what the store tells. */
	Map<String, LuaTable> installed(Map<String, LuaTable> store) {
		Map<String, LuaTable> products = new LinkedHashMap<>();
		LuaTable self = new LuaTable();
		self.set("signature", HOST);
		self.set("name", "Plugin host");
		self.set("publisher", "Plugin host");
		self.set("type", "Misc");
		self.set("version", hostVersion());
		self.set("installPath", resolve("Resources/plugins/host"));
		products.put(HOST, self);
		File[] records = new File(sim, "products").listFiles(f -> f.getName().endsWith(".lua"));
		for (File record : records == null ? new File[0] : records) {
			LuaTable product = load(record);
			product.set("installPath", resolve(product.get("installPath").tojstring()));
			products.put(sig(product), product);
		}
		for (LuaTable product : products.values()) {
			LuaTable latest = store.get(sig(product));
			if (latest != null) {
				product.set("latestVersion", latest.get("version"));
				product.set("updateAvailable", LuaValue.valueOf(compare(version(product), version(latest)) < 0));
			}
			// In this stub, products that use DRM always show as not activated.
			if (product.get("usesDRM").toboolean()) {
				product.set("activated", LuaValue.FALSE);
				product.set("activationStatus", "Not activated");
			}
		}
		return products;
	}

	void setDefaultInstallPath(LuaTable product) {
		String type = product.get("type").optjstring("");
		String folder = type.equals("Aircraft") ? "Aircraft"
				: type.startsWith("Scenery") ? "Custom Scenery" : "Resources/plugins";
		product.set("installPath", new File(new File(sim, folder), product.get("name").tojstring()).getPath());
	}

	static LuaValue dependencyVersion(LuaValue product, String signature) {
		for (LuaValue dep : array(product.get("dependencies"))) {
			if (sig(dep).equals(signature)) return dep.get("version");
		}
		return LuaValue.NIL;
	}

	/** -1, 0 or 1, comparing dotted numbers part by part (a missing part counts as 0). */
	static int compare(String a, String b) {
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int c = Long.compare(number(x, i), number(y, i));
			if (c != 0) return c;
		}
		return 0;
	}

	private static long number(String[] parts, int i) {
		String digits = i < parts.length ? parts[i].replaceAll("\\D.*", "") : "";
		return digits.isEmpty() ? 0 : Long.parseLong(digits);
	}

	static String sig(LuaValue product) {
		return product.get("signature").tojstring();
	}

	static String version(LuaValue product) {
		return product.get("version").optjstring("0");
	}

	static List<LuaValue> array(LuaValue table) {
		List<LuaValue> values = new ArrayList<>();
		for (int i = 1; table.istable() && !table.get(i).isnil(); i++) values.add(table.get(i));
		return values;
	}

	static LuaTable list(Iterable<LuaTable> products) {
		TreeMap<String, LuaTable> sorted = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
		for (LuaTable product : products) sorted.put(product.get("name").tojstring() + "\0" + sig(product), product);
		LuaTable list = new LuaTable();
		sorted.values().forEach(p -> list.insert(0, p));
		return list;
	}

	LuaTable load(File file) {
		try {
			return host.globals.load(new StringReader(Files.readString(file.toPath())), file.getName()).call().checktable();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	static void save(File file, LuaTable table) {
		try {
			file.getParentFile().mkdirs();
			Files.writeString(file.toPath(), "return " + lua(table) + "\n");
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** The value as Lua source; functions are left out. */
	static String lua(LuaValue value) {
		if (value.type() == LuaValue.TSTRING) {
			return '"' + value.tojstring().replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + '"';
		}
		if (!value.istable()) return value.isfunction() ? "nil" : value.tojstring();
		StringBuilder s = new StringBuilder("{");
		for (LuaValue key : ((LuaTable) value).keys()) {
			s.append('[').append(lua(key)).append("] = ").append(lua(value.get(key))).append(", ");
		}
		return s.append('}').toString();
	}

	static void copy(Path from, Path to) {
		try (Stream<Path> paths = Files.walk(from)) {
			for (Path path : (Iterable<Path>) paths::iterator) {
				Path target = to.resolve(from.relativize(path).toString());
				if (Files.isDirectory(path)) Files.createDirectories(target);
				else Files.copy(path, target, StandardCopyOption.REPLACE_EXISTING);
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** Deletes a file or a whole folder; false when something stays. */
	static boolean delete(File file) {
		File[] inside = file.listFiles();
		for (File f : inside == null ? new File[0] : inside) delete(f);
		return file.delete() || !file.exists();
	}

	static List<String> files(File folder) {
		List<String> files = new ArrayList<>();
		if (!folder.isDirectory()) return files;
		try (Stream<Path> paths = Files.walk(folder.toPath())) {
			paths.filter(Files::isRegularFile).sorted().forEach(p -> files.add(folder.toPath().relativize(p).toString()));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return files;
	}

	File record(LuaValue product) {
		return new File(new File(sim, "products"), sig(product) + ".lua");
	}

	/** Listeners registered with a handle; each is called later with the "this" of its registration. */
	class Listeners {
		private final Map<Integer, LuaValue> listeners = new LinkedHashMap<>();
		private int handles;

		Varargs add(LuaValue listener) {
			listeners.put(++handles, host.bound(listener));
			return LuaValue.valueOf(handles);
		}

		Varargs remove(LuaValue handle) {
			listeners.remove(handle.optint(0));
			return LuaValue.NONE;
		}

		void report(String state) {
			host.post(() -> List.copyOf(listeners.values()).forEach(l -> l.call(LuaValue.valueOf(state))));
		}
	}

	/** What one product install copies: the store's files of a product into its install folder. */
	record Job(LuaTable product, String installPath, File source, List<String> files) {
		LuaTable record(boolean lock) {
			LuaTable record = new LuaTable();
			for (LuaValue key : product.keys()) record.set(key, product.get(key));
			record.set("installPath", installPath);
			LuaTable list = new LuaTable();
			files.forEach(f -> list.insert(0, LuaValue.valueOf(f)));
			record.set("files", list);
			record.set("hasDownloadLock", LuaValue.valueOf(lock));
			return record;
		}
	}

	/** Background work that reports its state to its listeners: the downloader and the uninstaller. */
	abstract class Task {
		final Listeners listeners = new Listeners();
		volatile String state = "NONE";
		volatile int totalFiles;
		volatile int remainingFiles;

		LuaTable table() {
			LuaTable t = new LuaTable();
			t.set("registerListener", Host.fn(a -> listeners.add(a.arg1())));
			t.set("unregisterListener", Host.fn(a -> listeners.remove(a.arg1())));
			t.set("init", Host.fn(a -> init()));
			t.set("start", Host.fn(a -> start()));
			t.set("getStatus", Host.fn(a -> status()));
			return t;
		}

		LuaTable status() {
			LuaTable status = new LuaTable();
			status.set("state", state);
			status.set("totalFiles", totalFiles);
			status.set("remainingFiles", remainingFiles);
			return status;
		}

		Varargs state(String state) {
			this.state = state;
			listeners.report(state);
			return LuaValue.NONE;
		}

		abstract Varargs init();

		abstract Varargs start();
	}

	class Downloader extends Task {
		final LuaTable product;
		final List<Job> jobs = new ArrayList<>();
		LuaTable table;
		LuaTable latest;
		volatile long totalBytes;
		volatile long remainingBytes;
		volatile boolean cancelled;
		Future<?> copying;

		Downloader(LuaTable product) {
			this.product = product;
		}

		@Override
		LuaTable table() {
			table = super.table();
			table.set("dependencies", new LuaTable());
			table.set("cancel", Host.fn(a -> cancel()));
			table.set("getLicense", Host.fn(a -> latest == null ? LuaValue.NIL : latest.get("license")));
			table.set("getReleaseNotes", Host.fn(a -> latest == null ? LuaValue.NIL : latest.get("releaseNotes")));
			return table;
		}

		@Override
		LuaTable status() {
			LuaTable status = super.status();
			status.set("totalBytes", totalBytes);
			status.set("remainingBytes", remainingBytes);
			status.set("totalBytesToStore", totalBytes);
			return status;
		}

		@Override
		Varargs init() {
			state("INITIALIZING");
			Map<String, LuaTable> store = store();
			Map<String, LuaTable> installed = installed(store);
			latest = store.get(sig(product));
			LuaTable dependencies = new LuaTable();
			List<LuaTable> products = new ArrayList<>();
			if (latest != null) {
				LuaTable current = installed.get(sig(product));
				if (current == null || compare(version(current), version(latest)) != 0
						|| current.get("hasDownloadLock").toboolean()) {
					latest.set("installPath", product.get("installPath"));
					products.add(latest);
				}
				for (LuaValue dep : array(latest.get("dependencies"))) {
					LuaTable needed = store.get(sig(dep));
					LuaTable have = installed.get(sig(dep));
					if (needed == null || sig(dep).equals(HOST)) continue;
					if (have == null || compare(version(have), dep.get("version").optjstring("0")) < 0) {
						setDefaultInstallPath(needed);
						products.add(needed);
						dependencies.insert(0, needed);
					}
				}
			}
			table.set("dependencies", dependencies);
			Map<String, File> sources = new HashMap<>(storeFolders);
			host.background.execute(() -> {
				long bytes = 0;
				int count = 0;
				for (LuaTable p : products) {
					File source = sources.get(sig(p));
					Job job = new Job(p, p.get("installPath").tojstring(), source, files(source));
					for (String f : job.files()) bytes += new File(source, f).length();
					count += job.files().size();
					jobs.add(job);
				}
				long total = bytes;
				int files = count;
				host.post(() -> {
					totalBytes = remainingBytes = total;
					totalFiles = remainingFiles = files;
					state("READY");
				});
			});
			return LuaValue.NONE;
		}

		@Override
		Varargs start() {
			state("UPDATING");
			jobs.forEach(job -> save(record(job.product()), job.record(true)));
			copying = host.background.submit(() -> {
				boolean failed = false;
				copy: for (Job job : jobs) {
					for (String f : job.files()) {
						if (cancelled) break copy;
						File source = new File(job.source(), f);
						try {
							Path target = new File(job.installPath(), f).toPath();
							Files.createDirectories(target.getParent());
							Files.copy(source.toPath(), target, StandardCopyOption.REPLACE_EXISTING);
						} catch (IOException e) {
							failed = true;
							break copy;
						}
						remainingBytes -= source.length();
						remainingFiles--;
					}
				}
				boolean ok = !failed;
				host.post(() -> {
					if (cancelled) return;
					if (ok) jobs.forEach(job -> save(record(job.product()), job.record(false)));
					state = ok ? "FINISHED" : "FAILED";
				});
			});
			return LuaValue.NONE;
		}

		private Varargs cancel() {
			cancelled = true;
			state("CANCELLING");
			host.background.execute(() -> {
				try {
					copying.get();
				} catch (Exception e) {
					host.log.println("ERROR " + e);
				}
				host.post(() -> {
					jobs.forEach(job -> save(record(job.product()), job.record(true)));
					state("CANCELLED");
				});
			});
			return LuaValue.NONE;
		}
	}

	class Uninstaller extends Task {
		final LuaTable product;
		final boolean wholeFolder;

		Uninstaller(LuaTable product, boolean wholeFolder) {
			this.product = product;
			this.wholeFolder = wholeFolder;
		}

		@Override
		Varargs init() {
			return state("READY");
		}

		@Override
		Varargs start() {
			state("UPDATING");
			File folder = new File(product.get("installPath").tojstring());
			List<File> targets = new ArrayList<>();
			if (wholeFolder && folder.exists()) {
				try (Stream<Path> paths = Files.walk(folder.toPath())) {
					paths.sorted(Comparator.reverseOrder()).forEach(p -> targets.add(p.toFile()));
				} catch (IOException e) {
					throw new UncheckedIOException(e);
				}
			} else if (!wholeFolder) {
				for (LuaValue f : array(product.get("files"))) targets.add(new File(folder, f.tojstring()));
			}
			totalFiles = remainingFiles = targets.size();
			host.background.execute(() -> {
				boolean failed = false;
				for (File target : targets) {
					if (target.exists() && !target.delete()) {
						failed = true;
						break;
					}
					remainingFiles--;
				}
				boolean ok = !failed;
				host.post(() -> {
					if (ok) record(product).delete();
					state = ok ? "FINISHED" : "FAILED";
				});
			});
			return LuaValue.NONE;
		}
	}

	/** The licence server's stand-in: it refuses every activation. */
	private LuaTable drm() {
		Listeners listeners = new Listeners();
		LuaTable drm = new LuaTable();
		// The activation status is fixed at NOT_ACTIVATED in this stub, whatever the product.
		drm.set("getActivationStatus", Host.fn(a -> LuaValue.valueOf("NOT_ACTIVATED")));
		drm.set("registerActivationStatusListener", Host.fn(a -> listeners.add(a.arg1())));
		drm.set("unregisterActivationStatusListener", Host.fn(a -> listeners.remove(a.arg1())));
		// Every activation fails in this stub: listeners get ACTIVATING and then
		// ACTIVATION_FAILED, and the arguments are ignored.
		drm.set("activate", Host.fn(a -> {
			listeners.report("ACTIVATING");
			listeners.report("ACTIVATION_FAILED");
			return LuaValue.NONE;
		}));
		return drm;
	}
}
