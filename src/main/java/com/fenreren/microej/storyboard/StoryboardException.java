/*
 * Checked exception whose only state is the message passed to Exception.
 */
package com.fenreren.microej.storyboard;

/** Exception concerning Storyboard */
public class StoryboardException extends Exception {
	public StoryboardException(String msg) {
		super(msg);
	}

}
