package com.fenreren.storygenC.storygenD;

/**
 * Cuts a text buffer into lines, ended by '\n', '\r' or "\r\n", and hands each non-blank one to
 * {@link #addLine(String, int, int)}.
 */
public abstract class LineSplitter {

	protected final char[] cbuf;

	public LineSplitter(char[] cbuf) {
		this.cbuf = cbuf;
	}

	/**
	 * Receives one non-blank line.
	 * @param line the trimmed text of the line.
	 * @param left index of the first character of the line in the buffer.
	 * @param right index just past the last character of the line.
	 */
	protected abstract void addLine(String line, int left, int right);

	/**
	 * Hands each line of the buffer to {@link #addLine(String, int, int)}; blank lines are skipped.
	 */
	public void run() {
		int left = 0;
		// Runs one step past the end so that the last line is handed on even when the buffer has
		// no final break.
		for (int right = 0; right <= cbuf.length; right++) {
			if (right < cbuf.length && cbuf[right] != '\n' && cbuf[right] != '\r') {
				continue;
			}
			// left and right bound the untrimmed line, so left may point at leading spaces of the
			// trimmed text.
			String line = new String(cbuf, left, right - left).trim();
			if (line.length() > 0) {
				addLine(line, left, right);
			}
			// A "\r\n" pair counts as one break; without this skip an empty line would be cut
			// between the two characters.
			if (right + 1 < cbuf.length && cbuf[right] == '\r' && cbuf[right + 1] == '\n') {
				right++;
			}
			left = right + 1;
		}
	}
}
