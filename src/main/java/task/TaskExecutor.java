/*
 * Declares one method that takes a Class, an Executor and a TaskListener.
 */
package task;

import java.util.concurrent.Executor;

public interface TaskExecutor {

    void execute(Class runnable, Executor executor, TaskListener listener);
}
