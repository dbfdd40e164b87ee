/*
 * On API 25 only, wraps the handler inside a Toast's internal TN object with a proxy that catches
 * and logs exceptions thrown while a message is dispatched. The fields are looked up once by
 * reflection in a static block. If that lookup fails, each hook attempt fails inside its catch and
 * is logged. HandlerProxy passes each message to the original handler's handleMessage.
 */
package unnamed;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.lang.reflect.Field;

/**
 * 在 API 25 上替换 Toast 内部 TN 的 mHandler, 捕获消息分发时的异常
 */

public class ToastNougatHook {

    // Toast.mTN
    private static Field toastTnField;

    // TN.mHandler
    private static Field handlerField;

    static {
        try {
            toastTnField = Toast.class.getDeclaredField("mTN");
            toastTnField.setAccessible(true);
            // The handler field is looked up on the declared type of mTN, so no TN class name is
            // needed.
            handlerField = toastTnField.getType().getDeclaredField("mHandler");
            handlerField.setAccessible(true);
        } catch (Throwable throwable) {
            AppLogger.warn("ToastNougat", "reflect error", throwable);
        }
    }

    public static void hookToast(Toast toast) {
        // Every other SDK level returns without touching the toast.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.N_MR1) {
            // only hook API 25
            return;
        }
        try {
            Object tn = toastTnField.get(toast);
            Handler preHandler = (Handler) handlerField.get(tn);
            // 替换兼容版本 mHandler
            if (preHandler != null) {
                // The proxy's no-argument Handler constructor binds it to the calling thread's
                // looper, so hookToast needs to run on a thread that has one.
                handlerField.set(tn, new HandlerProxy(preHandler));
            } else {
                AppLogger.warn("ToastNougat", "preHandler is null");
            }
        } catch (Throwable throwable) {
            AppLogger.warn("ToastNougat", "hook error", throwable);
        }
    }

    /**
     * 处理消息分发的异常
     */
    static class HandlerProxy extends Handler {

        // 原 mHandler
        private Handler target;

        public HandlerProxy(Handler handler) {
            target = handler;
        }

        @Override
        public void dispatchMessage(Message msg) {
            try {
                // For messages without a callback, super.dispatchMessage ends in handleMessage
                // below, so exceptions from the original handler are caught and logged here
                // instead of reaching the looper.
                super.dispatchMessage(msg);
            } catch (Throwable throwable) {
                AppLogger.warn("ToastNougat", "dispatchMessage error", throwable);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            // 直接分发消息
            target.handleMessage(msg);
            AppLogger.info("ToastNougat", "handleMessage, transfer");
        }
    }

}
