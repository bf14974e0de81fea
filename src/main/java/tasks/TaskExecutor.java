/*
 * Runs a task on the scheduler at a set priority, logs any throwable under its name, then restores
 * the old priority.
 */
package tasks;

import com.bytedance.sdk.openadsdk.core.SdkContext;

import common.Logger;

public class TaskExecutor {
    /** Runs the task on the SDK's task scheduler, its thread at the given priority meanwhile. */
    public static void execute(final BaseTask task, final int priority) {
        SdkContext.getTaskScheduler().execute(() -> {
            Thread thread = Thread.currentThread();
            int previous = thread.getPriority();
            // A priority outside 1 to 10 throws here, before the try, so the task never runs and
            // nothing is logged here.
            thread.setPriority(priority);
            try {
                task.run();
            } catch (Throwable t) {
                Logger.error("TaskExecutor", task.name, t);
            } finally {
                thread.setPriority(previous);
            }
        });
    }
}
