/*
 * Blurs a snapshot of an activity's window off the main thread and later sets it as a window
 * background. blurBackground takes the snapshot on the UI thread and blurs it in the background.
 * The result goes into a shared one-entry cache, and then the listener is called. apply takes that
 * bitmap from the cache, optionally tints it, sets it as the window background, and removes it.
 * The state field allows only one blur task at a time per instance.
 */
package com.tuya.smart.speech;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.support.v4.util.LruCache;
import android.view.View;

import unnamed.BlurUtil;

public class BlurBehind {
    /**
     * A static one-entry cache shared by all instances. It holds the last blurred bitmap under a
     * fixed key until apply consumes it.
     */
    private final static LruCache<String, Bitmap> blurCache = new LruCache<>(1);
    private final int stateIdle = 1;
    private final int stateBusy = 2;
    private int alpha = 100;
    /**
     * A value of -1 means apply adds no colour filter.
     */
    private int tintColor = -1;
    /**
     * 1 means idle and 2 means a blur is running.
     */
    private int state = 1;
    private static BlurBehind instance;
    private static BlurTask currentTask;

    public static BlurBehind getInstance() {
        if (instance == null) {
            instance = new BlurBehind();
        }

        return instance;
    }

    public BlurBehind() {
    }

    public void blurBackground(Activity activity, BlurBehind.OnBlurCompleteListener listener) {
        // Only an idle instance starts a task. A call made while busy is dropped, and its listener
        // is never called.
        if (this.state == 1) {
            this.state = 2;
            currentTask = new BlurBehind.BlurTask(activity, listener);
            currentTask.execute(new Void[0]);
        }

    }

    public BlurBehind setAlpha(int alpha) {
        this.alpha = alpha;
        return this;
    }

    public BlurBehind setTintColor(int tintColor) {
        this.tintColor = tintColor;
        return this;
    }

    public void apply(Activity activity) {
        // Does nothing if no blurred bitmap is waiting. After use, the bitmap is removed, so each
        // blur is applied only once.
        if (blurCache.size() != 0) {
            BitmapDrawable b = new BitmapDrawable(activity.getResources(), blurCache.get("KEY_CACHE_BLURRED_BACKGROUND_IMAGE"));
            b.setAlpha(this.alpha);
            if (this.tintColor != -1) {
                b.setColorFilter(this.tintColor, PorterDuff.Mode.DST_ATOP);
            }

            activity.getWindow().setBackgroundDrawable(b);
            blurCache.remove("KEY_CACHE_BLURRED_BACKGROUND_IMAGE");
            currentTask = null;
        }

    }

    public interface OnBlurCompleteListener {
        void onBlurComplete();
    }

    class BlurTask extends AsyncTask<Void, Void, Void> {
        private Bitmap snapshot;
        private Activity activity;
        private View decorView;
        private BlurBehind.OnBlurCompleteListener listener;

        @Override
        protected Void doInBackground(Void... params) {
            return blurInBackground(params);
        }

        @Override
        protected void onPostExecute(Void result) {
            onBlurFinished(result);
        }

        public BlurTask(Activity activity, BlurBehind.OnBlurCompleteListener listener) {
            this.activity = activity;
            this.listener = listener;
        }

        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread, so the window's decor view is captured there. The drawing
            // cache it builds becomes the snapshot that is blurred later.
            this.decorView = this.activity.getWindow().getDecorView();
            this.decorView.setDrawingCacheQuality(524288);
            this.decorView.setDrawingCacheEnabled(true);
            this.decorView.buildDrawingCache();
            this.snapshot = this.decorView.getDrawingCache();
        }

        protected Void blurInBackground(Void... params) {
            // If BlurUtil returns null, nothing is cached and a later apply does nothing. The
            // listener is still called.
            Bitmap bitmap = BlurUtil.blur(this.activity, this.snapshot, 12);
            if (bitmap != null) {
                BlurBehind.blurCache.put("KEY_CACHE_BLURRED_BACKGROUND_IMAGE", bitmap);
            }
            return null;
        }

        /**
         * Runs on the UI thread after the blur. It frees the drawing cache and drops the activity
         * reference. The state is reset to idle only after the listener returns, so a
         * blurBackground call made from inside the listener is ignored.
         */
        protected void onBlurFinished(Void aVoid) {
            super.onPostExecute(aVoid);
            this.decorView.destroyDrawingCache();
            this.decorView.setDrawingCacheEnabled(false);
            this.activity = null;
            this.listener.onBlurComplete();
            BlurBehind.this.state = 1;
        }
    }
}
