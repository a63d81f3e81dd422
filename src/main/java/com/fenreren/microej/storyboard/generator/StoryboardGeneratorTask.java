package com.fenreren.microej.storyboard.generator;

import org.apache.tools.ant.BuildException;

/**
 * Storyboard generator task for distributed building about the product ant file generation
 * of .properties and .data files.
 */
public class StoryboardGeneratorTask extends com.fenreren.storygenC.BaseTask {
	/**
	 * Status of PNG decoding mechanism.
	 * Set true if decoded at runtime, and false if decoded at build-time.
	 */
	private boolean runtimePNGDecode = true;
	
	/**
	 * Set the PNG decoding mechanism: at runtime or at build-time.
	 * Default value is set true to use the runtime decoding mechanism. 
	 * @param runtimePNGDecode true if it is the runtime PNG decoding mechanism that must be used, else the
	 * build-time decoding mechanism.
	 */
	public void setRuntimePNGDecode(boolean runtimePNGDecode) {
		// Copied into the generator at execute time.
		this.runtimePNGDecode = runtimePNGDecode;
	}
    
    @Override
    public void execute() {
        StoryboardGenerator generator = new StoryboardGenerator();
        // The options must be set before the error handler and run, which read them.
        generator.options = options;
        generator.runtimePNGDecode = runtimePNGDecode;
        // The handler is created here because the task does not go through batchRun.
        generator.errorHandler = generator.newErrorHandler();
        generator.initialize();
        generator.run();
        outputError(generator);
    }

    @Override
    protected com.fenreren.storygenC.storygenC.ResgenOptions createOptions() {
        return new GeneratorOptions();
    }
    
    /**
     * Output the errors produced by the error handler of the specified generator.
     * @param generator to test.
     */
    public void outputError(StoryboardGenerator generator) {
        // Read before outputError, so a build failure is decided from the state before output.
        boolean hasError = generator.errorHandler.hasError();
        generator.errorHandler.outputError();
        if (hasError) {
            // Errors are printed first, then the build fails.
            throw new BuildException("Ends with errors");
        }
    }
}
