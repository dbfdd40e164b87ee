// Stand-in for React Native (com.facebook.react): written from its callers in this app. Runs no JS.
package com.facebook.react.bridge.queue;

import android.os.Handler;
import android.os.HandlerThread;

/** A queue thread on a HandlerThread. */
public class MessageQueueThreadImpl implements MessageQueueThread {
    private final Handler handler;
    private final QueueThreadExceptionHandler exceptionHandler;

    private MessageQueueThreadImpl(Handler handler, QueueThreadExceptionHandler exceptionHandler) {
        this.handler = handler;
        this.exceptionHandler = exceptionHandler;
    }

    public static MessageQueueThreadImpl create(MessageQueueThreadSpec spec, QueueThreadExceptionHandler exceptionHandler) {
        HandlerThread thread = new HandlerThread(spec.name);
        thread.start();
        return new MessageQueueThreadImpl(new Handler(thread.getLooper()), exceptionHandler);
    }

    @Override
    public void runOnQueue(final Runnable runnable) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    runnable.run();
                } catch (Exception e) {
                    if (exceptionHandler == null) {
                        throw e;
                    }
                    exceptionHandler.handleException(e);
                }
            }
        });
    }
}
