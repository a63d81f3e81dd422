package com.fenreren.microej.storyboard.generator.storygenB;

import com.fenreren.storygenC.storygenA.ResgenError;

/**
 * Generator errors. Messages come from {@link GeneratorMessages}.
 * 
 * {@linkplain ErrorCodes List of error codes}
 * {@linkplain GeneratorMessages List of error messages}
 */
public class GeneratorError extends ResgenError
{
	/**
	 * The serial version is fixed so stored errors stay readable as long as the fields keep their
	 * shape.
	 */
	private static final long serialVersionUID = 1L;
	
	
	/** @param kind Error type. */
	public GeneratorError(int kind)
	{	super(true);
		// The kind selects the message from the array that getMessages returns.
		this.kind = kind;
	}


	@Override
	public String[] getMessages()
		{ return GeneratorMessages.getMessages(); }
}
