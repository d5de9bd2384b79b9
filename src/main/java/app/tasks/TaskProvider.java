/*
 * Interface yielding a PendingTask, either directly or with a skipThrottle flag.
 */
package app.tasks;

import app.async.PendingTask;

public interface TaskProvider {
    PendingTask getTask();
    PendingTask getTaskWithRefresh(boolean skipThrottle);
}
