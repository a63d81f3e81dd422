package com.fenreren.microej.storyboard.generator;

/**
 * Version of the Bon format.
 */
public interface BonVersion  {
    /**
     * Compared against in StoryboardGenerator to select the writer.
     */
    public final static String BON_VERSION = "1.2";
}
