package com.fenreren.microej.storyboard.storygenA;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import com.fenreren.microej.storyboard.storygenA.storygenA.DirtyStateListener;
import com.fenreren.microej.storyboard.storygenA.storygenA.StoryboardListener;

/**
 * Storyboard model. It is the central storage point for pages (backdrops),
 * zones, etc.
 */
public class Storyboard {

	/** File extension representing this object. No dot. */
	public static final String fileExtension = "story";

	/** List of pages that reside in the storyboard model. */
	List pages;
	
	/** The filename from which the model was loaded, if applicable. */
	File file;
		
	/** The model's screen size. */
	public final Size screenSize;
	
	/** Set to 'true' when the model has been changed, 'false' if it's safely on disk. */
	private boolean dirty;
	
	//	The following information is transient, and is not saved to the file.
	/** Keeps track of which page this storyboard is displaying */
	private Page currentPage;
		
	/** Keeps track of anything that happens to any of the pages */
	private List pageListeners;
	
	/** Keeps track of whether modifications have been done */
	private List dirtyListeners;

	/**
	 * Pages, current page and listeners start empty; file stays null until set by the loader.
	 */
	public Storyboard(Size screenSize) {
		this.screenSize = screenSize;
		dirty = false;
		pages = new ArrayList();
		pageListeners = new ArrayList();
		dirtyListeners = new ArrayList();
	}


	
	/**
	 * Return the model's description, that is its name with
	 * the extension shaved off.
	 * @return The model's description.
	 */
	public String getName() {
		// Throws if the model has no file, and also if the name has no dot, because lastIndexOf
		// gives -1.
		String name = file.getName();
		int dotLocation = name.lastIndexOf('.');
		return name.substring(0, dotLocation);
	} // getName
	
	/**
	 * State of whether the model has received modifications that have not 
	 * been saved yet.
	 * @return true if modified since opening/saving the storyboard.
	 */
	public boolean isDirty() { return dirty; }
	
	
	/** Reports modifications to the storyboard and notifies the dirty listeners.
	 * @param state Whether the current state contains modifications */
	public void setDirty(boolean state)
	{
		// Listeners are told even when the state is unchanged.
		dirty = state;
		for(Iterator it = dirtyListeners.iterator(); it.hasNext();)
			((DirtyStateListener) it.next()).dirtyStateChanged(state);
	} // setDirty
	
	
	/** Register a new listener that will be told when the dirty state changes.
	 * @param listener Object that will be told when the current storyboard has been modified. */
	public void addDirtyListener(DirtyStateListener listener)
		{ dirtyListeners.add(listener); }
	
	/**
	 * This overload removes dirty listeners; the one taking StoryboardListener removes page listeners.
	 */
	public void unsubscribe(DirtyStateListener listenerToRemove) { dirtyListeners.remove(listenerToRemove); }
	
	/**
	 * Register a new page state listener.
	 * @param listenerToAdd the new listener to add.
	 */
	public void addPageListener(StoryboardListener listenerToAdd) {
		pageListeners.add(listenerToAdd);
	}// addPageListener
	
	/**
	 * Remove a listener from the pages' list of listeners.
	 * @param listenerToRemove Listener to remove
	 */
	public void unsubscribe(StoryboardListener listenerToRemove) {
		pageListeners.remove(listenerToRemove);
	}
	
	//-----------------------------------------------------------
	// Page support
	//-----------------------------------------------------------

	/***
	 * Get this storyboard's currently selected page.
	 * @return The currently selected page.
	 */
	public Page getCurrentPage() {
		return currentPage;
	} // getCurrentPage

	/**
	 * Change the storyboard's currently selected page.
	 * <code>newPage</code> must be in the model first!
	 * @param newPage The one you'd like to show in the storyboard panel.
	 */
	public void setCurrentPage(Page newPage) {
		currentPage = newPage;
		for (Iterator itList = pageListeners.iterator(); itList.hasNext();) {
			StoryboardListener curList = (StoryboardListener) itList.next();
			curList.CurrentPageChanged(newPage);
		}
	} // setCurrentPage
	
	/**
	 * Get the nth selected page.
	 * @param pageIndex Index of the page to retrieve.
	 * @return The Page at the location <code>pageIndex</code>.
	 */
	public Page getPageAt(int pageIndex) {
		return (Page) pages.get(pageIndex);
	} // getPageAt
	
	/**
	 * Get the list of Pages stored in the storyboard.
	 * @return The pages' list.
	 */
	public List getPages() {
		return Collections.unmodifiableList(pages);
	} // getPages
	
	/**
	 * Get the number of pages.
	 * @return The number of pages.
	 */
	public int getPageCount() {
		return pages.size();
	} // getPageCount
	

	/** Rename a page.
	 * @param page A page of the current storyboard.
	 * @param name New page name. */
	public void renamePage(Page page, String name)
	{
		page.name = name;
		setDirty(true);
		for (Iterator it = pageListeners.iterator(); it.hasNext();) {
			StoryboardListener curList = (StoryboardListener) it.next();
			curList.PageRenamed(page, name);
		}
	} // renamePage
	

	/**
	 * Remove a page.
	 */
	public void deleteCurrentPage() {
		// With no current page the index is -1, and remove then throws.
		int currentPageIndex = pages.indexOf(currentPage);
		pages.remove(currentPageIndex);
		
		// Listeners are copied to an array so that they may unsubscribe during the callback.
		Object[] listeners = pageListeners.toArray();
		for (int i = listeners.length; --i >= 0;)
			((StoryboardListener) listeners[i]).PageRemoved(currentPageIndex);
		
		// The selection stays at the same index, or moves to the new last page; with no pages left
		// it becomes null.
		currentPageIndex = Math.min(currentPageIndex, getPageCount() - 1);
		if (currentPageIndex >= 0) {
			setCurrentPage(getPageAt(currentPageIndex));
		} else {
			setCurrentPage(null);
		}
		
		setDirty(true);
	} // deleteCurrentPage
	
	/**
	 * Set whether a page is a sub-page of another, or whether this page
	 * is a new root page.
	 * @param pageIndex The page of interest. 
	 */
	public void setStartsGroup(int pageIndex) {
		Page page = (Page) pages.get(pageIndex);
		setStartsGroup(page);
	}
	
	/**
	 * Set whether a the current page is a sub-page of another, or whether this page
	 * is a new root page.
	 */
	public void setCurrentPageStartsGroup() {
		setStartsGroup(currentPage);
	}
	
	/**
	 * Set whether a page is a sub-page of another, or whether this page
	 * is a new root page.
	 * @param page The page of interest. 
	 */
	public void setStartsGroup(Page page) {
		// The very first screen cannot be a sub-page.
		if (page == pages.get(0)) {
			// The first page always starts a group, so it is forced rather than toggled.
			page.groupStart = true;
		} else {
			// This toggles the page, so a second call undoes the first.
			page.groupStart = !page.groupStart;
		}
		
		setDirty(true);
		for (Iterator it = pageListeners.iterator(); it.hasNext();) {
			StoryboardListener curList = (StoryboardListener) it.next();
			curList.GroupChanged(pages.indexOf(page));
		}
	}

	/**
	 * Move the current page to the left.
	 * If exactly one of the two swapped pages starts a group, the group
	 * start stays at the same position.
	 * <p>
	 * Fires a pageMoved event.
	 */
	public void movePageLeft() {
		int sourcePageIndex = pages.indexOf(currentPage);
		// When the current page is not in the list, indexOf gives -1, and this also returns.
		if (sourcePageIndex <= 0) return; // Already at leftmost position
		Page oldLeftPage = getPageAt(sourcePageIndex - 1);
		
		// Swaps the flags only when they differ, so the group boundary stays at the same position.
		if (currentPage.groupStart != oldLeftPage.groupStart) {
			currentPage.groupStart = !currentPage.groupStart;
			oldLeftPage.groupStart = !oldLeftPage.groupStart;
		}
		// The page is removed before it is inserted, so sourcePageIndex - 1 is still the right
		// slot.
		pages.remove(sourcePageIndex);
		pages.add(sourcePageIndex - 1, currentPage);

		setDirty(true);
		for (Iterator it = pageListeners.iterator(); it.hasNext();) {
			StoryboardListener curList = (StoryboardListener) it.next();
			curList.PageMoved(sourcePageIndex, sourcePageIndex - 1);
		} // for each page listener
	}

	/**
	 * Move a page from one location to another in the storyboard.
	 * If the page we're hovering over is a root page and the one
	 * we're moving is not, then they switch root page / sub-screen
	 * status.
	 * @param sourcePageIndex The index where to move to page <i>from</i>.
	 * @param destPageIndex The index where to move to page <i>to</i>.
	 */
	public void movePageTo(int sourcePageIndex, int destPageIndex) {
		Page dest = getPageAt(destPageIndex);
		Page src = getPageAt(sourcePageIndex);
		// Once the source is removed, later indices shift down by one; for example, moving 1 to 4
		// inserts at 3.
		if (destPageIndex > sourcePageIndex) --destPageIndex;
		// If the destination was the first in a group, and the source was not,
		// incorporate the source's group with the new location's group
		if (dest.groupStart && !src.groupStart) {
			// The moved page takes over the group start from the page it lands on.
			src.groupStart = true;
			dest.groupStart = false;
		}
		
		Object page = pages.remove(sourcePageIndex);
		pages.add(destPageIndex, page);
		
		setDirty(true);
		for (Iterator it = pageListeners.iterator(); it.hasNext();) {
			StoryboardListener curList = (StoryboardListener) it.next();
			// Listeners receive the adjusted destination index, not the one that was passed in.
			curList.PageMoved(sourcePageIndex, destPageIndex);
		}
	} // movePageTo

	/**
	 * Move the currently selected page to the right.
	 * If exactly one of the two swapped pages starts a group, the group
	 * start stays at the same position.
	 * <p>
	 * Fires a pageMoved event.
	 */
	public void movePageRight() {
		int sourcePageIndex = pages.indexOf(currentPage);
		// This also holds when the list is empty or has one page, or when no page is selected.
		if (sourcePageIndex < 0 || sourcePageIndex >= getPageCount() - 1) return; // Already at rightmost position
		Page oldRightPage = getPageAt(sourcePageIndex + 1);
		
		if (currentPage.groupStart != oldRightPage.groupStart) {
			currentPage.groupStart = !currentPage.groupStart;
			oldRightPage.groupStart = !oldRightPage.groupStart;
		}
		
		pages.remove(sourcePageIndex);
		pages.add(sourcePageIndex + 1, currentPage);

		setDirty(true);
		for (Iterator it = pageListeners.iterator(); it.hasNext();) {
			StoryboardListener curList = (StoryboardListener) it.next();
			curList.PageMoved(sourcePageIndex, sourcePageIndex + 1);
		}
	} // movePageRight

	/**
	 * Set the contents of a page's screen from a file.
	 * @param pagePictureFile The new picture for the currently selected page.
	 * @throws IOException
	 */
	public void setPictureForCurrentPage(File pagePictureFile) throws IOException {
		// The whole file is read into the page, so the stream can be closed right after.
		try (FileInputStream picFile = new FileInputStream(pagePictureFile)) {
			// A failed read throws; the stream is closed all the same.
			currentPage.setImage(picFile);
		}

		setDirty(true);
		for (Iterator it = pageListeners.iterator(); it.hasNext();) {
			StoryboardListener curList = (StoryboardListener) it.next();
			curList.ImageChanged(pages.indexOf(currentPage), pagePictureFile);
		}
	} // setPictureForCurrentPage
	
	/**
	 * Add a page with the filename and display name.
	 * @param pagePictureFileName The file name of the backdrop image
	 * @param displayedName How the page appears in the Backdrop tab
	 * @throws IOException Thrown if the page's image can't be loaded.
	 */
	public void addPage(String pagePictureFileName, String displayedName) throws IOException {
		// pictureID is not stored by the overload that is called, only the image bytes and the
		// name.
		try (FileInputStream picFile = new FileInputStream(pagePictureFileName)) {
			addPage(pagePictureFileName, displayedName, picFile);
		}
	} // addPage
	

	/**
	 * Add a page with the picture ID and display name.
	 * @param pictureID The ID in the links.xml
	 * @param displayedName How the page appears in the Backdrop tab
	 * @param image image.
	 * @throws IOException Thrown if the page's image can't be loaded.
	 */
	public Page addPage(String pictureID, String displayedName, InputStream image) throws IOException {
		// The image bytes are copied into the page, so the caller keeps ownership of the stream
		// and closes it.
		Page newPage = new Page(displayedName, image);
		pages.add(newPage);
		
		// addPage does not mark the model dirty, which lets the loader add pages without doing so.
		Object[] listeners = pageListeners.toArray();
		for (int i = listeners.length; --i >= 0;) {
			((StoryboardListener) listeners[i]).PageAdded(newPage);
		}

		return newPage;
	} // addPage
	
} // Storyboard
