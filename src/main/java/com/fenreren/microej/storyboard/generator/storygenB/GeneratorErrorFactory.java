package com.fenreren.microej.storyboard.generator.storygenB;

import com.fenreren.storygenC.storygenA.a;
import com.fenreren.storygenC.storygenA.c;

/** Factory class for generator errors. */
public class GeneratorErrorFactory extends c
{
	/**
	 * Factory method for creating new errors.
	 * @param	errorType The error type from ErrorCodes.
	 * @param	extensionCode Additional error code.
	 * @param	fatal Whether the error is fatal.
	 * @return a new error. */
	@Override
	public a newError(int errorType, int extensionCode, boolean fatal)
		{ return GeneratorError.newError(errorType, extensionCode, fatal); }
}
