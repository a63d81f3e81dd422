/*
 * A rectangle whose setters clamp the position into the container size and cap width and height at
 * it. Each new zone gets a default name numbered from a shared static counter.
 */
package com.fenreren.microej.storyboard.storygenA;

public class Zone extends Rectangle{

	public String name = "New zone " + ++zoneCount;

	public int getX() { return x; }
	public void setX(int x) {
		// For example, with container.x of 100, an x of 150 becomes 99 and an x of -5 becomes 0.
		this.x = Math.min(Math.max(0, x), container.x - 1);
	}

	public int getY() { return y; }
	public void setY(int y) {
		this.y = Math.min(Math.max(0, y), container.y - 1);
	}

	public int getWidth() { return width; }
	public void setWidth(int width) {
		this.width = Math.min(width, container.x);
	}

	public int getHeight() { return height; }
	public void setHeight(int height) {
		this.height = Math.min(height, container.y);
	}

	private static int zoneCount;

	private Size container;

	public Zone(int x, int y, int width, int height, Size container) {
		super(x, y, width, height);
		this.container = container;
	}
}
