/*
 * Exercises the in-memory Storyboard model. Pages are added, renamed, moved, given a new image and
 * deleted, and the events seen by its dirty and page listeners are recorded. Other tests check the
 * group-start flags across page moves, the clamping of zone geometry to the screen size, and the
 * lookup of actions by zone and gesture or by button. Every test shares one 100 by 50 storyboard
 * and one event list, both created fresh for each test.
 */
package com.fenreren.microej.storyboard.storygenA;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.fenreren.microej.storyboard.storygenA.storygenA.StoryboardListener;

class StoryboardTest {

	@TempDir
	Path dir;

	private final Storyboard storyboard = new Storyboard(new Size(100, 50));
	private final List<String> events = new ArrayList<String>();

	/**
	 * The given name serves as the page id and the page name, and its bytes serve as the page
	 * image.
	 */
	private Page add(String name) throws IOException {
		return storyboard.addPage(name, name, new ByteArrayInputStream(name.getBytes()));
	}

	/**
	 * Lists the page names in order, each followed by a plus sign when that page starts a group.
	 */
	private String order() {
		StringBuilder order = new StringBuilder();
		for (Object page : storyboard.getPages()) {
			order.append(((Page) page).getName()).append(((Page) page).groupStart ? "+ " : " ");
		}
		return order.toString().trim();
	}

	/**
	 * Both listeners write into the same list, so the relative order of dirty events and page
	 * events can be asserted.
	 */
	private void listen() {
		storyboard.addDirtyListener(isDirty -> events.add("dirty " + isDirty));
		storyboard.addPageListener(new StoryboardListener() {
			public void CurrentPageChanged(Page currentPage) { events.add("current " + (currentPage == null ? null : currentPage.getName())); }
			public void NoteChanged() { events.add("note"); }
			public void PageAdded(Page page) { events.add("added " + page.getName()); }
			public void PageRemoved(int index) { events.add("removed " + index); }
			public void PageMoved(int fromPosition, int toPosition) { events.add("moved " + fromPosition + ">" + toPosition); }
			public void PageRenamed(Page page, String name) { events.add("renamed " + name); }
			public void ImageChanged(int index, File file) { events.add("image " + index); }
			public void GroupChanged(int index) { events.add("group " + index); }
		});
	}

	@Test
	void editsPagesAndTellsTheListeners() throws IOException {
		listen();
		Page a = add("a");
		add("b");
		Page c = add("c");
		storyboard.renamePage(a, "first");
		storyboard.setCurrentPage(c);
		// Moving c left and then right returns the order to a, b, c.
		storyboard.movePageLeft();
		storyboard.movePageRight();
		// movePageTo(0, 2) places the first page between b and c, and it is reported as a move
		// from 0 to 1.
		storyboard.movePageTo(0, 2);
		assertEquals("b+ first+ c+", order());
		File picture = Files.write(dir.resolve("picture"), new byte[] { 7, 8 }).toFile();
		// The current page is still c after the moves, so c receives the new image, at index 2.
		storyboard.setPictureForCurrentPage(picture);
		assertArrayEquals(new byte[] { 7, 8 }, c.getImageData().readAllBytes());
		// Deleting c at index 2 makes the page before it current.
		storyboard.deleteCurrentPage();
		assertEquals("b+ first+", order());
		assertSame(a, storyboard.getCurrentPage());
		// Adding pages sends no dirty event of its own, while each move sends a dirty event before
		// its moved event.
		assertEquals(List.of("added a", "added b", "added c", "dirty true", "renamed first", "current c", "dirty true", "moved 2>1",
				"dirty true", "moved 1>2", "dirty true", "moved 0>1", "dirty true", "image 2", "removed 2", "current first",
				"dirty true"), events);
	}

	@Test
	void keepsTheGroupStartsInPlace() throws IOException {
		Page a = add("a");
		Page b = add("b");
		Page c = add("c");
		// Pages start a group when added. These calls leave a, the first page, as a start, clear b
		// once, and flip c twice back to a start, giving a+ b c+.
		storyboard.setStartsGroup(a);
		storyboard.setStartsGroup(1);
		storyboard.setStartsGroup(c);
		storyboard.setStartsGroup(c);
		assertEquals("a+ b c+", order());
		storyboard.setCurrentPage(b);
		// Swapping b and c leaves the flags at their positions: c loses the plus sign and b gains
		// it.
		storyboard.movePageRight();
		assertEquals("a+ c b+", order());
		storyboard.movePageLeft();
		assertEquals("a+ b c+", order());
		storyboard.movePageTo(1, 0);
		assertEquals("b+ a c+", order());
		storyboard.setCurrentPage(c);
		// c is last and b is first, so neither move changes the order.
		storyboard.movePageRight();
		storyboard.setCurrentPage(b);
		storyboard.movePageLeft();
		assertEquals("b+ a c+", order());
		// With no current page, a move is ignored.
		storyboard.setCurrentPage(null);
		storyboard.movePageRight();
		assertEquals("b+ a c+", order());
	}

	@Test
	void clampsZonesToTheScreen() {
		// The screen is 100 by 50. x and y are clamped to 0..99 and 0..49, and width and height
		// are capped at the screen size, not at the space left. For example, y 49 with height 20
		// is kept.
		Zone zone = new Zone(0, 0, 1, 1, storyboard.screenSize);
		zone.setX(-5);
		zone.setY(80);
		zone.setWidth(300);
		zone.setHeight(20);
		assertEquals(List.of(0, 49, 100, 20), List.of(zone.getX(), zone.getY(), zone.getWidth(), zone.getHeight()));
		zone.setX(120);
		zone.setHeight(60);
		assertEquals(List.of(99, 50), List.of(zone.getX(), zone.getHeight()));
	}

	@Test
	void findsActionsByZoneAndGestureOrByButton() throws IOException {
		Page page = add("a");
		Zone left = page.addZone(0, 0, 10, 10, storyboard.screenSize);
		Zone right = page.addZone(10, 0, 10, 10, storyboard.screenSize);
		// addZone puts the newer zone first in the list.
		assertSame(right, page.zones.get(0));
		Action click = page.addAction(left, 0);
		Action pan = page.addAction(left, 2);
		Action button = page.addAction(null, 0);
		// A second action on button 0 is added, yet the lookup is expected to return the first one
		// added.
		page.addAction(null, 0);
		assertSame(click, page.actionForZone(left, 0));
		assertSame(pan, page.actionForZone(left, 2));
		// A zone with no action yields null, not a default action.
		assertNull(page.actionForZone(right, 0));
		assertSame(button, page.actionForButton(0));
		assertNull(page.actionForButton(2));
	}
}
