/*
 * Declares an empty public class with no fields or methods.
 */
package com.fenreren.storygenB.storygenA;

public class a {
}
