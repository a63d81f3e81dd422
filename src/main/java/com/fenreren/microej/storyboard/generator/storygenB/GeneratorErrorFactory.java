package com.fenreren.microej.storyboard.generator.storygenB;

import com.fenreren.storygenC.storygenA.ResgenError;
import com.fenreren.storygenC.storygenA.ErrorHandler;

/** Factory class for generator errors. */
public class GeneratorErrorFactory extends ErrorHandler
{
	/**
	 * Factory method for creating new errors.
	 * @param	start Position of the first character of the faulty text.
	 * @param	stop Position of the last character of the faulty text.
	 * @param	isWarning Whether the error is a warning.
	 * @return a new error. */
	@Override
	public ResgenError newError(int start, int stop, boolean isWarning)
		{ return GeneratorError.newError(start, stop, isWarning); }
}
