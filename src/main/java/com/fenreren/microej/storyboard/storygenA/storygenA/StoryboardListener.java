package com.fenreren.microej.storyboard.storygenA.storygenA;

import com.fenreren.microej.storyboard.storygenA.g;

import java.io.File;

public interface StoryboardListener {
	/**
	 * Callbacks for page, note, image and group changes on the storyboard.
	 */
	public void CurrentPageChanged(g currentPage);

	public void NoteChanged();

	public void PageAdded(g page);

	public void PageRemoved(int index);
	
	public void PageMoved(int fromPosition, int toPosition);

	public void PageRenamed(g page, String oldName);

	public void ImageChanged(int bckType, File file);

	public void GroupChanged(int groupType);
}
