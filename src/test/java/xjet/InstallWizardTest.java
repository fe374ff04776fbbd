/*
 * Drives the store and the install wizard through Session and checks the printed screens and the
 * files left in the session's simulator folder. Most tests start with choose, which picks one
 * store row and presses Install, then add their own clicks, typed text and waits. Output is split
 * on the text that opens each printed window, so index 0 is what came before the first show and
 * index n is the n-th show. An expected line that ends right after its closing quote marks a
 * control printed as neither disabled nor selected.
 */
package xjet;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static xjet.Session.screen;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

/** Jobs 4, 5, 6 and 7: the store, the install wizard and licence activation. */
class InstallWizardTest {
	/**
	 * Row numbers given with select are the ones printed in brackets in this list.
	 */
	static final String STORE = "available.productList.content";
	static final String WIZARD = "installWizard.";
	static final String NEXT = "click installWizard.nextButton";
	static final String ACTIVATION = "installWizard.panels.activationPanel.";

	/**
	 * Example: choose(5, "show") gives five actions, the four that open the store and press
	 * Install on row 5, then show.
	 */
	static String[] choose(int row, String... more) {
		String[] actions = new String[4 + more.length];
		actions[0] = "click installed.installButton";
		actions[1] = "select " + STORE + " " + row;
		actions[2] = "wait 100";
		actions[3] = "click available.installButton";
		System.arraycopy(more, 0, actions, 4, more.length);
		return actions;
	}

	@Test
	void browsingShowsTheStoreProductsNotInstalledAndTheirDetails() throws Exception {
		String out = new Session().run("click installed.installButton", "show", "select " + STORE + " 5", "wait 100",
				"show", "click available.urlButton", "click available.closeButton", "show");
		String[] screens = out.split("window \"");
		assertTrue(screens[1].contains("[0] Airport Objects, 1.0 | Example Scenery"), screens[1]);
		assertTrue(screens[1].contains("[6] Turboprop T8, 2.0 | Example Aero"), screens[1]);
		// The product at installed row 7 is already installed and is expected missing from the
		// store.
		assertFalse(screens[1].contains("Trainer 2"), screens[1]);
		// With no row chosen, Install is expected disabled.
		assertTrue(screens[1].contains("installButton pushButton \"Install\" disabled"), screens[1]);
		assertTrue(screens[2].contains("content textArea \"A two-seat trainer with a glass cockpit.\""), screens[2]);
		assertTrue(screens[2].contains("installButton pushButton \"Install\"\n"), screens[2]);
		assertTrue(screens[2].contains("urlButton pushButton \"Show product page\"\n"), screens[2]);
		// The product page prints as a browser line, not as a window, so the whole output is
		// searched.
		assertTrue(out.contains("open in browser: https://example.com/skylark"), out);
		assertTrue(screens[3].contains("INSTALLED ADDONS") && !screens[3].contains("AVAILABLE ADDONS"), screens[3]);
	}

	@Test
	void aProductNeedingOneThatCannotBeHadListsItsName() throws Exception {
		// The message's line break prints as a backslash and n, which the literal writes as two
		// backslashes and n.
		String s = screen(new Session().run("click installed.installButton", "select " + STORE + " 2", "wait 100", "show"));
		assertTrue(s.contains("content textArea \"Selected product could not be installed as it requires the following"
				+ " product(s) to be installed first:\\nSailplane Base\""), s);
		assertTrue(s.contains("installButton pushButton \"Install\" disabled"), s);
	}

	@Test
	void installingCopiesTheProductAndWhatItNeedsAndListsIt() throws Exception {
		Session session = new Session();
		// The steps in order are destination, summary, licence, licence ticked, install result,
		// release note, then the installed list after Close.
		String out = session.run(choose(5, "show", NEXT, "wait 300", "show", NEXT, "show",
				"click installWizard.panels.licensePanel.licenseCheck", "show", NEXT, "wait 700", "show", NEXT,
				"show", "click installWizard.closeButton", "show"));
		String[] screens = out.split("window \"");
		// The destination defaults to a folder under Aircraft in the simulator folder.
		assertTrue(screens[1].contains("i textInput \"" + session.sim.resolve("Aircraft/Skylark 150") + "\"\n"), screens[1]);
		assertTrue(screens[2].contains("Disk space required: 51 B, available: "), screens[2]);
		// The needed store product listed here is installed along with the chosen one.
		assertTrue(screens[2].contains("[0] Airport Objects, 1.0 | Example Scenery"), screens[2]);
		assertTrue(screens[3].contains("content textArea \"End user license agreement"), screens[3]);
		// Next stays disabled until the licence check box is ticked.
		assertTrue(screens[3].contains("nextButton defPushButton \"Next >\" disabled"), screens[3]);
		assertTrue(screens[4].contains("nextButton defPushButton \"Next >\"\n"), screens[4]);
		assertTrue(screens[5].contains("infoLabel label \"Installation finished."), screens[5]);
		assertTrue(screens[5].contains("progress progressBar value=1"), screens[5]);
		assertTrue(screens[6].contains("content textArea \"1.2.0: new liveries.\""), screens[6]);
		assertTrue(screens[7].contains("Skylark 150, 1.2.0 | Example Aero | Up to date"), screens[7]);
		assertTrue(screens[7].contains("Airport Objects, 1.0 | Example Scenery | Up to date"), screens[7]);
		assertTrue(Files.isRegularFile(session.sim.resolve("Aircraft/Skylark 150/liveries/default.txt")));
		assertTrue(Files.isRegularFile(session.sim.resolve("Custom Scenery/Airport Objects/library.txt")));
	}

	@Test
	void stepsFollowInOrderAndBackReturns() throws Exception {
		// One Next then Back returns to the destination, where Back is disabled; Back from the
		// licence step returns to the summary.
		String out = new Session().run(choose(5, NEXT, "wait 300", "click installWizard.backButton", "show", NEXT,
				"wait 300", NEXT, "click installWizard.backButton", "wait 300", "show"));
		String[] screens = out.split("window \"");
		assertTrue(screens[1].contains("destinationPanel component"), screens[1]);
		assertTrue(screens[1].contains("backButton pushButton \"< Back\" disabled"), screens[1]);
		assertTrue(screens[2].contains("summaryPanel component"), screens[2]);
		assertTrue(screens[2].contains("calcLabel label \"Press the Next button to review product license.\""), screens[2]);
		// Row 3 is expected to show its destination under Custom Scenery as a disabled field.
		out = new Session().run(choose(3, "show"));
		assertTrue(screen(out).contains("Custom Scenery/Harbour City\" disabled"), out);
	}

	@Test
	void aProductNeedingANewerHostAsksForTheHostUpdate() throws Exception {
		// Row 4 gets the update-required dialog in place of the wizard, and Close removes it.
		String out = new Session().run(choose(4, "show", "click xjetUpdateRequiredDialog.closeButton", "show"));
		String[] screens = out.split("window \"");
		assertTrue(screens[1].contains("xjetUpdateRequiredDialog infoDialog \"The product requires an update"), screens[1]);
		assertFalse(screens[1].contains("installWizard"), screens[1]);
		assertFalse(screens[2].contains("xjetUpdateRequiredDialog"), screens[2]);
	}

	@Test
	void aFolderThatCannotBeWrittenEndsInDownloadFailed() throws Exception {
		// A regular file: a folder below it cannot be made, so the install is expected to end in
		// Download failed with Close enabled.
		Path file = Files.createTempFile("pm", ".txt");
		String s = screen(new Session().run(choose(5, "type installWizard.panels.destinationPanel.i " + file + "/Skylark",
				NEXT, "wait 300", NEXT, "click installWizard.panels.licensePanel.licenseCheck", NEXT, "wait 700", "show")));
		assertTrue(s.contains("infoLabel label \"Download failed.\""), s);
		assertTrue(s.contains("closeButton pushButton \"Close\"\n"), s);
	}

	@Test
	void cancellingAsksFirstThenLeavesTheProductIncomplete() throws Exception {
		// Row 3 goes from the summary to the install step; Cancel is first answered No, then Yes.
		String out = new Session().run(choose(3, NEXT, "wait 300", NEXT, "click installWizard.panels.installPanel.cancelButton",
				"show", "click installWizard.confirmDialog.noButton", "show",
				"click installWizard.panels.installPanel.cancelButton", "click installWizard.confirmDialog.yesButton",
				"wait 300", "show", "click installWizard.closeButton", "show"));
		String[] screens = out.split("window \"");
		assertTrue(screens[1].contains("confirmDialog confirmDialog \"Cancelling the download"), screens[1]);
		assertFalse(screens[2].contains("confirmDialog"), screens[2]);
		assertTrue(screens[2].contains("installPanel component"), screens[2]);
		assertTrue(screens[3].contains("infoLabel label \"Download cancelled.\""), screens[3]);
		// After the cancelled download the product stays listed as Incomplete.
		assertTrue(screens[4].contains("Harbour City, 1.0 | Example Scenery | Incomplete"), screens[4]);
	}

	@Test
	void activationTakesTheKeyInGroupsAndTheLicenceServerRefusesIt() throws Exception {
		// Eight characters in the first group move focus to the second; a pasted key fills all
		// five groups of 8, 4, 4, 4 and 12.
		String out = new Session().run(choose(6, NEXT, "type " + ACTIVATION + "serialInput.i1 0123abcd", "show",
				"clipboard 0123ABCD-4567-89ab-cdef-0123456789ab", "click " + ACTIVATION + "pasteButton", "show",
				"click " + ACTIVATION + "purchaseButton", "click " + ACTIVATION + "activateButton", "wait 100", "show"));
		String[] screens = out.split("window \"");
		assertTrue(screens[1].contains("i2 textInput \"\" *focus*"), screens[1]);
		assertTrue(screens[1].contains("activateButton pushButton \"Activate\" disabled"), screens[1]);
		// The pasted key's upper-case ABCD still counts, so Activate becomes enabled.
		assertTrue(screens[2].contains("i5 textInput \"0123456789ab\""), screens[2]);
		assertTrue(screens[2].contains("activateButton pushButton \"Activate\"\n"), screens[2]);
		assertTrue(out.contains("open in browser: https://example.com/buy/turboprop"), out);
		// After the refused activation both Activate and Next are expected disabled.
		assertTrue(screens[3].contains("infoArea textArea \"Activation failed. Please make sure"), screens[3]);
		assertTrue(screens[3].contains("activateButton pushButton \"Activate\" disabled"), screens[3]);
		assertTrue(screens[3].contains("nextButton defPushButton \"Next >\" disabled"), screens[3]);
	}

	@Test
	void onlyHexCharactersCountTowardsTheThirtyTwo() throws Exception {
		// The clipboard key has 8+4+4+4+11 = 31 hex digits; pasting it into i3 still fills from
		// i1.
		String out = new Session().run(choose(6, NEXT, "clipboard 0123abcd-4567-89ab-cdef-0123456789a",
				"paste " + ACTIVATION + "serialInput.i3", "show", "type " + ACTIVATION + "serialInput.i5 0123456789ax",
				"show", "type " + ACTIVATION + "serialInput.i5 0123456789aB", "show"));
		String[] screens = out.split("window \"");
		assertTrue(screens[1].contains("i1 textInput \"0123abcd\""), screens[1]);
		assertTrue(screens[1].contains("i4 textInput \"cdef\""), screens[1]);
		assertTrue(screens[1].contains("activateButton pushButton \"Activate\" disabled"), screens[1]);
		// Typing 0123456789ax keeps the count at 31, since x is not hex; 0123456789aB makes 32 and
		// enables Activate.
		assertTrue(screens[2].contains("activateButton pushButton \"Activate\" disabled"), screens[2]);
		assertTrue(screens[3].contains("activateButton pushButton \"Activate\"\n"), screens[3]);
	}

	@Test
	void externalDrmShowsItsNoticeAndUnderstoodEnablesNext() throws Exception {
		// Next stays disabled on the notice until understood is clicked, and then it leads to the
		// summary.
		String out = new Session().run(choose(1, NEXT, "show", "click installWizard.panels.extActivationPanel.understoodButton",
				"show", NEXT, "show"));
		String[] screens = out.split("window \"");
		assertTrue(screens[1].contains("You will need to purchase the product"), screens[1]);
		assertTrue(screens[1].contains("nextButton defPushButton \"Next >\" disabled"), screens[1]);
		assertTrue(screens[2].contains("nextButton defPushButton \"Next >\"\n"), screens[2]);
		assertTrue(screens[3].contains("summaryPanel component"), screens[3]);
	}
}
