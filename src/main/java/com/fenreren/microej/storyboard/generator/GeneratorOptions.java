package com.fenreren.microej.storyboard.generator;

/**
 * Options of the {@link StoryboardGenerator}.
 */
public class GeneratorOptions extends com.fenreren.storygenC.storygenC.ResgenOptions{
}
