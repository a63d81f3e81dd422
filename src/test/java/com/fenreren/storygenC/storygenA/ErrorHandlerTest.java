/*
 * Checks how the generator's problem handler prints a problem: with its source text, without it,
 * and with warnings silenced. It also checks the message text that each ResgenError builder and
 * each GeneratorError code yields.
 */
package com.fenreren.storygenC.storygenA;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

import com.fenreren.microej.storyboard.generator.storygenB.GeneratorError;
import com.fenreren.microej.storyboard.generator.storygenB.GeneratorErrorFactory;

class ErrorHandlerTest {

	/**
	 * GeneratorErrorFactory serves here as the ErrorHandler under test.
	 */
	private final ErrorHandler handler = new GeneratorErrorFactory();

	/**
	 * Every dump uses problem number 2, which appears as the leading "2 :".
	 */
	private String dump(ResgenError error, char[] source, String name) {
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		handler.dump(new PrintStream(printed, true), error, 2, source, name);
		return printed.toString();
	}

	@Test
	void dumpsAProblemWithAndWithoutItsSource() {
		// Without source text, only the last part of the name, a.list, appears in brackets, and
		// the message is tab-indented. With text, the marked span runs from 5 to 7. The line
		// holding index 5 starts at 4, so one space comes before ^^^.
		ResgenError error = handler.newError(5, 7, false).invalidListPath("x");
		assertEquals("2 : RESGEN ERROR [a.list]\n\tInvalid resource list file. x\n", dump(error, null, "dir/a.list"));
		assertEquals("2 : RESGEN ERROR\nInvalid resource list file. x\na.list\ntwo three\n ^^^\n",
				dump(error, "one\ntwo three\n".toCharArray(), "a.list"));

		// A negative start prints the source name alone, with no line and no marker.
		ResgenError warning = handler.newError(-1, -1, true).nothingToDo();
		assertEquals("2 : RESGEN WARNING\nNothing to convert!\na.list\n", dump(warning, new char[0], "a.list"));
		// With warnings silenced, a warning prints nothing while an error still prints. With no
		// name, the brackets are left out.
		handler.setNoWarning(true);
		assertEquals("", dump(warning, null, null));
		assertEquals("2 : RESGEN ERROR\n\tInvalid resource list file. x\n", dump(error, null, null));
	}

	private static ResgenError error() {
		return ResgenError.newError(0, 0, false);
	}

	@Test
	void givesEachBuilderAndEachGeneratorCodeItsMessage() {
		// Each builder that takes an argument is expected to place it after the message, separated
		// by a space.
		String[] messages = { error().internalLimit().getErrorMessage(), error().missingListFile().getErrorMessage(),
				error().cannotCreateOutputFile("out").getErrorMessage(), error().ioExceptionListFile("in").getErrorMessage(),
				error().nothingToDo().getErrorMessage(), error().invalidResourcePath().getErrorMessage(),
				error().wrongArgCount().getErrorMessage(),
				new GeneratorError(7).getErrorMessage(), new GeneratorError(8).getErrorMessage(),
				new GeneratorError(9).getErrorMessage(), new GeneratorError(10).getErrorMessage(),
				new GeneratorError(11).getErrorMessage() };
		assertEquals(String.join("|", "Internal generator error. Please contact support hotline.",
				"Resource list file not specified.", "Could not create the output file. out",
				"Could not read from resource list file. in", "Nothing to convert!", "Invalid resource path",
				"Wrong parameter count", "Input file not found", "Input is not a valid storyboard file",
				"Input has invalid data", "Could not write output file", "Missing argument"), String.join("|", messages));
	}
}
