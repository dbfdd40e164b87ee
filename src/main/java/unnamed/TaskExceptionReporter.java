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

            Task.UnobservedExceptionHandler ueh = Task.a();
            if (ueh != null) {
                ueh.a(task, new WrappedRuntimeException(task.f()));
            }
        } finally {
            super.finalize();
        }
    }

    public void release() {
        task = null;
    }
}
