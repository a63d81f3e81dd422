/*
 * Callback interface through which storyboard changes to the current page, notes, pages,
 * background images and groups are reported, with one method per kind of change.
 */
package com.fenreren.microej.storyboard.storygenA.storygenA;

import com.fenreren.microej.storyboard.storygenA.Page;

import java.io.File;

public interface StoryboardListener {
	public void CurrentPageChanged(Page currentPage);

	public void NoteChanged();

	public void PageAdded(Page page);

	public void PageRemoved(int index);
	
	public void PageMoved(int fromPosition, int toPosition);

	public void PageRenamed(Page page, String oldName);

	public void ImageChanged(int bckType, File file);

	public void GroupChanged(int groupType);
}
