package com.fenreren.microej.storyboard.storygenA;

/**
 * Rectangle at the base of a {@link Zone}: its position and its size, in pixels.
 */
public class f {
	public int x, y, width, height;

	public f(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}
}
