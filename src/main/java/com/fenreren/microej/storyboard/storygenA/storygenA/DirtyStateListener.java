package com.fenreren.microej.storyboard.storygenA.storygenA;

/**
 * Receives notice when the project's dirty state flips.
 */
public interface DirtyStateListener {
	/**
	 * Indicates the project dirty state has changed.
	 */
	public void dirtyStateChanged(boolean isDirty);
}
