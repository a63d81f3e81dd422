package com.fenreren.storygenC.storygenB;

/**
 * Loader for resource list files in xml; not implemented.
 */
public class XmlListLoader extends ListLoader {

	public static boolean isXMLFile(char[] cbuf) {
		// XML detection is not implemented.
		return false;
	}

	/**
	 * Default ctor.
	 * @param cbuf
	 */
	public XmlListLoader(char[] cbuf) {
		super(cbuf);
	}

	@Override
	public ResourceEntry[] getResources(com.fenreren.storygenC.storygenA.ErrorHandler problems, String[] classpath) {
		// Always returns null, so callers must handle a null result.
		return null;
	}
}
