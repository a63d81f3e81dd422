/*
 * Checks that the text list loader turns each non-blank line of a character buffer into one
 * resource entry, keeping its colon-separated parameters and character spans. It also checks that
 * the classpath option is split on the configured separator.
 */
package com.fenreren.storygenC.storygenB;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.fenreren.microej.storyboard.generator.GeneratorOptions;
import com.fenreren.microej.storyboard.generator.storygenB.GeneratorErrorFactory;
import com.fenreren.storygenC.storygenA.ErrorHandler;
import com.fenreren.storygenC.storygenA.ResgenError;

class ListLoaderTest {

	/**
	 * Flattens an entry's errors into start/stop pairs, so an entry with n errors yields 2n ints
	 * in error order.
	 */
	private static int[] positions(ResourceEntry entry) {
		ResgenError[] errors = entry.getErrors();
		int[] positions = new int[errors.length * 2];
		for (int i = 0; i < errors.length; i++) {
			positions[2 * i] = errors[i].startPosition();
			positions[2 * i + 1] = errors[i].stopPosition();
		}
		return positions;
	}

	@Test
	void readsOneEntryPerLineWithTheParameterPositions() {
		// Lines end in both \n and \r\n; the empty line and the space-only line produce no entry,
		// leaving three.
		char[] text = "7 : alpha :x/y\n\n \r\nbeta\r\ngamma:".toCharArray();
		ErrorHandler handler = new GeneratorErrorFactory();
		ListLoader loader = ListLoader.getListLoader(handler, text);
		assertTrue(loader instanceof TextListLoader);
		String[] classpath = { "out" };
		ResourceEntry[] entries = new ResourceLoader(loader).getResources(handler, classpath);

		assertEquals(3, entries.length);
		assertArrayEquals(new String[] { "7", "alpha", "x/y" }, entries[0].getParameters());
		assertArrayEquals(new int[] { 0, 1, 3, 9, 11, 13 }, positions(entries[0]));
		assertArrayEquals(new String[] { "beta" }, entries[1].getParameters());
		// Offsets count from the buffer start: "beta" begins at 19, after the 14-character first
		// line, two \n, a space and \r\n.
		assertArrayEquals(new int[] { 19, 22 }, positions(entries[1]));
		assertArrayEquals(new int[] { 25, 29 }, positions(entries[2]));
		assertSame(classpath, entries[2].getClasspath());
		// The same classpath array instance is expected back, and the trailing-colon line's first
		// error must be a warning.
		assertTrue(entries[2].getErrors()[0].isWarning());
	}

	@Test
	void splitsTheClasspathOnTheSeparator() {
		GeneratorOptions options = new GeneratorOptions();
		options.classpath = " out ; lib/a.jar;lib ";
		// With the separator left at its default, no array comes back.
		assertNull(ListLoader.parseClasspath(options));
		options.pathSeparator = " ;";
		// Each piece is trimmed, so " out " and "lib " return without spaces.
		assertArrayEquals(new String[] { "out", "lib/a.jar", "lib" }, ListLoader.parseClasspath(options));
	}
}
