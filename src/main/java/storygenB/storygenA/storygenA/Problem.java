package storygenB.storygenA.storygenA;

import java.io.Serializable;

/**
 * A problem found by a generator: its kind selects its message, and its parts follow the message.
 */
public abstract class Problem implements Serializable {

	/**
	 * Index of the message in {@link #getMessages()}.
	 */
	protected int kind;

	/**
	 * Arguments of the message, or <code>null</code>.
	 */
	protected char[][] parts;

	public abstract int startPosition();

	public abstract int stopPosition();

	public abstract String[] getMessages();

	public abstract boolean isFatal();

	public abstract boolean isWarning();

	public abstract String outputName();

	/**
	 * @return the message of this problem's kind, followed by each part after a space.
	 */
	public String getErrorMessage() {
		// kind must be a valid index into getMessages(), or this throws
		// ArrayIndexOutOfBoundsException.
		StringBuilder message = new StringBuilder(getMessages()[kind]);
		if (parts != null) {
			for (char[] part : parts) {
				// StringBuilder.append(char[]) adds the characters of the part, not the array
				// itself.
				message.append(' ').append(part);
			}
		}
		return message.toString();
	}
}
