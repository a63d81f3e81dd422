package storygenB.storygenA;

import storygenB.storygenA.storygenA.ProblemHandler;

/**
 * Base of a generator: its options, its error handler, and the command-line run.
 */
public abstract class BaseGenerator {

	public com.fenreren.storygenC.storygenC.ResgenOptions options;

	public ProblemHandler errorHandler;

	/**
	 * Called before {@link #run()}.
	 */
	public abstract void initialize();

	public abstract ProblemHandler newErrorHandler();

	public abstract com.fenreren.storygenC.storygenC.ResgenOptions newOptions();

	public abstract void run();

	public abstract int getCopyrightYearStop();

	/**
	 * Prints the message when the verbose level is at least the given level.
	 */
	public void verbose(int level, String message) {
		// Reads options, so they must be set first, as batchRun does before any call.
		if (options.verbose >= level) {
			System.out.println(message);
		}
	}

	/**
	 * @return true when the verbose level is the given level (exact), or at least this level.
	 */
	public boolean canVerbose(int level, boolean exact) {
		return exact ? options.verbose == level : options.verbose >= level;
	}

	/**
	 * Runs the generator from command-line arguments, given as <code>-name value</code> pairs named
	 * like the Ant task attributes, then prints the problems.
	 */
	public void batchRun(String[] args) {
		options = newOptions();
		errorHandler = newErrorHandler();
		// Arguments come in name/value pairs; a trailing name with no value is caught below.
		for (int i = 0; i < args.length; i += 2) {
			String value = i + 1 < args.length ? args[i + 1] : null;
			// A missing value maps to the empty label, which no case matches, so the usage is
			// printed and the run stops before initialize.
			switch (value == null ? "" : args[i]) {
			case "-list": options.list = value; break;
			case "-classpath": options.classpath = value; break;
			case "-pathSeparator": options.pathSeparator = value; break;
			case "-invalidFormats": options.invalidFormats = value; break;
			case "-outputFile": options.outputFile = value; break;
			// A non-numeric level throws NumberFormatException out of batchRun.
			case "-verboseLevel": options.verbose = Integer.parseInt(value); break;
			default:
				options.printUsage(System.out);
				return;
			}
		}
		verbose(1, getClass().getSimpleName() + " - Copyright " + getCopyrightYearStop());
		initialize();
		run();
		// Problems are printed only after run returns, in the order they were recorded.
		errorHandler.outputError();
	}
}
