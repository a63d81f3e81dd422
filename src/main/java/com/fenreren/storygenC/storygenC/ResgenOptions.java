package com.fenreren.storygenC.storygenC;

import java.io.PrintStream;

/**
 * Options of a resource generator, set by the Ant task attributes or by the command-line arguments.
 */
public class ResgenOptions {

	/**
	 * Each stays null until its option is given; batchRun fills them from the arguments -list,
	 * -classpath, -pathSeparator, -invalidFormats and -outputFile.
	 */
	public String list, pathSeparator, classpath, invalidFormats, outputFile;

	/**
	 * Verbose level, from 0 (silent) to 9.
	 */
	public int verbose;

	/**
	 * Prints the command-line options.
	 * @param output where the usage is printed.
	 */
	public void printUsage(PrintStream output) {
		output.println("Options:");
		output.println("\t-list <file>              list of the files to convert, one per line");
		output.println("\t-classpath <paths>        classpath entries; the outputs go to the first one");
		output.println("\t-pathSeparator <text>     separator of the classpath entries");
		output.println("\t-outputFile <file>        properties file to write");
		output.println("\t-invalidFormats <formats> file formats forbidden in the binary");
		// The flag is -verboseLevel, while the field it sets is named verbose.
		output.println("\t-verboseLevel <0..9>      verbose level");
	}
}
