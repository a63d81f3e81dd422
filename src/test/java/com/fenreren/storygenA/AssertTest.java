/*
 * Checks that Assert.check returns quietly on a true predicate and throws AssertionError on a
 * false one, carrying the given message when there is one.
 */
package com.fenreren.storygenA;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class AssertTest {

	@Test
	void throwsOnlyWhenThePredicateIsFalse() {
		Assert.check(true);
		Assert.check("holds", true);
		assertThrows(AssertionError.class, () -> Assert.check(false));
		assertEquals("broken", assertThrows(AssertionError.class, () -> Assert.check("broken", false)).getMessage());
	}
}
