package com.fenreren.storygenC.storygenB;

/**
 * Describes the resource parameters in the resource list file.
 */
public class ResourceEntry {

	private String[] parameters;
	private com.fenreren.storygenC.storygenA.ResgenError[] errors;
	private String[] classpath;
	private com.fenreren.storygenC.storygenA.ErrorHandler handler;

	/**
	 * Default ctor of the resource in the list file.
	 * @param parameters
	 * @param errors
	 * @param classpath
	 * @param handler
	 */
	public ResourceEntry(String[] parameters, com.fenreren.storygenC.storygenA.ResgenError[] errors, String[] classpath, com.fenreren.storygenC.storygenA.ErrorHandler handler) {
		this.parameters = parameters;
		this.errors = errors;
		this.classpath = classpath;
		this.handler = handler;
	}

	/**
	 * @return its parameters.
	 */
	public String[] getParameters() {
		// The stored array is returned directly, so callers share it with this entry.
		return parameters;
	}

	/**
	 * @return its parameters errors (with positions).
	 */
	public com.fenreren.storygenC.storygenA.ResgenError[] getErrors() {
		return errors;
	}

	/**
	 * @return the classpath in which this resource is declared.
	 */
	public String[] getClasspath() {
		return classpath;
	}

	/**
	 * @return the error handler.
	 */
	public com.fenreren.storygenC.storygenA.ErrorHandler getHandler() {
		return handler;
	}

	@Override
	public String toString() {
		// One line per parameter, as "[param 0] value".
		StringBuffer buf = new StringBuffer();
		for (int i = -1; ++i < parameters.length; )
		{
			buf.append("[param ");
			buf.append(i);
			buf.append("] ");
			buf.append(parameters[i]);
			buf.append('\n');
		}
		return buf.toString();
	}
}
