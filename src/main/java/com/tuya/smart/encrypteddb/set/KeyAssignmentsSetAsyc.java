/*
 * Reads one long from the "global" key-value table on a background executor and hands it to the
 * listener on the main thread, so onFinish may touch views.
 */
package com.tuya.smart.encrypteddb.set;

import android.os.Handler;
import android.os.Looper;

import com.tuya.smart.android.common.task.TuyaExecutor;

import unnamed.KeyValueStore;

/**
 * Reads the global key-value table off the main thread and answers on it.
 */
public class KeyAssignmentsSetAsyc {

    public interface LongFinishListener {
        void onFinish(Long value);
    }

    public static void getLong(final String key, final long defValue, final LongFinishListener listener) {
        TuyaExecutor.getInstance().excutorCallerRunsPolicy(new Runnable() {
            @Override
            public void run() {
                // Final so that the posted Runnable can capture it.
                final Long value = KeyValueStore.getLong("global", key, defValue);
                // A new Handler bound to the main looper can post from any worker thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFinish(value);
                    }
                });
            }
        });
    }
}
