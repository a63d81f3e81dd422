/*
 * Extends the problem handler with a switch that hides warnings and with a dump that prints each
 * problem after its index and kind name. Subclasses supply newError to build errors that carry
 * positions.
 */
package com.fenreren.storygenC.storygenA;

import java.io.File;
import java.io.PrintStream;

import storygenB.storygenA.storygenA.Problem;
import storygenB.storygenA.storygenA.ProblemHandler;

/**
 * @see ProblemHandler
 */
public abstract class ErrorHandler extends ProblemHandler {

	protected boolean noWarning;
	
	@Override
	public void dump(PrintStream output, Problem error, int index, char[] source, String outputUnitName) {

		// don't show warnings if specified.
		if (noWarning && error.isWarning()) {
			return;
		}
		output.print(index + " : " + error.outputName());
		// Without source text, only the bare file name of the output unit and a tab-indented
		// message are printed. With source, the message is followed by the faultyPieceOfCode
		// excerpt built from the error's start and stop positions.
		if (source == null) {
			if (outputUnitName != null) {
				output.print(" ["  +new File(outputUnitName).getName() + "]");
			}
			output.println();
			output.println('\t' + error.getErrorMessage());
		}
		else {
			output.println();
			output.println(error.getErrorMessage());
			output.println(faultyPieceOfCode(error.startPosition(), error.stopPosition(), source, outputUnitName));
		}
	}

	/**
	 * Indicates whether if the warning must be shown or not.
	 * @param noWarning
	 */
	public void setNoWarning(boolean noWarning) {
		this.noWarning = noWarning;
	}

	public abstract ResgenError newError(int start, int stop, boolean isWarning);
}
