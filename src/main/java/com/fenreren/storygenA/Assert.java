package com.fenreren.storygenA;

/**
 * An assertion evaluates a predicate at run time and throws an error if it is false.
 */
public class Assert {

	/**
	 * Checks if a predicate holds.
	 * @param predicate boolean expression.
	 * @throws AssertionError if the predicate is false.
	 */
	public static void check(boolean predicate) {
		// With Settings.ASSERT false the predicate is still evaluated by the caller but never
		// checked.
		if (Settings.ASSERT) {
			if (!predicate) {
				throw new AssertionError();
			}
		}
	}

	/**
	 * Checks if a predicate holds.
	 * @param predicate boolean expression.
	 * @param message description of the assertion.
	 * @throws AssertionError if the predicate is false.
	 */
	public static void check(String message, boolean predicate) {
		if (Settings.ASSERT) {
			if (!predicate) {
				throw new AssertionError(message);
			}
		}
	}
}
