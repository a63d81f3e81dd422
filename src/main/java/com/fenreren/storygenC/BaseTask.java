package com.fenreren.storygenC;

import org.apache.tools.ant.Task;

import com.fenreren.storygenC.storygenC.ResgenOptions;

/**
 * Base Ant task holding the resource generator options.
 */
public abstract class BaseTask extends Task {

	/**
	 * Available options
	 */
	protected ResgenOptions options = createOptions();

	/**
	 * Sets the list (either path, xml or properties).
	 * @param list the path of the list (either path, xml or properties).
	 */
	public void setList(String list) {
		// Each setter trims its argument, so a null argument throws NullPointerException.
		options.list = list.trim();
	}

	/**
	 * Sets the path separator.
	 * @param pathSeparator the separator
	 */
	public void setPathSeparator(String pathSeparator) {
		options.pathSeparator = pathSeparator.trim();
	}

	/**
	 * Extends the current classpath with entries defined classpath.
	 * @param classpath paths separated by the current path separator.
	 */
	public void setClasspath(String classpath) {
		options.classpath = classpath.trim();
	}

	/**
	 * Sets the file formats forbidden to be included in the binary.
	 * @param invalidExtensions the invalid formats
	 */
	public void setInvalidFormats(String invalidExtensions) {
		options.invalidFormats = invalidExtensions.trim();
	}

	/**
	 * Sets the output file of this task.
	 * An empty string sets it to <tt>null</tt>.
	 * @param outputFile the path of the file.
	 */
	public void setOutputFile(String outputFile) {
		// Unlike the other setters this one does not trim, so a blank of spaces is kept as a path.
		options.outputFile = outputFile.length() == 0 ? null : outputFile;
	}

	/**
	 * Sets the verbose level.
	 * @param verboseLevel integer, clamped to the range 0 to 9.
	 */
	public void setVerboseLevel(int verboseLevel) {
		// Out-of-range levels are clamped rather than rejected, for example -3 becomes 0 and 12
		// becomes 9.
		if (verboseLevel < 0) {
			verboseLevel = 0;
		} else if (verboseLevel > 9) {
			verboseLevel = 9;
		}
		options.verbose = verboseLevel;
	}

	public abstract void execute();

	/**
	 * Factory method that creates the options.
	 * @see #options
	 */
	protected abstract ResgenOptions createOptions();

}
