package com.fenreren.storygenA;

/**
 * Contains all the storygenA settings.
 */
public interface Settings {

	/**
	 * Set to true in order to execute the assertions.
	 */
	public static final boolean ASSERT = true;
}
