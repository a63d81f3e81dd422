/*
 * Covers how storyboards are saved to and loaded from files. The first test makes a full round
 * trip of pages, notes, group starts, images, zones and actions. The second checks the integer
 * code of each action kind. The third checks that loading refuses an out-of-range target in a
 * hand-written archive. StoryboardIO.save returns null on success, and each save asserts that.
 */
package com.fenreren.microej.storyboard.storygenA;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.fenreren.microej.storyboard.StoryboardFiles;

class StoryboardIOTest {

	@TempDir
	Path dir;

	@Test
	void savesAndLoadsEveryPartOfAStoryboard() throws IOException {
		Storyboard storyboard = new Storyboard(new Size(240, 160));
		Page[] pages = new Page[3];
		for (int i = 0; i < pages.length; i++) {
			pages[i] = storyboard.addPage(Integer.toString(i), "page " + i, new ByteArrayInputStream(StoryboardFiles.image(i)));
			pages[i].note = "note " + i;
		}
		// New pages start a group, and this call clears the flag of page 1, so after loading only
		// page 1 is expected to have groupStart false.
		storyboard.setStartsGroup(1);
		Zone zone = pages[0].addZone(5, 6, 70, 80, storyboard.screenSize);
		zone.name = "menu";
		Action pan = pages[0].addAction(zone, 3);
		pan.setTarget(pages[2], ActionKind.GOTO);
		// A transition is kept on the action and is expected to survive the save.
		pan.transition = 2;
		pages[0].addAction(zone, 1).setTarget(pages[1], ActionKind.CLEAR);
		pages[1].addAction(null, 4).setTarget(null, ActionKind.BACK);
		pages[1].addAction(null, 5).setTarget(null, ActionKind.EXIT);
		// An action whose target is never set is expected to load back with the NOTHING kind.
		pages[2].addAction(null, 6);
		File file = dir.resolve("three.story").toFile();
		assertNull(StoryboardIO.save(storyboard, file));

		Storyboard loaded = StoryboardFiles.load(file);
		// The storyboard takes its name from the file name without the .story extension.
		assertEquals("three", loaded.getName());
		assertEquals(240, loaded.screenSize.x);
		assertEquals(160, loaded.screenSize.y);
		assertEquals(3, loaded.getPageCount());
		for (int i = 0; i < 3; i++) {
			Page page = loaded.getPageAt(i);
			assertEquals("page " + i, page.getName());
			assertEquals("note " + i, page.note);
			assertEquals(i != 1, page.groupStart);
			assertArrayEquals(StoryboardFiles.image(i), page.getImageData().readAllBytes());
		}
		Page first = loaded.getPageAt(0);
		// zones holds plain objects, so the entry is cast to Zone.
		Zone loadedZone = (Zone) first.zones.get(0);
		// Name, position and size are checked together, so a failure shows all five values at
		// once.
		assertEquals(Arrays.asList("menu", 5, 6, 70, 80), Arrays.asList(loadedZone.name, loadedZone.getX(), loadedZone.getY(),
				loadedZone.getWidth(), loadedZone.getHeight()));
		// actionForZone looks an action up by zone and gesture number, the same pair given to
		// addAction.
		Action loadedPan = first.actionForZone(loadedZone, 3);
		assertEquals(ActionKind.GOTO, loadedPan.getKind());
		// assertSame checks that the loaded target is the loaded page object itself, not just an
		// equal copy.
		assertSame(loaded.getPageAt(2), loadedPan.getTarget());
		assertEquals(2, loadedPan.transition);
		assertSame(loaded.getPageAt(1), first.actionForZone(loadedZone, 1).getTarget());
		assertEquals(ActionKind.CLEAR, first.actionForZone(loadedZone, 1).getKind());
		assertEquals(ActionKind.BACK, loaded.getPageAt(1).actionForButton(4).getKind());
		assertEquals(ActionKind.EXIT, loaded.getPageAt(1).actionForButton(5).getKind());
		assertEquals(ActionKind.NOTHING, loaded.getPageAt(2).actionForButton(6).getKind());
	}

	@Test
	void encodesEachTargetKind() throws IOException {
		Storyboard storyboard = new Storyboard(new Size(10, 10));
		Page first = storyboard.addPage("0", "first", new ByteArrayInputStream(new byte[0]));
		Page second = storyboard.addPage("1", "second", new ByteArrayInputStream(new byte[0]));
		Action action = first.addAction(null, 0);
		// Codes are stored by ordinal, so the expected array follows the declaration order of
		// ActionKind.
		int[] codes = new int[ActionKind.values().length];
		for (ActionKind kind : ActionKind.values()) {
			action.setTarget(second, kind);
			// toInt takes the page list, which the GOTO code needs: the target page is at index 1
			// and the code is 1.
			codes[kind.ordinal()] = action.toInt(storyboard.getPages());
		}
		// NOTHING, BACK, EXIT, GOTO, CLEAR
		assertArrayEquals(new int[] { -1, -2, -3, 1, -257 }, codes);
	}

	@Test
	void refusesATargetBetweenExitAndClear() throws IOException {
		File file = dir.resolve("bad.story").toFile();
		// The archive is built by hand. It holds an empty entry 0 for the screen image, then
		// links.xml with one button action whose target is -100. Each putNextEntry closes the
		// previous entry.
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
			zip.putNextEntry(new ZipEntry("0"));
			zip.putNextEntry(new ZipEntry("links.xml"));
			zip.write(("<storyboard width=\"10\" height=\"10\"><screen image=\"0\" name=\"p\" note=\"\" isPage=\"true\">"
					+ "<action button=\"1\" target=\"-100\" transition=\"none\" zone=\"-1\"/></screen></storyboard>").getBytes());
		}
		// Any exception type is accepted; only the start of its message is checked.
		Exception refused = assertThrows(Exception.class, () -> StoryboardFiles.load(file));
		// The 19 characters compared are exactly "Invalid target -100", so any text that follows
		// in the message is ignored.
		assertEquals("Invalid target -100", refused.getMessage().substring(0, 19));
	}
}
