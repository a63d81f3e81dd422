package storygenB.storygenA.storygenA;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Records the problems of a generator run, each with the source it was found in, and prints them.
 */
public abstract class ProblemHandler {

	private char[] sourceText;
	private String sourceName;

	/**
	 * These three lists run in parallel: entry i of each belongs to the same problem, so record
	 * must add to all of them.
	 */
	private final List<Problem> problems = new ArrayList<Problem>();
	private final List<char[]> texts = new ArrayList<char[]>();
	private final List<String> names = new ArrayList<String>();

	/**
	 * Sets the current source: the problems added next are found in this text.
	 * @param text content of the source.
	 * @param name name of the source.
	 */
	public void errorSource(char[] text, String name) {
		sourceText = text;
		sourceName = name;
	}

	/**
	 * Sets the current source, whose text is not known.
	 * @param name name of the source.
	 */
	public void errorSource(String name) {
		errorSource(null, name);
	}

	/**
	 * Records a problem found in the current source.
	 */
	public void add(Problem problem) {
		// Uses the source set last by errorSource; before any call both the text and the name are
		// null.
		record(problem, sourceText, sourceName);
	}

	/**
	 * Records a problem that belongs to no source.
	 */
	public void addNoFile(Problem problem) {
		record(problem, null, null);
	}

	/**
	 * Records a problem found in the given file.
	 */
	public void addErrorOnFile(String file, Problem problem) {
		// Only the file name is kept, with no text, so dump cannot show the faulty line.
		record(problem, null, file);
	}

	private void record(Problem problem, char[] text, String name) {
		problems.add(problem);
		texts.add(text);
		names.add(name);
	}

	/**
	 * @return true once a problem has been recorded.
	 */
	public boolean hasError() {
		return !problems.isEmpty();
	}

	/**
	 * Prints each recorded problem on the standard error, numbered from 1.
	 */
	public void outputError() {
		for (int i = 0; i < problems.size(); i++) {
			dump(System.err, problems.get(i), i + 1, texts.get(i), names.get(i));
		}
	}

	/**
	 * Prints one problem.
	 * @param output where the problem is printed.
	 * @param error the problem.
	 * @param index number of the problem.
	 * @param source text of its source, or <code>null</code>.
	 * @param outputUnitName name of its source, or <code>null</code>.
	 */
	public abstract void dump(PrintStream output, Problem error, int index, char[] source, String outputUnitName);

	/**
	 * @return the name, then the line of the text that holds <code>start</code> with the characters
	 * from <code>start</code> to <code>stop</code> marked under it; the name alone when
	 * <code>start</code> is negative.
	 */
	protected String faultyPieceOfCode(int start, int stop, char[] text, String name) {
		if (start < 0) {
			return name;
		}
		int left = start;
		// Walks back to the start of the line that holds start; text must not be null when start
		// is 0 or more.
		while (left > 0 && text[left - 1] != '\n' && text[left - 1] != '\r') {
			left--;
		}
		int right = start;
		// start may equal text.length; right then stays there and the line is empty.
		while (right < text.length && text[right] != '\n' && text[right] != '\r') {
			right++;
		}
		StringBuilder piece = new StringBuilder().append(name).append('\n');
		piece.append(text, left, right - left).append('\n');
		for (int i = left; i < start; i++) {
			// Tabs are kept so that the carets line up under the text whatever the tab width.
			piece.append(text[i] == '\t' ? '\t' : ' ');
		}
		// At least one caret, even when stop is before start; carets stop at the line end.
		// Example: start 5, stop 7 in "one\ntwo three" gives left 4, one space, then three carets
		// under "wo ".
		for (int i = start; i == start || i <= stop && i < right; i++) {
			piece.append('^');
		}
		return piece.toString();
	}
}
