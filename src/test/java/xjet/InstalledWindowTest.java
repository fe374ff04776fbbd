/*
 * Checks the installed-products window: its list at start, which buttons a chosen row enables, the
 * settings panel, quitting and window positions. Most tests use the default simulator folder; some
 * first create it empty or write product records into it and expect a different window. The
 * settings test calls run several times on one Session, and each call starts a new Host, so a
 * value seen in a later run has survived a restart.
 */
package xjet;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static xjet.Session.screen;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/** Jobs 1, 2, 3, 11 and 12: the installed-products window. */
class InstalledWindowTest {
	/**
	 * Rows are chosen by the number printed in brackets.
	 */
	static final String LIST = "installed.productList.content";

	@Test
	void startListsInstalledProductsWithTheirStatus() throws Exception {
		String s = screen(new Session().run("show"));
		assertTrue(s.contains("label \"INSTALLED ADDONS\""), s);
		// A row prints its labels in position order joined by |: name and version, publisher,
		// status.
		assertTrue(s.contains("[0] Classic Biplane, 1.0 | Other Works | Update available"), s);
		assertTrue(s.contains("[1] Coastal Mesh, 3.0 | Other Works | ORBX Managed"), s);
		assertTrue(s.contains("[2] Float Plane, 1.0 | Other Works | Incomplete"), s);
		assertTrue(s.contains("[3] Mountain Airport, 2.0 | Example Scenery | Up to date"), s);
		assertTrue(s.contains("[4] Plugin host, 2.0.0 | Plugin host | Update available"), s);
		assertTrue(s.contains("[5] Rotor R1, 1.0 | Other Works | Not activated"), s);
		// The store window is expected hidden at start.
		assertFalse(s.contains("available internalDialog"), s);
	}

	@Test
	void withOnlyTheHostInstalledItOpensOnAvailableAddons() throws Exception {
		Session session = new Session();
		// An empty simulator folder makes the window open on the store with no installed list.
		Files.createDirectories(session.sim);
		String s = screen(session.run("show"));
		assertTrue(s.contains("label \"AVAILABLE ADDONS\""), s);
		assertTrue(s.contains("Skylark 150, 1.2.0 | Example Aero"), s);
		assertFalse(s.contains("INSTALLED ADDONS"), s);
	}

	@Test
	void choosingAProductEnablesUninstallAndUpdate() throws Exception {
		String s = screen(new Session().run("select " + LIST + " 7", "show"));
		// The chosen row prints with the selected mark.
		assertTrue(s.contains("[7] Trainer 2, 1.0 | Example Aero | Update available selected"), s);
		assertTrue(s.contains("uninstallButton pushButton \"Uninstall\"\n"), s);
		assertTrue(s.contains("updateButton pushButton \"Update / Fix\"\n"), s);
	}

	@Test
	void buttonRulesForOrbxDrmAndProductsWithoutLatestVersion() throws Exception {
		// Row 1 has the managed status, so both buttons are expected disabled.
		String s = screen(new Session().run("select " + LIST + " 1", "show"));
		assertTrue(s.contains("uninstallButton pushButton \"Uninstall\" disabled"), s);
		assertTrue(s.contains("updateButton pushButton \"Update / Fix\" disabled"), s);
		Session session = new Session();
		// With only these records in the folder they print at rows 0 and 1, neither with a
		// publisher.
		session.record("com.example.tool", "name = \"Local Tool\", type = \"Misc\", version = \"1.0\"");
		session.record("com.example.locked", "name = \"Locked Jet\", usesDRM = true, version = \"1.0\"");
		String[] screens = session.run("select " + LIST + " 1", "show", "select " + LIST + " 0", "show")
				.split("window \"");
		// The missing publisher prints as an empty label, hence two spaces between the bars; the
		// DRM record is Not activated and can still be updated.
		assertTrue(screens[1].contains("[1] Locked Jet, 1.0 |  | Not activated selected"), screens[1]);
		assertTrue(screens[1].contains("updateButton pushButton \"Update / Fix\"\n"), screens[1]);
		// The plain record has an empty status; only Uninstall is enabled.
		assertTrue(screens[2].contains("[0] Local Tool, 1.0 |  |  selected"), screens[2]);
		assertTrue(screens[2].contains("uninstallButton pushButton \"Uninstall\"\n"), screens[2]);
		assertTrue(screens[2].contains("updateButton pushButton \"Update / Fix\" disabled"), screens[2]);
	}

	@Test
	void settingsAreSavedByApplyAndKeptAfterARestart() throws Exception {
		Session session = new Session();
		String s = screen(session.run("click installed.settingsButton", "show"));
		assertTrue(s.contains("integrationCheck checkButton \"Enable X-Plane integration\" selected"), s);
		// Second run: untick integration and press Apply.
		session.run("click installed.settingsButton", "click installed.settingsPanel.integrationCheck",
				"click installed.settingsPanel.applyButton");
		// A new Host still shows integration off, with the update check on.
		s = screen(session.run("show", "click installed.settingsButton", "show"));
		assertTrue(s.contains("integrationCheck checkButton \"Enable X-Plane integration\"\n"), s);
		assertTrue(s.contains("updatesCheck checkButton \"Enable automatic update checking\" selected"), s);
		// Ticking integration and pressing Close instead of Apply hides the panel and keeps the
		// saved off state after reopening.
		String out = session.run("click installed.settingsButton", "click installed.settingsPanel.integrationCheck",
				"click installed.settingsPanel.closeButton", "show", "click installed.settingsButton", "show");
		assertFalse(out.split("window \"")[1].contains("settingsPanel"), out);
		assertTrue(screen(out).contains("integrationCheck checkButton \"Enable X-Plane integration\"\n"), out);
	}

	@Test
	void integrationSwitchesTheUpdateCheckAndItsNote() throws Exception {
		String out = new Session().run("click installed.settingsButton",
				"click installed.settingsPanel.integrationCheck", "show",
				"click installed.settingsPanel.integrationCheck", "show");
		String[] screens = out.split("window \"");
		// With integration off, the update check box and its note are disabled.
		assertTrue(screens[1].contains("updatesCheck checkButton \"Enable automatic update checking\" disabled"), out);
		assertTrue(screens[1].contains("Plugins -> Acmeware -> Product Manager\" disabled"), out);
		assertTrue(screens[2].contains("updatesCheck checkButton \"Enable automatic update checking\" selected"), out);
		// No control may print as both disabled and selected.
		assertFalse(screens[2].contains("disabled selected"), out);
	}

	@Test
	void quitEndsTheProgramOrDisablesThePluginInsideTheSimulator() throws Exception {
		String out = new Session().run("click installed.closeButton", "show");
		// No window is printed after Close; inside the simulator, Close also prints a
		// plugin-disabled line.
		assertFalse(out.contains("window \""), out);
		out = new Session().set("insideSim", "true").run("click installed.closeButton", "show");
		assertTrue(out.contains("plugin disabled"), out);
		assertFalse(out.contains("window \""), out);
	}

	@Test
	void movingTheWindowLaysThePanelsOutAtTheirPlaces() throws Exception {
		String out = new Session().run("move 40 30", "get installed position", "get installWizard position",
				"get productRunningDialog position");
		// Each get prints name.position = {…}, which is searched in the whole output.
		assertTrue(out.contains("installed.position = {0, 0, 800, 600}"), out);
		assertTrue(out.contains("installWizard.position = {0, 0, 800, 600}"), out);
		assertTrue(out.contains("productRunningDialog.position = {100, 200, 600, 300}"), out);
	}
}
