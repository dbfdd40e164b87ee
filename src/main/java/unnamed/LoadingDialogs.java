/*
 * Shows and hides three kinds of loading dialog: full-page, in-page, and in-page with an animated
 * image. Each kind is kept in its own static field, so later calls from anywhere can find and
 * dismiss it. The public show methods run the private builders directly on the main thread;
 * otherwise they post them through Activity.runOnUiThread, which needs an Activity context, and
 * any other context gets a warning toast and no dialog. A builder makes a new dialog only when its
 * field is null or the stored dialog is no longer showing. Each dismiss method closes its dialog
 * if the owning activity is still alive, then clears the field.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.animation.backend.AnimationBackend;
import com.facebook.fresco.animation.backend.AnimationBackendDelegate;
import com.facebook.fresco.animation.drawable.AnimatedDrawable2;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.litho.ThreadUtils;
import com.tuya.smart.uispecs.R;

public class LoadingDialogs {

    /**
     * Last full-page dialog built, kept with its context until dismissFullPageLoading clears the
     * field; showLoadingDialog and isFullPageLoadingShowing also read it.
     */
    public static Dialog fullPageDialog;

    /**
     * Last in-page dialog, set by showInPageDialog and cleared by dismissInPageLoading.
     */
    public static Dialog inPageDialog;

    /**
     * Last animated in-page dialog, set by showInPageAnimDialog and cleared by
     * dismissInPageAnimLoading.
     */
    public static Dialog inPageAnimDialog;

    //fullPage ,show dialog
    public static synchronized void showFullPageLoading(final Context context) {
        // On the main thread the dialog is built right away; passing an empty message keeps the
        // layout's own text.
        if (ThreadUtils.isMainThread()) {
            showFullPageDialog(context, "");
        } else {
            if (context instanceof Activity) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showFullPageDialog(context, "");
                    }
                });
            } else {
                // Off the main thread and without an Activity there is no way to post the work, so
                // the caller only sees this warning and no dialog appears.
                ToastUtils.showWarning(context, "Context is not an Activity or in MainThread");
            }
        }
    }

    /**
     * Resolves messageId with context.getString, either on the calling thread when it is the main
     * one or inside the posted Runnable otherwise.
     */
    public static synchronized void showFullPageLoading(final Context context, final int messageId) {
        if (ThreadUtils.isMainThread()) {
            showFullPageDialog(context, context.getString(messageId));
        } else {
            if (context instanceof Activity) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showFullPageDialog(context, context.getString(messageId));
                    }
                });
            } else {
                ToastUtils.showWarning(context, "Context is not an Activity or in MainThread");
            }
        }
    }

    /**
     * A null or empty message also leaves the layout's default text, because the builder tests it
     * with TextUtils.isEmpty.
     */
    public static synchronized void showFullPageLoading(final Context context, final String message) {
        if (ThreadUtils.isMainThread()) {
            showFullPageDialog(context, message);
        } else {
            if (context instanceof Activity) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showFullPageDialog(context, message);
                    }
                });
            } else {
                ToastUtils.showWarning(context, "Context is not an Activity or in MainThread");
            }
        }
    }

    //InPage, show dialog


    public static synchronized void showInPageLoading(final Context context) {
        // Same thread dispatch as the full-page overloads, but the dialog built and later
        // dismissed is the one in inPageDialog.
        if (ThreadUtils.isMainThread()) {
            showInPageDialog(context, "");
        } else {
            if (context instanceof Activity) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showInPageDialog(context, "");
                    }
                });
            } else {
                ToastUtils.showWarning(context, "Context is not an Activity or in MainThread");
            }
        }
    }

    public static synchronized void showInPageLoading(final Context context, final String message) {
        if (ThreadUtils.isMainThread()) {
            showInPageDialog(context, message);
        } else {
            if (context instanceof Activity) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showInPageDialog(context, message);
                    }
                });
            } else {
                ToastUtils.showWarning(context, "Context is not an Activity or in MainThread");
            }
        }
    }

    public static synchronized void showInPageAnimLoading(final Context context) {
        // Delegates with an empty message, so the animated dialog shows its layout's default text.
        showInPageAnimLoading(context,"");
    }

    public static synchronized void showInPageAnimLoading(final Context context,final String msg) {
        //sdk调用类 需要在主线程使用 判断是否在主线程调用 不是在主线程则放入主线程调用
        if (ThreadUtils.isMainThread()) {
            showInPageAnimDialog(context, msg);
        } else {
            //必须是activity的context 防止无法用runOnUiThread
            if (context instanceof Activity) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showInPageAnimDialog(context, msg);
                    }
                });
            } else {
                ToastUtils.showWarning(context, "Context is not an Activity or in MainThread");
            }
        }
    }

    /**
     * Builds only when no full-page dialog exists or the stored one has closed; while one shows,
     * further calls change nothing, so showing with "A" and then "B" leaves "A" on screen. The
     * view is inflated with a null parent and handed whole to setContentView.
     */
    private synchronized static void showFullPageDialog(Context context, String message) {
        if (fullPageDialog == null || !fullPageDialog.isShowing()) {
            fullPageDialog = new Dialog(context, R.style.loadingDialog_Loading_NoDimAmount);
            View view = LayoutInflater.from(context).inflate(R.layout.uispces_dialog_loading_full_page, null);
            TextView messageTV = view.findViewById(R.id.tv_upgrade_device_cut_off);

            if (!TextUtils.isEmpty(message)) {
                messageTV.setText(message);
            }
            fullPageDialog.setContentView(view);
            // Outside touches do not close it; setCancelable is not called, so a back press can
            // still cancel it, which is when a listener set by showLoadingDialog runs.
            fullPageDialog.setCanceledOnTouchOutside(false);
            fullPageDialog.show();
        }
    }

    /**
     * 默认 内布局的loading动效
     *
     * @param context context
     */
    private static void showInPageDialog(Context context, String message) {
        // Same build-once rule as the full-page builder; this one does not call
        // setCanceledOnTouchOutside, so the dialog keeps the default outside-touch behavior.
        if (inPageDialog == null || !inPageDialog.isShowing()) {
            inPageDialog = new Dialog(context, R.style.loadingDialog_Loading_NoDimAmount);
            View view = LayoutInflater.from(context).inflate(R.layout.uispces_dialog_loading_in_page, null);
            TextView tvLoading = view.findViewById(R.id.tv_loading);
            if (!TextUtils.isEmpty(message)) {
                tvLoading.setText(message);
            }
            inPageDialog.setContentView(view);
            inPageDialog.show();
        }
    }

    /**
     * 动画 内布局的loading动效
     *
     * @param context context
     * @param msg     msg
     */
    private static void showInPageAnimDialog(Context context, String msg) {
        // Same build-once rule; besides the message, it wires an animated image that a Fresco
        // controller loads and the listener below starts.
        if (inPageAnimDialog == null || !inPageAnimDialog.isShowing()) {
            inPageAnimDialog = new Dialog(context, R.style.loadingDialog_Loading_NoDimAmount);
            View view = LayoutInflater.from(context).inflate(R.layout.uispces_dialog_loading_in_page_anim, null);
            TextView tvLoading = view.findViewById(R.id.tv_loading);
            if (!TextUtils.isEmpty(msg)) {
                tvLoading.setText(msg);
            }
            SimpleDraweeView mGifImage = view.findViewById(R.id.iv_loading);

            // Fresco calls onFinalImageSet once the final image is decoded; because autoplay is
            // off in the controller, this listener is what starts the animation.
            BaseControllerListener baseControllerListener = new BaseControllerListener() {
                @Override
                public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
                    onAnimatedImageSet(id, (ImageInfo) imageInfo, animatable);
                }

                // A null Animatable means there is nothing to play. An AnimatedDrawable2 gets its
                // backend wrapped in a delegate that reports a loop count of 100, so it plays 100
                // loops rather than the file's own count; any other Animatable is started with its
                // own looping.
                public void onAnimatedImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                    super.onFinalImageSet(id, imageInfo, anim);
                    if (anim != null) {
                        if (anim instanceof AnimatedDrawable2) {
                            // set loop count
                            AnimatedDrawable2 drawable = (AnimatedDrawable2) anim;
                            drawable.setAnimationBackend(new AnimationBackendDelegate<AnimationBackend>(drawable.getAnimationBackend()) {
                                @Override
                                public int getLoopCount() {
                                    return 100;
                                }
                            });
                        }
                        anim.start();
                    }
                }
            };

            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setUri(Uri.parse("res://" + context.getPackageName() + "/" + R.drawable.uispecs_homepage_anim_upgrade))
                    .setAutoPlayAnimations(false)
                    .setControllerListener(baseControllerListener)
                    .build();
            mGifImage.setController(controller);
            // Outside touches do not close the animated dialog either.
            inPageAnimDialog.setCanceledOnTouchOutside(false);
            inPageAnimDialog.setContentView(view);
            inPageAnimDialog.show();
        }
    }

    /**
     * A null field makes this a no-op. The themed Dialog constructor wraps the context it is
     * given, so getBaseContext recovers the context passed to the builder. If that context is an
     * Activity that is finishing, or destroyed, dismiss is skipped so it does not run against a
     * torn-down window.
     */
    public static synchronized void dismissFullPageLoading() {
        if (fullPageDialog != null) {
            if (fullPageDialog.isShowing()) {
                Context context = ((ContextWrapper) fullPageDialog.getContext()).getBaseContext();
                if (context instanceof Activity) {
                    // isDestroyed only exists from API 17 (JELLY_BEAN_MR1), so older devices check
                    // isFinishing alone.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        if (!((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) {
                            fullPageDialog.dismiss();
                        }
                    } else {
                        if (!((Activity) context).isFinishing()) {
                            fullPageDialog.dismiss();
                        }
                    }
                } else {
                    fullPageDialog.dismiss();
                }
            }
            // Cleared whether or not dismiss ran, so the next show call always builds a fresh
            // dialog and the old context is no longer held here.
            fullPageDialog = null;
        }
    }

    /**
     * Same activity checks and field clearing as dismissFullPageLoading, applied to inPageDialog.
     */
    public static synchronized void dismissInPageLoading() {
        if (inPageDialog != null) {
            if (inPageDialog.isShowing()) {
                Context context = ((ContextWrapper) inPageDialog.getContext()).getBaseContext();
                if (context instanceof Activity) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        if (!((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) {
                            inPageDialog.dismiss();
                        }
                    } else {
                        if (!((Activity) context).isFinishing()) {
                            inPageDialog.dismiss();
                        }
                    }
                } else {
                    inPageDialog.dismiss();
                }
            }
            inPageDialog = null;
        }
    }

    /**
     * Same activity checks and field clearing as dismissFullPageLoading, applied to
     * inPageAnimDialog.
     */
    public static synchronized void dismissInPageAnimLoading() {
        if (inPageAnimDialog != null) {
            if (inPageAnimDialog.isShowing()) {
                Context context = ((ContextWrapper) inPageAnimDialog.getContext()).getBaseContext();
                if (context instanceof Activity) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        if (!((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) {
                            inPageAnimDialog.dismiss();
                        }
                    } else {
                        if (!((Activity) context).isFinishing()) {
                            inPageAnimDialog.dismiss();
                        }
                    }
                } else {
                    inPageAnimDialog.dismiss();
                }
            }
            inPageAnimDialog = null;
        }
    }

    /**
     * The full-page loading dialog with this message; the listener hears when the user cancels it.
     */
    public static synchronized Dialog showLoadingDialog(Context context, String message, DialogInterface.OnCancelListener cancelListener) {
        // Runs the builder directly, with no hop to the UI thread, so the caller must already be
        // on it.
        showFullPageDialog(context, message);
        // If a full-page dialog was already showing, that dialog is reused: its message stays and
        // only its cancel listener is replaced.
        fullPageDialog.setOnCancelListener(cancelListener);
        // Returns the stored dialog, which a later dismissFullPageLoading will close and forget.
        return fullPageDialog;
    }

    /** Whether the full-page loading dialog shows. */
    public static synchronized boolean isFullPageLoadingShowing() {
        // False when nothing was shown, after a dismiss call cleared the field, or when the stored
        // dialog was closed some other way.
        return fullPageDialog != null && fullPageDialog.isShowing();
    }
}
