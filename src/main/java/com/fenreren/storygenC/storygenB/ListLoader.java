package com.fenreren.storygenC.storygenB;

/**
 * Parses a resource list file, as used by {@link ResourceLoader}.
 * Each line holds resource parameters separated by ':'.
 * <p>
 * Text resource list Example.
 * <pre>
 *  7:genericName:xxx/yyy/myResource.font
 *  3:genericName:xxx/yyy/myResource.font
 * </pre>
 */
public abstract class ListLoader {

	public static final int PATH = 0;

	protected final char[] cbuf;

	/**
	 * Get the correct listfile parser depending on whatever its text or xml or other.
	 *
	 * @param problems
	 * @param cbuf
	 * @return a resource list file parser.
	 */
	public static ListLoader getListLoader(com.fenreren.storygenC.storygenA.ErrorHandler problems, char[] cbuf) {
		// XML detection always answers false, so the text loader is always chosen.
		boolean isXML =  XmlListLoader.isXMLFile(cbuf);
		if (isXML) {
			return new XmlListLoader(cbuf);
		}
		return new TextListLoader(cbuf);	
	}
	
	protected ListLoader(char[] cbuf) {
		this.cbuf = cbuf;
	}

	/**
	 * Parse the resource list file in {@link #cbuf}.
	 * @param problems in case of error and warnings.
	 * @param classpath of the caller.
	 * @return an array of resources to be processed.
	 */
	public abstract ResourceEntry[] getResources(com.fenreren.storygenC.storygenA.ErrorHandler problems, String[] classpath);

	 /**
	  * Parses classpath arguments and prepares strings leading to a directory or to a Jar file.
	  *
	  * @param options the generator options
	  * @return the trimmed classpath entries, or null if the classpath or the path separator is not set.
	  */
	public static String[] parseClasspath(com.fenreren.storygenC.storygenC.ResgenOptions options) {
		if (options.classpath == null) {
			return null;
		}
		if (options.pathSeparator == null) {
			return null;
		}
		String classpathText = options.classpath.trim();
		String pathSeparator = options.pathSeparator.trim();
		// Appending a separator makes the last entry end at a separator, so "a;b" yields "a" and
		// "b".
		classpathText += pathSeparator;
		// A classpath of only spaces yields one empty entry, not an empty array.
		String[] classpath = new String[0];

		int extentCount = 0;
		int separatorPosition = 0;
		int period = classpathText.indexOf(pathSeparator);
		while (period != -1) {
			String extent = classpathText.substring(separatorPosition, period);
			String[] tmp = new String[extentCount + 1];
			System.arraycopy(classpath, 0, tmp, 0, extentCount);
			classpath = tmp;
			// The array grows by one per entry, copying all prior entries each time.
			classpath[extentCount++] = extent.trim();
			// Advances by one character, which matches only a single-character separator; a longer
			// one leaves its tail at the start of the next entry.
			separatorPosition = period + 1;
			period = classpathText.indexOf(pathSeparator, separatorPosition);
		}

		return classpath;
	}
}
