package com.fenreren.microej.storyboard.storygenA;

import java.util.List;

/**
 * Defines an action. An action associates an activation scheme (eg: a click or
 * a gesture) and a zone to a transition and a target.
 * 
 * The zone and the gesture together define whether this action applies
 * to a touch.
 *
 */
public class Action {

	/**
	 * Zone to which this action is attached.
	 */
	private Zone zone;
	
	/**
	 * Gesture for which this action is applicable.
	 */
	public int gesture;
	
	/**
	 * The transition to apply when the action is triggered.
	 */
	public int transition;
	
	/**
	 * 'target' and 'kind' together specify the target of the action.
	 * These are explained below.
	 */
	private Page target;
	/**
	 * Starts as NOTHING so an action with no target set writes -1.
	 */
	private ActionKind kind;
	
	/**
	 * Create a new action.
	 * @param zone The zone for which this action will apply.
	 * @param gesture The gesture for which this action will apply.
	 */
	public Action(Zone zone, int gesture) {
		this.zone = zone;
		this.gesture = gesture;
		this.kind = ActionKind.NOTHING;
	}
	
	/**
	 * Define what the action's target is. In the file the target is written as:
	 * <dl>
	 * <dt>ActionKind.NOTHING</dt><dd>-1</dd>
	 * <dt>ActionKind.BACK</dt><dd>-2</dd>
	 * <dt>ActionKind.EXIT</dt><dd>-3</dd>
	 * <dt>ActionKind.GOTO</dt><dd>Page index</dd>
	 * <dt>ActionKind.CLEAR</dt><dd>-256 - Page index</dd>
	 * </dl>
	 * 
	 * @param page The target page, if any.
	 * @param kind The action target kind.
	 */
	public void setTarget(Page page, ActionKind kind) {
		target = page;
		this.kind = kind;
	}
	
	/**
	 * Get the target page for this action, if any. See setTarget for details.
	 * @return The targeted page, if any.
	 */
	public Page getTarget() { return target; }
	
	/**
	 * Get the action target kind (see ActionKind)
	 * @return The action target kind.
	 */
	public ActionKind getKind() { return kind; }
	
	/**
	 * Get the index of this action's zone in a page's zones list.
	 * The action must belong to the specified page for this to make sense.
	 * @param page A page that has this action
	 * @return The index of this action's zone, or -1 if not found.
	 */
	public int zoneIndex(Page page) { return page.zones.indexOf(zone); }
	
	/**
	 * Checks whether the action matches a particular zone and gesture too.
	 * @param zone The zone in question
	 * @param gesture The gesture in question
	 * @return 'true' if this action is triggered by a particular zone and a particular keypress or touch
	 */
	public boolean matches(Zone zone, int gesture) {
		if (this.gesture != gesture) return false;
		// A null zone marks a physical button, which matches only a null zone, with the button
		// number held in gesture.
		if (this.zone == null) return (zone == null);
		
		return this.zone.equals(zone);
	} // matches
	
	/**
	 * Encodes the target as stored in the file: -1, -2 and -3 for NOTHING, BACK and EXIT, the page
	 * index for GOTO, and -256 minus the index for CLEAR, so page 2 gives -258.
	 */
	public int toInt(List pages) {
		switch(getKind()) {
		case NOTHING: return -1;
		case BACK: return -2;
		case EXIT: return -3;
		// A target that is missing from the list gives -1, the same value as NOTHING.
		case GOTO: return pages.indexOf(target);
		// A target that is missing here gives -255, which the loader rejects as invalid.
		case CLEAR: return (-256 - pages.indexOf(target));
		default: return -1;
		}
	} // toInt
	
	/**
	 * Get a user-friendly representation of the gesture.
	 * @return The string representation of this action's gesture.
	 */
	public String gestureAsString() {
		// Codes 0 to 8 must stay in step with setGesture, since the file stores these names and
		// reads them back through it.
		switch (gesture) {
		case 0: return "click";
		case 1: return "double click";
		case 2: return "pan up";
		case 3: return "pan right";
		case 4: return "pan down";
		case 5: return "pan left";
		case 6: return "zoom in";
		case 7: return "zoom out";
		case 8: return "rotate";
		}
		// Unknown codes fall back to "click", so they are saved as gesture 0.
		return "click";
	}
	
	/**
	 * Get a user-friendly representation of the transition.
	 * @return The string representation of this action's transition.
	 */
	public String transitionAsString() {
		// These names must stay in step with setTransition for a save and load to round-trip.
		switch (transition) {
		case 0: return "none";
		case 1: return "slide left";
		case 2: return "slide right";
		case 3: return "slide down";
		case 4: return "slide up";
		}
		return "none";
	}
	
	
	/**
	 * Set the gesture's value from a user-friendly string.
	 * Unknown strings select the click gesture.
	 * 
	 * @param gestureValue String representation of the gesture's name.
	 */
	public void setGesture(String gestureValue) {
		
		// A null string throws here, and any unknown text becomes 0.
		if (gestureValue.equals("double click")) gesture = 1;
		else if (gestureValue.equals("pan up")) gesture = 2;
		else if (gestureValue.equals("pan right")) gesture = 3;
		else if (gestureValue.equals("pan down")) gesture = 4;
		else if (gestureValue.equals("pan left")) gesture = 5;
		else if (gestureValue.equals("zoom in")) gesture = 6;
		else if (gestureValue.equals("zoom out")) gesture = 7;
		else if (gestureValue.equals("rotate")) gesture = 8;
		else gesture = 0;
	}
	
	/**
	 * Set the transition's value from a user-friendly string.
	 * Unknown strings select no transition.
	 * 
	 * @param transitionValue String representation of the transition's name.
	 */
	public void setTransition(String transitionValue) {
		
		if (transitionValue.equals("slide left")) transition = 1;
		else if (transitionValue.equals("slide right")) transition = 2;
		else if (transitionValue.equals("slide down")) transition = 3;
		else if (transitionValue.equals("slide up")) transition = 4;
		else transition = 0;
	}
}
