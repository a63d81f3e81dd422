package com.fenreren.microej.storyboard.generator;

import com.fenreren.storygenC.storygenB.ResourceLoader;

/**
 * Extracts the storyboards and parses it. 
 */
public class StoryboardListParser extends ResourceLoader {

    /**
     * @param list content of the storyboards list.
     * @param errorHandler receives the errors found while loading the list.
     */
    public StoryboardListParser(char[] list, com.fenreren.storygenC.storygenA.ErrorHandler errorHandler){
        // The list is parsed here, and loading errors go to the given handler.
        super(com.fenreren.storygenC.storygenB.ListLoader.getListLoader(errorHandler, list));
    }
        
    /**
     * Fills the errorHandler with errors if there is any present in the list, 
     * and returns the paths of the storyboards referenced in the list. 
     * 
     * @param errorHandler errors detected in this list.
     * @param classpath  classpath for finding and including the storyboards files.
     */
    public String[] getStoryboards(com.fenreren.storygenC.storygenA.ErrorHandler errorHandler, String[] classpath){
        // Starts empty, so a list with no resources yields a zero-length array, not null.
        String[] finalSbList = new String[0];        
        com.fenreren.storygenC.storygenB.ResourceEntry[] list = getResources(errorHandler, classpath);        
        // Resources keep their list order.
        for (int i = 0, l = list.length; i < l; i++) {            
            finalSbList = appendStoryboardPath(list[i], finalSbList);
        }
        return finalSbList;
    }

    
    /**
     * Returns a copy of the given list with the storyboard path of the resource appended.
     */
    private String[] appendStoryboardPath(com.fenreren.storygenC.storygenB.ResourceEntry res, String[] finalSbList) {
        // Only the first parameter and first classpath entry are used; each must have at least one
        // element.
        String[] params = res.getParameters();
        String[] classpath = res.getClasspath();
        int storyboardCount = finalSbList.length; 
        // A new array is built per resource, so building the whole list costs quadratic time.
        String[] storyboards = new String[storyboardCount+1];
        System.arraycopy(finalSbList, 0, storyboards, 0, storyboardCount);
        // Example: classpath "a/b" with parameter "x.sb" gives "a/b/../x.sb".
        storyboards[storyboardCount] = classpath[0]+ "/../" + params[0];
       
       return storyboards;
    }
}
