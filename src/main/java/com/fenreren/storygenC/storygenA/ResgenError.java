/*
 * Records a resource generator problem: a warning flag, optional start and stop positions in the
 * list text, and a message kind. Callers create one through newError, then call one kind method
 * such as invalidListPath(line). That method sets the inherited kind, and for some kinds sets
 * parts to the argument text, then returns the same object so the calls chain. Anything that is
 * not a warning reports itself as fatal.
 */
package com.fenreren.storygenC.storygenA;

import storygenB.storygenA.storygenA.Problem;

/**
 * Report resource generator errors and warnings
 */
public class ResgenError extends Problem implements ErrorCodes {

	protected static final long serialVersionUID = 1L;

	/**
	 * Positions stay at -1 when the warning-only constructor is used.
	 */
	public int start = -1, stop = -1;
	public boolean isWarning;

	protected ResgenError(boolean isWarning) {
		this.isWarning = isWarning;
	}

	protected ResgenError(int start, int stop, boolean isWarning) {
		this.start = start;
		this.stop = stop;
		this.isWarning = isWarning;
	}

	public static ResgenError newError(int start, int stop, boolean isWarning) {
		return new ResgenError(start, stop, isWarning);
	}

	@Override
	public int startPosition() {
		return start;
	}

	@Override
	public int stopPosition() {
		return stop;
	}

	@Override
	public String[] getMessages() {
		return Messages.getMessages();
	}

	@Override
	public boolean isFatal() {
		return !isWarning;
	}

	@Override
	public boolean isWarning() {
		return isWarning;
	}

	/**
	 * @return a {@link String} which describes the message kind (warning or error).
	 */
	@Override
	public String outputName() {
		// For example, a warning gives "RESGEN WARNING" and an error gives "RESGEN ERROR".
		return "RESGEN " + (isWarning ? "WARNING" : "ERROR");
	}
	
	public ResgenError internalLimit() {
		kind = internalLimit;
		return this;
	}
	
	public ResgenError missingListFile() {
		kind = missingListFile;
		return this;
	}
	
	public ResgenError ioExceptionListFile(String name) {
		kind = ioExceptionListFile;
		parts = new char[][] {name.toCharArray()};
		return this;
	}
	public ResgenError wrongArgCount() {
		kind = wrongArgCount;
		return this;
	}
	
	public ResgenError cannotCreateOutputFile(String outputFile) {
		kind = cannotCreateOutputFile;
		parts = new char[][] {outputFile.toCharArray()};
		return this;
	}

	/**
	 * Sets the same kind as the overload that takes a name, but leaves parts unset.
	 */
	public ResgenError ioExceptionListFile() {
		kind = ioExceptionListFile;
		return this;
	}

	public ResgenError nothingToDo() {
		kind = nothingToDo;
		return this;
	}

	public ResgenError invalidListPath(String line) {
		kind = invalidListPath;
		parts = new char[][] {line.toCharArray()};
		return this;
	}

	public ResgenError invalidResourcePath() {
		kind = invalidResourcePath;
		return this;
	}
}
