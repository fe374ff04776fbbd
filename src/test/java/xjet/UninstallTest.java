/*
 * Opens the uninstall dialog on an installed row and checks the dialog, the list afterward and the
 * files on disk. uninstall selects the row and presses Uninstall ahead of any further actions.
 * Output is split on the window header, so index n is the n-th show.
 */
package xjet;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static xjet.Session.screen;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/** Job 10: uninstalling a product. */
class UninstallTest {
	static final String DIALOG = "removeDialog.uninstall.";

	/**
	 * Example: uninstall(7) gives just those two actions, which open the dialog for row 7 and
	 * touch nothing in it.
	 */
	static String[] uninstall(int row, String... more) {
		String[] actions = new String[2 + more.length];
		actions[0] = "select installed.productList.content " + row;
		actions[1] = "click installed.uninstallButton";
		System.arraycopy(more, 0, actions, 2, more.length);
		return actions;
	}

	@Test
	void uninstallRemovesTheProductsFilesAndTheListForgetsIt() throws Exception {
		Session session = new Session();
		// removeCheck must be ticked before Uninstall is pressed.
		String out = session.run(uninstall(7, "show", "click " + DIALOG + "removeCheck", "click " + DIALOG + "deleteButton",
				"wait 700", "show", "click removeDialog.closeButton", "show"));
		String[] screens = out.split("window \"");
		assertTrue(screens[1].contains("publisherLabel label \"Example Aero\""), screens[1]);
		assertTrue(screens[1].contains("productLabel label \"Trainer 2\""), screens[1]);
		assertTrue(screens[1].contains("pathLabel label \"" + session.sim.resolve("Aircraft/Trainer 2") + "\""), screens[1]);
		assertTrue(screens[2].contains("infoArea textArea \"Uninstall finished.\""), screens[2]);
		assertTrue(screens[2].contains("progress progressBar value=1"), screens[2]);
		assertFalse(screens[3].contains("Trainer 2"), screens[3]);
		// The product's files go, but its folder is expected to remain.
		assertFalse(Files.exists(session.sim.resolve("Aircraft/Trainer 2/Trainer.acf")));
		assertTrue(Files.isDirectory(session.sim.resolve("Aircraft/Trainer 2")));
	}

	@Test
	void installedDependentsBlockTheUninstall() throws Exception {
		// Row 6 has installed dependents, so they are listed and no Uninstall button is printed.
		String s = screen(new Session().run(uninstall(6, "show")));
		assertTrue(s.contains("products are dependent on it"), s);
		assertTrue(s.contains("[0] Mountain Airport, 2.0 | Example Scenery"), s);
		assertFalse(s.contains("deleteButton"), s);
	}

	@Test
	void theConfirmationEnablesTheFolderOptionAndUninstall() throws Exception {
		String out = new Session().run(uninstall(7, "show", "click " + DIALOG + "removeCheck", "show",
				"click " + DIALOG + "removeCheck", "show"));
		String[] screens = out.split("window \"");
		// Screens 1 and 3 come before ticking and after unticking; both expect the two controls
		// disabled.
		for (int i : new int[] { 1, 3 }) {
			assertTrue(screens[i].contains("deleteButton pushButton \"Uninstall\" disabled"), screens[i]);
			assertTrue(screens[i].contains("folderCheck checkButton \"Also delete whole content of the product folder\" disabled"),
					screens[i]);
		}
		assertTrue(screens[2].contains("deleteButton pushButton \"Uninstall\"\n"), screens[2]);
		assertTrue(screens[2].contains("folderCheck checkButton \"Also delete whole content of the product folder\"\n"),
				screens[2]);
	}

	@Test
	void theFolderOptionRemovesTheWholeFolder() throws Exception {
		Session session = new Session();
		// Leaves row 7's folder on disk, which the next write needs because writeString makes no
		// folders.
		session.run(uninstall(7));
		Files.writeString(session.sim.resolve("Aircraft/Trainer 2/my livery.txt"), "mine");
		// The folder option removes the whole folder, including the file the test wrote.
		session.run(uninstall(7, "click " + DIALOG + "removeCheck", "click " + DIALOG + "folderCheck",
				"click " + DIALOG + "deleteButton", "wait 700"));
		assertFalse(Files.exists(session.sim.resolve("Aircraft/Trainer 2")));
	}

	@Test
	void aFileThatCannotBeDeletedFailsAndLeavesCloseEnabled() throws Exception {
		Session session = new Session();
		// The listed file data is made a folder holding a file, and deleting it is expected to
		// fail.
		session.record("com.example.stuck", "name = \"Stuck\", version = \"1\", installPath = \"Stuck\", files = { \"data\" }");
		Files.createDirectories(session.sim.resolve("Stuck/data"));
		Files.writeString(session.sim.resolve("Stuck/data/inside.txt"), "x");
		String[] screens = session.run(uninstall(1, "click " + DIALOG + "removeCheck", "click " + DIALOG + "deleteButton",
				"wait 700", "show", "click removeDialog.closeButton", "show")).split("window \"");
		assertTrue(screens[1].contains("infoArea textArea \"Uninstall failed.\""), screens[1]);
		assertTrue(screens[1].contains("closeButton defPushButton \"Close\"\n"), screens[1]);
		// The record stays listed after the failed uninstall.
		assertTrue(screens[2].contains("[1] Stuck, 1 |  | "), screens[2]);
	}
}
