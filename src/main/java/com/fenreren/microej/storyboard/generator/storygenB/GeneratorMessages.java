package com.fenreren.microej.storyboard.generator.storygenB;

import com.fenreren.storygenC.storygenA.Messages;

/** Error messages */
public class GeneratorMessages extends Messages
{
	/** Get the messages for this error group.
	 * @return	The parent's messages followed by this group's messages. */
	protected static String[] getMessages()
	{
		// Extend the parent's messages with this group's messages.
		String[] superMessages = Messages.getMessages();
		
		// Room for eleven messages is allocated but only five are filled; the trailing slots stay
		// null.
		String[] messages = new String[superMessages.length + 11];
		System.arraycopy(superMessages, 0, messages, 0, superMessages.length);
		// Each message sits at the index of its code in ErrorCodes, which the generator raises.
		messages[ErrorCodes.FILE_NOT_FOUND] = "Input file not found";
		messages[ErrorCodes.FILE_CORRUPT] = "Input is not a valid storyboard file";
		messages[ErrorCodes.MODEL_ERROR] = "Input has invalid data";
		messages[ErrorCodes.WRITE_ERROR] = "Could not write output file";
		messages[ErrorCodes.MISSING_ARG] = "Missing argument";
		
		return messages;	
	}
}
