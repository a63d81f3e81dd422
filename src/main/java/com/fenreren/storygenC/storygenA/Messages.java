/*
 * Builds a new message table on each call, indexed by the error code constants. ResgenError
 * returns this table from getMessages.
 */
package com.fenreren.storygenC.storygenA;

/**
 * Access to resource generator messages and warnings.
 */
public class Messages implements ErrorCodes {


	protected static String[] getMessages() {
		// The table is sized by nextID, not MaxMessages, so only codes below nextID have a slot.
		String[] messages = new String[nextID];
		messages[internalLimit] = "Internal generator error. Please contact support hotline.";
		messages[missingListFile] = "Resource list file not specified.";
		messages[cannotCreateOutputFile] = "Could not create the output file.";
		messages[ioExceptionListFile] = "Could not read from resource list file.";
		messages[nothingToDo] = "Nothing to convert!";
		messages[invalidListPath] = "Invalid resource list file.";
		messages[invalidResourcePath] = "Invalid resource path";

		messages[wrongArgCount] = "Wrong parameter count";

		return messages;
	}

}
