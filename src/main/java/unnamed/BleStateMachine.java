/*
 * Queues BLE frames and writes them through the IWriter one at a time, in queue order. Nothing is
 * written until both start() and onConnectResponse() have been called, and the next write waits
 * for onWriteResult on the current one. start() alone sends nothing; the queue moves only on the
 * next call that runs next(). In BLOCK mode only BLOCK tasks are eligible, so NORMAL tasks stay
 * queued in place until the mode returns to NORMAL.
 */
package unnamed;

import com.tuya.smart.bluetooth.sender.IWriter;

import java.util.ArrayList;
import java.util.List;

/**
 * Writes the frames one at a time, in order, once the device is connected: the next goes when the last one's write
 * answered. In BLOCK mode (a firmware upgrade) only BLOCK frames go.
 */
public class BleStateMachine {
    private final IWriter writer;
    private final List<BleSendTask> queue = new ArrayList<>();
    /**
     * The task whose write result is awaited; null while the link is free.
     */
    private BleSendTask writing;
    private boolean connected;
    private boolean started;
    private BleSendTask.Mode mode = BleSendTask.Mode.NORMAL;

    public BleStateMachine(IWriter writer) {
        this.writer = writer;
    }

    public void start() {
        started = true;
    }

    public void setMode(BleSendTask.Mode mode) {
        this.mode = mode;
        next();
    }

    public void addTask(BleSendTask task) {
        queue.add(task);
        next();
    }

    public void onConnectResponse() {
        connected = true;
        next();
    }

    /**
     * The awaited task is cleared before its response is answered, so callbacks may queue more
     * tasks; a result with no awaited task still moves the queue.
     */
    public void onWriteResult(boolean success) {
        BleSendTask done = writing;
        writing = null;
        if (done != null) {
            if (success) {
                done.getResponse().a();
            } else {
                done.getResponse().a(new Exception("write failed"));
            }
        }
        next();
    }

    private void next() {
        if (!started || !connected || writing != null) {
            return;
        }
        for (int i = 0; i < queue.size(); i++) {
            BleSendTask task = queue.get(i);
            if (mode == BleSendTask.Mode.NORMAL || task.getMode() == BleSendTask.Mode.BLOCK) {
                queue.remove(i);
                writing = task;
                // If the writer refuses the frame, the task fails at once and the search restarts
                // for the next eligible task; the return stops this loop from running on the queue
                // it already changed.
                if (!writer.a(task.getServiceUuid(), task.getCharacteristicUuid(), task.getData())) {
                    writing = null;
                    task.getResponse().a(new Exception("not connected"));
                    next();
                }
                return;
            }
        }
    }
}
