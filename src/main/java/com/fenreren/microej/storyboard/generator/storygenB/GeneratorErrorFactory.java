package com.fenreren.microej.storyboard.generator.storygenB;

import com.fenreren.storygenC.storygenA.ResgenError;
import com.fenreren.storygenC.storygenA.ErrorHandler;

/** Factory class for generator errors. */
public class GeneratorErrorFactory extends ErrorHandler
{
	/**
	 * Factory method for creating new errors.
	 * @param	errorType The error type from ErrorCodes.
	 * @param	extensionCode Additional error code.
	 * @param	fatal Whether the error is fatal.
	 * @return a new error. */
	@Override
	public ResgenError newError(int errorType, int extensionCode, boolean fatal)
		{ return GeneratorError.newError(errorType, extensionCode, fatal); }
}
