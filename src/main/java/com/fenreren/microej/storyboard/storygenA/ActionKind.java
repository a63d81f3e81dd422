package com.fenreren.microej.storyboard.storygenA;

/**
 * Represents what kind of action is occurring.
 * 
 * They are as follows:
 * <dl>
 * <dt>NOTHING</dt><dd>Nothing happens when this action is activated</dd>
 * <dt>BACK</dt><dd>Go back</dd>
 * <dt>EXIT</dt><dd>Exit</dd>
 * <dt>GOTO</dt><dd>Show the target page.</dd>
 * <dt>CLEAR</dt><dd>(-256 - Page index) Show the target page.</dd>
 * </dl>
 *
 */
public enum ActionKind {
	/** Nothing happens when this action is activated */
	NOTHING,
	
	/** Go back. */
	BACK, 
	
	/** Exit. */
	EXIT, 
	
	/** Show the target page. */
	GOTO,
	
	/** (-256 - Page index) Show the target page. */
	CLEAR;
}
