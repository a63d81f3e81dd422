/*
 * Holds the task name the ZIP reader reports to progress monitors.
 */
package com.fenreren.microej;

/** Internal messages */
public class Messages {
	
	public static final String loadingFile = "Loading file";
}
