/*
 * Sets up pm. settings with a simulator folder path in a fresh temp directory, feeds scripted
 * actions to a new Host on each run and returns the printed text. The sim folder itself is not
 * created here; record creates it along with a products subfolder.
 */
package xjet;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

/** Runs the program as its start does, with a simulator folder of its own, on user actions. */
final class Session {
	final Properties settings = new Properties();
	final Path sim;

	Session() throws IOException {
		sim = Files.createTempDirectory("pm").resolve("sim");
		settings.setProperty("pm.sim", sim.toString());
	}

	Session set(String name, String value) {
		settings.setProperty("pm." + name, value);
		return this;
	}

	String run(String... actions) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		PrintStream out = new PrintStream(bytes, true, UTF_8);
		// Actions go one per line, and the last one also ends with a newline.
		new Host(settings, out, out).run(new StringReader(String.join("\n", actions) + "\n"));
		String text = bytes.toString(UTF_8);
		// Any script error fails the calling test at once.
		assertFalse(text.contains("SCRIPT ERROR"), text);
		return text;
	}

	/** The window as the last "show" printed it. */
	static String screen(String output) {
		// Throws StringIndexOutOfBoundsException if no window was printed, since lastIndexOf then
		// gives -1.
		return output.substring(output.lastIndexOf("window \""));
	}

	void record(String signature, String fields) throws IOException {
		Files.createDirectories(sim.resolve("products"));
		// Writes products/<signature>.lua returning a Lua table, with the fields text placed
		// verbatim after the signature field.
		Files.writeString(sim.resolve("products/" + signature + ".lua"),
				"return { signature = \"" + signature + "\", " + fields + " }");
	}
}
