package com.fenreren.microej.storyboard.generator.storygenB;

/** Error type constants */
public interface ErrorCodes extends com.fenreren.storygenC.storygenA.ErrorCodes
{
	/** Input file could not be found. */
	int FILE_NOT_FOUND = 7;
	
	/** Input was not a valid storyboard file. */
	int FILE_CORRUPT = 8;
	
	/** Invalid data in input file. */
	int MODEL_ERROR = 9;
	
	/** Could not write output file. */
	int WRITE_ERROR = 10;
	
	/** A required argument was missing. */
	int MISSING_ARG = 11;
}
