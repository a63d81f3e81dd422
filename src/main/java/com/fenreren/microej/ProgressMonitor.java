package com.fenreren.microej;

/**
 * 
 * Simplified ProgressMonitor class.
 */
public interface ProgressMonitor {
    
    /**
     * Description of this progression.
     * @param name of this task.
     * @param totalWorks that can be done in this task.
     */
    public void beginTask(String name, int totalWorks);
    
    /**
     * This task advanced by the quantity worked. Usually set 1 meaning that an entire action is done.
     * @param work done since last call.
     */
    public void worked(int work);
    
    /**
     * Complete this task. All total works are done.
     * @param normalEnd set to true if this end corresponds to a normal end, or false for an error end.
     */
    public void endTask(boolean normalEnd);
}
