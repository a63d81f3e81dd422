package com.fenreren.microej.storyboard;

import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;

import com.fenreren.microej.storyboard.generator.VerboseProgressMonitor;
import com.fenreren.microej.storyboard.storygenA.ActionKind;
import com.fenreren.microej.storyboard.storygenA.Page;
import com.fenreren.microej.storyboard.storygenA.Size;
import com.fenreren.microej.storyboard.storygenA.Storyboard;
import com.fenreren.microej.storyboard.storygenA.StoryboardIO;
import com.fenreren.microej.storyboard.storygenA.Zone;

/**
 * Storyboard files made for the tests.
 */
public final class StoryboardFiles {

	/**
	 * @return the bytes of the image of the page at this index.
	 */
	public static byte[] image(int page) {
		// Each page gets different bytes so tests can tell which image went where; the bytes are
		// text, not a decodable image.
		return ("image of page " + page).getBytes();
	}

	/**
	 * Saves a storyboard of two pages: a zone of the first page goes to the second one on a click,
	 * physical button 3 of the second page goes back.
	 */
	public static File saveTwoPages(File file) throws IOException {
		Storyboard storyboard = new Storyboard(new Size(320, 240));
		Page home = storyboard.addPage("0", "Home", new ByteArrayInputStream(image(0)));
		Page settings = storyboard.addPage("1", "Settings", new ByteArrayInputStream(image(1)));
		home.note = "first";
		// An empty note next to a non-empty one, so both kinds go through save and load.
		settings.note = "";
		Zone zone = home.addZone(10, 20, 100, 40, storyboard.screenSize);
		home.addAction(zone, 0).setTarget(settings, ActionKind.GOTO);
		// A null zone makes this an action of physical button 3, with no target page.
		settings.addAction(null, 3).setTarget(null, ActionKind.BACK);
		// save returns null when it succeeds; anything else fails the test.
		assertNull(StoryboardIO.save(storyboard, file));
		return file;
	}

	public static Storyboard load(File file) {
		return StoryboardIO.LoadModelFromFile(file, new VerboseProgressMonitor(false));
	}
}
