package com.fenreren.microej.storyboard.storygenA;

/**
 * Rectangle at the base of a {@link Zone}: its position and its size, in pixels.
 */
public class Rectangle {
	/**
	 * All four fields are public and can be changed; nothing here keeps width or height from being
	 * negative.
	 */
	public int x, y, width, height;

	public Rectangle(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}
}
