package com.fenreren.storygenC.storygenB;

import java.util.ArrayList;

/**
 * Loads a resource list file in text
 */
public class TextListLoader extends ListLoader {

	private static final boolean DEBUG = false;
	protected final static String PARAM_SEPARATOR = ":";

	/**
	 * Default ctor.
	 * @param cbuf
	 */
	public TextListLoader(char[] cbuf) {
		super(cbuf);
	}

	@Override
	public ResourceEntry[] getResources(com.fenreren.storygenC.storygenA.ErrorHandler problems, String[] classpath) {
		ArrayList resources = new ArrayList();
		LineCollector lineCollector = new LineCollector(this, cbuf, resources, problems, classpath);
		lineCollector.run();
		return (ResourceEntry[]) resources.toArray(new ResourceEntry[resources.size()]);
	}

	/**
	 * Parses one line of the list file into a resource entry; each parameter is trimmed.
	 * @param modules the list receiving the entry
	 * @param problems the error handler
	 * @param classpath the classpath of the entry
	 * @param line the line text
	 * @param start start of the line in the buffer
	 * @param len length of the line in the buffer
	 */
	final void parseLine(ArrayList modules, com.fenreren.storygenC.storygenA.ErrorHandler problems, String[] classpath, String line, int start, int len) {
		String text = new String(cbuf, start, len);

		// The parameters come from line but positions from the buffer text; both must split into
		// the same number of pieces or resources[i] can go out of range.
		String[] ids = line.split(PARAM_SEPARATOR);
		String[] resources = text.split(PARAM_SEPARATOR);
		int count = ids.length;

		// Counts down from the last parameter; order does not matter since each is trimmed in
		// place.
		for(int i = ids.length; --i >= 0; ) {
			ids[i] = ids[i].trim();
		}

		com.fenreren.storygenC.storygenA.ResgenError[] errors = new com.fenreren.storygenC.storygenA.ResgenError[count];
		int st = start;
		for (int i = -1; ++i < count; ) {
			// en is inclusive. For "7:ab" at start 10, pieces give ranges 10-10 and 12-13; the
			// extra +1 skips the one-character separator.
			int en = st + resources[i].toCharArray().length -1;
			// One warning per parameter, carrying its span for later reporting.
			errors[i] = problems.newError(st, en, true);

			st = en + 1 + 1;
		}
		modules.add(new ResourceEntry(ids, errors, classpath, problems));
	}
}
