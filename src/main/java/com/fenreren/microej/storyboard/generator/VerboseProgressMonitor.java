package com.fenreren.microej.storyboard.generator;

/**
 * Simple progress monitor printing the task names on the standard output.
 */
public class VerboseProgressMonitor implements com.fenreren.microej.ProgressMonitor {

	/**
	 * Only task names are printed; work and end calls are ignored.
	 */
	private boolean verbose = false;
	
	/**
	 * Create the progress monitor.
	 * @param verbose set true to print the task names on the standard output, false for hide 
	 * the display.
	 */
	public VerboseProgressMonitor(boolean verbose) {
		this.verbose = verbose;
	}
	
	@Override
	public void beginTask(String name, int totalWorks) {
		// Printed only when verbose was enabled at construction.
		if (verbose) {
			System.out.println(name);
		}
	}

	@Override
	public void endTask(boolean normalEnd) {}

	@Override
	public void worked(int work) {}

}
