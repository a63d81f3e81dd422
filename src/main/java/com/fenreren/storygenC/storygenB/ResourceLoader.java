package com.fenreren.storygenC.storygenB;

/**
 * Loads resources extracted from a resource list file through a {@link ListLoader}.
 */
public class ResourceLoader {

	private ListLoader loader;

	public ResourceLoader(ListLoader loader) {
		// Delegates parsing to the given list loader.
		this.loader = loader;
	}

	public ResourceEntry[] getResources(com.fenreren.storygenC.storygenA.ErrorHandler problems, String[] classpath) {
		return loader.getResources(problems, classpath);
	}
}
