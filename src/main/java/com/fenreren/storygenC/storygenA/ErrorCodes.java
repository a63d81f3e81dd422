package com.fenreren.storygenC.storygenA;

/**
 * Error codes, used as indexes into the message table.
 */
public interface ErrorCodes {
	/**
	 * Each code is an index into the array built by Messages, so values must stay below nextID.
	 */
	public static final int internalLimit = 0;
	public static final int missingListFile = 1;
	public static final int cannotCreateOutputFile = 2;
	public static final int ioExceptionListFile = 3;
	
	public static final int nothingToDo = 4;
	public static final int invalidListPath = 5;
	public static final int invalidResourcePath = 6;
	public static final int wrongArgCount = 7;


	/* next free ID */
	public static final int nextID = 8;
	/* max message count */
	public static final int MaxMessages = 20;
}
