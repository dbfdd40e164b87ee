/*
 * When finalized, reports a Bolts task's error to the global unobserved-exception handler, wrapped
 * in WrappedRuntimeException; release clears the task so that nothing is reported.
 */
package unnamed;

import bolts.Task;

public class TaskExceptionReporter {

    private Task<?> task;

    public TaskExceptionReporter(Task<?> task) {
        this.task = task;
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            if (task == null) return;

            Task.UnobservedExceptionHandler ueh = Task.getUnobservedExceptionHandler();
            if (ueh != null) {
                ueh.unobservedException(task, new WrappedRuntimeException(task.getError()));
            }
        } finally {
            super.finalize();
        }
    }

    public void release() {
        task = null;
    }
}
