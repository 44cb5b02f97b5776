// Stand-in for the Mezzo Media common ad library (not served here): runs a task at once on the calling thread; a failure is
// logged and swallowed.
package com.mezzo.common;

import java.util.concurrent.Callable;

public final class TaskRunner {
    private TaskRunner() {
    }

    @SuppressWarnings("rawtypes")
    public static void run(Callable task) {
        try {
            task.call();
        } catch (Exception e) {
            Logger.debug("TaskRunner: " + e);
        }
    }
}
