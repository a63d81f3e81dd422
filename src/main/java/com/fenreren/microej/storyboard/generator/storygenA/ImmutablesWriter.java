package com.fenreren.microej.storyboard.generator.storygenA;

import com.fenreren.microej.storyboard.generator.StoryboardGenerator;
import com.fenreren.microej.storyboard.storygenA.Storyboard;

import java.io.FileOutputStream;

/**
 * Implement this class to provide specific immutables generation code. There are
 * two choices: using DOM and a StAX native implementation, so two classes
 * available : DomImmutablesWriter and StaxImmutablesWriter.
 */
public abstract class ImmutablesWriter {
	/**
	 * This prefix is not used by either writer; both build ids from the storyboard name returned
	 * by getName().
	 */
	public static final String namespace = "com.fenreren.storyboard.";

	public StoryboardGenerator gen;

	/**
	 * Create a Writer.
	 * 
	 * @param gen generator for accessing parameters and for error handling.
	 */
	public ImmutablesWriter(StoryboardGenerator gen) {
		// The generator is kept so that subclasses can report errors through its errorHandler.
		this.gen = gen;
	}

	/**
	 * Creates the XML out channel
	 *
	 * @param fos the output stream where immutables must be written.
	 */
	public abstract boolean createXMLFile(FileOutputStream fos);

	/**
	 * Generates the immutable file.
	 *
	 * @param storyboard storyboard information
	 * @return true if the XML file has been created, false if generation failed.
	 */
	public abstract boolean generateImmutables(Storyboard storyboard);

	/**
	 * Close the XML out channel
	 *
	 * @param fos the output stream where immutables must be written.
	 * @return true if the XML file has been closed, false if closing failed.
	 */
	public abstract boolean closeXMLFile(FileOutputStream fos);

}
