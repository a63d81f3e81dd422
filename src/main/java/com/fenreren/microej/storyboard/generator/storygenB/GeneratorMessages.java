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
		// Each message sits at the parent length plus an offset, so the order here must match the
		// order that the codes are looked up in.
		messages[superMessages.length + 0] = "Input file not found";
		messages[superMessages.length + 1] = "Input is not a valid storyboard file";
		messages[superMessages.length + 2] = "Input has invalid data";
		messages[superMessages.length + 3] = "Could not write output file";
		messages[superMessages.length + 4] = "Missing argument";
		
		return messages;	
	}
}
