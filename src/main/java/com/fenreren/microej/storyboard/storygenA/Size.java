package com.fenreren.microej.storyboard.storygenA;

/** Simple class to represent a width and height pair. */
public class Size
{
	/**
	 * Holds the width.
	 */
	public int x;
	/**
	 * Holds the height.
	 */
	public int y;
	
	/** @param x Width.
	 * @param y Height. */
	public Size(int x, int y) { this.x = x; this.y = y; }
}
