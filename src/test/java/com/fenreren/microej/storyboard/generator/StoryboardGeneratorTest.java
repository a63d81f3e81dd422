/*
 * Calls the generator's command-line entry point against list files in a temporary folder and
 * captures everything it prints, on both standard output and standard error. The tests then check
 * the files it writes and the problems it reports. An empty capture stands for a run that printed
 * nothing at all. The tests cover a run on two storyboards, a missing or unreadable or empty list,
 * and a list in which one story file is broken.
 */
package com.fenreren.microej.storyboard.generator;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.fenreren.microej.storyboard.StoryboardFiles;

class StoryboardGeneratorTest {

	@TempDir
	Path dir;

	/** Runs the command-line start in {@link #dir} and returns what it printed. */
	private String main(String list) {
		dir.resolve("out").toFile().mkdirs();
		// The arguments are copied into an ArrayList because List.of returns an immutable list,
		// and -list may be appended next.
		List<String> args = new ArrayList<String>(List.of("-classpath", dir.resolve("out").toString(), "-pathSeparator", ":",
				"-outputFile", dir.resolve("storyboard.properties").toString()));
		// A null list leaves -list out entirely, which is how the missing-argument case is
		// provoked.
		if (list != null) {
			args.addAll(List.of("-list", list));
		}
		PrintStream out = System.out, err = System.err;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		System.setErr(new PrintStream(printed, true));
		try {
			StoryboardGenerator.main(args.toArray(new String[0]));
		} finally {
			System.setOut(out);
			System.setErr(err);
		}
		return printed.toString();
	}

	/**
	 * Writes the list file and returns its path in the string form that -list expects.
	 */
	private String list(String text) throws IOException {
		return Files.writeString(dir.resolve("storyboards.list"), text).toString();
	}

	private String read(String path) throws IOException {
		return Files.readString(dir.resolve(path));
	}

	@Test
	void generatesEveryOutputFromTheCommandLine() throws IOException {
		StoryboardFiles.saveTwoPages(dir.resolve("alpha.story").toFile());
		StoryboardFiles.saveTwoPages(dir.resolve("beta.story").toFile());

		// The list holds an empty line and a name padded with spaces. Blanks are expected to be
		// skipped and the name trimmed without any message. The second run reads the same list
		// again over outputs that already exist.
		assertEquals("", main(list("alpha.story\n\n beta.story \n")));
		assertEquals("", main(dir.resolve("storyboards.list").toString()));

		String immutables = read("out/pages.data");
		assertTrue(immutables.contains("id=\"alpha\"") && immutables.contains("<refElem ref=\"betap1\"/>"), immutables);
		assertArrayEquals(StoryboardFiles.image(1), Files.readAllBytes(dir.resolve("out/resources/images/beta/1")));
		assertArrayEquals(StoryboardFiles.image(0), Files.readAllBytes(dir.resolve("out/resources/images/alpha/0")));
		// The image list is expected to start with the later storyboard and, inside each
		// storyboard, with the higher page index.
		assertEquals("resources/images/beta/1:BITMAP:0\nresources/images/beta/0:BITMAP:0\n"
				+ "resources/images/alpha/1:BITMAP:0\nresources/images/alpha/0:BITMAP:0\n",
				read("out/" + StoryboardGenerator.IMAGELIST_FILE));
		String properties = read("storyboard.properties");
		// Each entry is followed by the colon passed as -pathSeparator, the last one included.
		assertTrue(properties.startsWith("ej.microui.user.storyboard=/1:/0:/1:/0:\n"
				+ "storyboard.resources=resources/images/beta/1:resources/images/beta/0:"
				+ "resources/images/alpha/1:resources/images/alpha/0:\nstoryboard.immutables=pages.data\n"), properties);
	}

	@Test
	void reportsEachCommandLineProblem() throws IOException {
		// With no -list at all, the output is expected to hold both the usage text and the
		// missing-argument problem.
		String printed = main(null);
		assertTrue(printed.contains("-list") && printed.contains("Missing argument"), printed);
		assertTrue(main(dir.resolve("none.list").toString()).contains("Invalid resource list file."));
		// A list that holds only whitespace and empty lines counts as nothing to convert.
		assertTrue(main(list(" \n\n")).contains("Nothing to convert!"));

		Files.writeString(dir.resolve("broken.story"), "not a storyboard");
		StoryboardFiles.saveTwoPages(dir.resolve("good.story").toFile());
		// A broken story is reported under its bracketed name with a tab-indented message. The
		// good story after it is still converted and never named in the output.
		printed = main(list("broken.story\ngood.story\n"));
		assertTrue(printed.contains("[broken.story]\n\tInput is not a valid storyboard file"), printed);
		assertTrue(dir.resolve("out/resources/images/good/1").toFile().isFile());
		assertFalse(printed.contains("good.story"), printed);
	}
}
