package com.fenreren.storygenC.storygenB;

import java.util.ArrayList;

/**
 * Parses a resource list file and creates resources.
 */
class LineCollector extends com.fenreren.storygenC.storygenD.LineSplitter {

	final ArrayList list;
	final com.fenreren.storygenC.storygenA.ErrorHandler handler;
	final String[] classpath;
	final TextListLoader loader;

	/**
	 * Set the interpeter buffer to the resgen text list file
	 * @param cbuf
	 */
	LineCollector(TextListLoader loader, char[] cbuf, ArrayList list, com.fenreren.storygenC.storygenA.ErrorHandler handler, String[] classpath) {
		super(cbuf);
		this.loader = loader;
		this.list = list;
		this.handler = handler;
		this.classpath = classpath;
	}

	@Override
	protected void addLine(String line, int left, int right) {
		// right is exclusive here, so right - left is the line length.
		loader.parseLine(list, handler, classpath, line, left, right-left);
	}
}
