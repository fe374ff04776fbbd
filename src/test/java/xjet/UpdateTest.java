/*
 * Presses Update / Fix on installed rows and checks which window follows: the wizard, the
 * update-required dialog, the running-product dialog or the activation step. The host's own row
 * opens a download dialog, and the tests check the installer file it saves, its completed panel
 * and what restart starts. The insideSim, aircraft and downloads settings change the outcome.
 * Output is split on the window header, so index n is the n-th show.
 */
package xjet;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static xjet.Session.screen;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

/** Jobs 8 and 9: updating installed products and the plugin host itself. */
class UpdateTest {
	static final String UPDATE = "click installed.updateButton";

	/**
	 * Rows are counted as printed in brackets in the installed list.
	 */
	static String select(int row) {
		return "select installed.productList.content " + row;
	}

	@Test
	void updatingAProductCopiesTheStoresNewerVersion() throws Exception {
		Session session = new Session();
		// Row 7 reaches the summary after the wait and installs 1.1 on Next.
		String out = session.run(select(7), UPDATE, "wait 300", "show", "click installWizard.nextButton", "wait 700",
				"show", "click installWizard.closeButton", "show");
		String[] screens = out.split("window \"");
		assertTrue(screens[1].contains("calcLabel label \"The product is ready to install."), screens[1]);
		assertTrue(screens[2].contains("infoLabel label \"Installation finished.\""), screens[2]);
		assertTrue(screens[3].contains("Trainer 2, 1.1 | Example Aero | Up to date"), screens[3]);
		// The updated .acf file on disk must hold the new version text.
		assertTrue(Files.readString(session.sim.resolve("Aircraft/Trainer 2/Trainer.acf")).contains("1.1"));
	}

	@Test
	void aProductWhoseUpdateNeedsANewerHostAsksForTheHostUpdate() throws Exception {
		// Row 0 gets the update-required dialog and no wizard.
		String s = screen(new Session().run(select(0), UPDATE, "show"));
		assertTrue(s.contains("xjetUpdateRequiredDialog infoDialog"), s);
		assertFalse(s.contains("installWizard"), s);
	}

	@Test
	void theAircraftRunningInTheSimulatorIsNotUpdated() throws Exception {
		// aircraft names row 7's folder relative to the simulator folder; inside the simulator its
		// update is refused with a dialog, which Close removes.
		Session session = new Session().set("insideSim", "true").set("aircraft", "Aircraft/Trainer 2");
		String out = session.run(select(7), UPDATE, "show", "click productRunningDialog.closeButton", select(0),
				"show");
		String[] screens = out.split("window \"");
		assertTrue(screens[1].contains("productRunningDialog infoDialog \"The aircraft you have selected is currently running."),
				screens[1]);
		assertFalse(screens[1].contains("installWizard"), screens[1]);
		assertFalse(screens[2].contains("productRunningDialog"), screens[2]);
	}

	@Test
	void aProductAlreadyUpToDateSaysSo() throws Exception {
		// Row 3 is already current, so Next is expected disabled.
		String s = screen(new Session().run(select(3), UPDATE, "wait 300", "show"));
		assertTrue(s.contains("calcLabel label \"The product is already up to date.\""), s);
		assertTrue(s.contains("nextButton defPushButton \"Next >\" disabled"), s);
	}

	@Test
	void aDrmProductNotActivatedStartsAtActivation() throws Exception {
		// Row 5 is not activated, so the wizard opens on activation with Purchase enabled.
		String s = screen(new Session().run(select(5), UPDATE, "show"));
		assertTrue(s.contains("activationPanel component"), s);
		assertTrue(s.contains("purchaseButton pushButton \"Purchase options\"\n"), s);
		assertFalse(s.contains("summaryPanel"), s);
	}

	@Test
	void theHostDownloadsItsInstallerAndRunsItAtExit() throws Exception {
		Path folder = Files.createTempDirectory("pm");
		String out = new Session().run(select(4), UPDATE, "show", "type xjetUpdateDialog.dirInput " + folder,
				"click xjetUpdateDialog.downloadButton", "wait 300", "show",
				"click xjetUpdateDialog.completedPanel.restartButton", "show");
		String[] screens = out.split("window \"");
		// The folder field starts at java.io.tmpdir before a new temp folder is typed in.
		assertTrue(screens[1].contains("dirInput textInput \"" + System.getProperty("java.io.tmpdir") + "\""), screens[1]);
		Path installer = folder.resolve("Example Product Manager Linux Installer.jar");
		assertTrue(screens[2].contains("infoLabel label \"Download completed"), screens[2]);
		assertTrue(screens[2].contains("targetLabel label \"" + installer + "\""), screens[2]);
		assertTrue(Files.isRegularFile(installer));
		assertTrue(out.contains("process started: java -jar " + installer), out);
		// The three parts are the text before the first window plus two windows, so the show after
		// restart prints none.
		assertTrue(screens.length == 3, out);
	}

	@Test
	void insideTheSimulatorUpdateNowQuitsThroughItsCommand() throws Exception {
		Path folder = Files.createTempDirectory("pm");
		String out = new Session().set("insideSim", "true").run(select(4), UPDATE,
				"type xjetUpdateDialog.dirInput " + folder, "click xjetUpdateDialog.downloadButton", "wait 300",
				"click xjetUpdateDialog.completedPanel.restartButton", "show");
		// Inside the simulator, restart also sends the quit command, and the installer is still
		// started.
		assertTrue(out.contains("command sim/operation/quit"), out);
		assertTrue(out.contains("process started: java -jar "), out);
		assertFalse(out.contains("window \""), out);
	}

	@Test
	void aMissingDownloadFailsAndCloseHidesTheDialog() throws Exception {
		// downloads points at a new empty folder; the download is expected to fail with no
		// completed panel.
		Session session = new Session().set("downloads", Files.createTempDirectory("pm").toString());
		String out = session.run(select(4), UPDATE, "click xjetUpdateDialog.downloadButton", "wait 300", "show",
				"click xjetUpdateDialog.closeButton", "show");
		String[] screens = out.split("window \"");
		assertTrue(screens[1].contains("infoLabel label \"Download failed.\""), screens[1]);
		assertFalse(screens[1].contains("completedPanel"), screens[1]);
		assertFalse(screens[2].contains("xjetUpdateDialog"), screens[2]);
	}
}
