package com.fenreren.microej.storyboard.storygenA;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Each Page is a backdrop. A Page contains zero or more actions and zero or more zones.
 */
public class Page {
	/** The page's encoded image data. */
	private byte[] imageData;
	
	/** The page's display name. */
	String name;
	
	/** Text note associated with the page. */
	public String note;
	
	/** List of zones that reside on the page. */
	public List zones;
	
	/** List of actions that reside on the page. */
	List actions = new ArrayList();
	
	/** 
	 * If 'true', this page is not a sub-page and therefore begins
	 * its own group.
	 */
	public boolean groupStart;
	
	/**
	 * Never read.
	 */
	private static int counter = 0;
	/**
	 * Create a new page.
	 * @param name Page name
	 * @param stream Page's screen contents.
	 * @throws IOException Thrown if the image data cannot be read.
	 */
	protected Page(String name, InputStream stream) throws IOException {
		zones = new ArrayList();
		this.name = name;
		groupStart = true;
		setImage(stream);
	} // constructor
	
	/**
	 * Return this page's name.
	 * @return This page's name as a string.
	 */
	public String getName() { return name; }
	
	/**
	 * Add a new zone
	 * @param x X position of the zone, expressed in pixels.
	 * @param y Y position of the zone, expressed in pixels.
	 * @param width Width of the zone, expressed in pixels.
	 * @param height Height of the zone, expressed in pixels.
	 * @param imageSize The model's screen size.
	 * @return The newly created zone.
	 */
	public Zone addZone(int x, int y, int width, int height, Size imageSize) {
		Zone newZone = new Zone(x, y, width, height, imageSize);
		// Each new zone is put at the front, which shifts the indices of earlier zones; saved
		// actions refer to zones by index.
		zones.add(0, newZone);
		return newZone;
	} // addZone
	
	/**
	 * Add a new action for a zone
	 * @param zone The zone that, when pushed, activates the action.
	 * @param gesture The zone gesture to be associated with the action.
	 * @return The newly created action.
	 */
	public Action addAction(Zone zone, int gesture) {
		Action newAction = new Action(zone, gesture);
		// Actions are kept in insertion order, so the first match found wins.
		actions.add(newAction);
		return newAction;
	} // addAction
		
	/**
	 * Find an action for a zone. This is used to determine which
	 * action to execute when a zone is pushed.
	 * @param zone The zone with which the action is associated.
	 * @param gesture The zone gesture with which the action is associated.
	 * @return The action for this zone, if any.
	 */
	public Action actionForZone(Zone zone, int gesture) {
		// Returns the first action whose zone and gesture both match, and null if none does.
		for (Iterator itAction = actions.iterator(); itAction.hasNext();) {
			Action curAction = (Action) itAction.next();
			if (curAction == null) continue;
			if (curAction.matches(zone, gesture)) {
				return curAction;
			}
		} // for each action
		return null;
	} // actionForZone

	/**
	 * A button is an action with a null zone, and the button number is passed in the gesture slot.
	 */
	public Action actionForButton(int button) {
		return actionForZone(null, button);
	} // actionForButton

	/**
	 * Get a stream over this page's image data.
	 * @return The raw image data for this screen's screen contents.
	 */
	public InputStream getImageData() {
		// Each call returns a fresh stream over the same bytes, so callers may close it freely.
		return new ByteArrayInputStream(imageData);

	}
	

	
	/**
	 * Set the Image's Contents from a stream.
	 * @param stream The InputStream
	 * @throws IOException If the data could not be read.
	 */
	protected void setImage(InputStream stream) throws IOException {
		DataInputStream ddis = new DataInputStream(stream);
		// available() is taken as the whole length, which holds for file and in-memory streams but
		// can come up short on others.
		imageData = new byte[ddis.available()];
		ddis.readFully(imageData);
	}
} // Page
