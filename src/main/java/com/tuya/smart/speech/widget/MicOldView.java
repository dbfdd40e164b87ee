/*
 * Press-and-hold microphone button. A touch down, debounced to 800 ms, calls onPress and plays the
 * start animations: the circle grows to 1.3, the logo gives way to the progress frames, and the
 * hint fades and slides away. The first up or cancel after that calls onRelease and shrinks the
 * circle to 0.5. The view stays in this state until reset() restores the logo and hint and returns
 * the circle to 1.0. isTouch and isUp make each press fire exactly one onPress and one onRelease.
 * A new press is accepted only after reset() re-arms isTouch.
 */
package com.tuya.smart.speech.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.speech.R;

import java.util.concurrent.atomic.AtomicBoolean;

public class MicOldView extends RelativeLayout implements View.OnTouchListener {

    private final String TAG = "MicView";

    private onButtonTouchListener touchListener;

    /**
     * True while idle. A down consumes it with getAndSet(false), and only reset() sets it back to
     * true, so any later presses before a reset do nothing.
     */
    private AtomicBoolean isTouch = new AtomicBoolean(true);
    /**
     * Cleared for each accepted press. The first up or cancel sets it, so onRelease cannot fire
     * twice for one press.
     */
    private AtomicBoolean isUp = new AtomicBoolean(false);

    private ImageView ivLogo;
    private RelativeLayout rlCircle;
    private ImageView ivProgress;
    private LinearLayout layoutSpeechTip;
    private TextView tvTip;
    private ImageView ivArrow1;
    private ImageView ivArrow2;

    public final static int MIN_CLICK_DELAY_TIME = 800;
    /**
     * Static, so every instance shares the same debounce window.
     */
    private static long lastClickTime;

    private AnimationDrawable pointAnimation;
    private ScaleAnimation scaleAnimation;
    private ScaleAnimation scaleRestoreAnimation;
    private AnimationSet tipPressVisibleAnimation;
    private AnimationSet tipPressAnimation;
    private ScaleAnimation scaleWaitAnimation;
    private Animation logoViewVisibleAnimation;
    /**
     * True while the circle is held at 1.3. Whichever of stop, waiting or reset sees it first
     * plays the shrink and clears it, so the shrink runs once per press.
     */
    private boolean reset = false;
    /**
     * Length in ms of the logo fade and the hint fade-and-slide animations.
     */
    private final long duration = 300;


    public MicOldView(Context context) {
        this(context, null);
    }

    public MicOldView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MicOldView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setGravity(Gravity.CENTER);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.speech_view_touch_chat_button_old, this, true);
        ivLogo = view.findViewById(R.id.ivLogo);
        rlCircle = view.findViewById(R.id.rlCircle);
        ivProgress = view.findViewById(R.id.ivProgress);
        layoutSpeechTip = view.findViewById(R.id.layoutSpeechTip);
        tvTip = view.findViewById(R.id.tvTipPress);
        ivArrow1 = view.findViewById(R.id.ivArrow1);
        ivArrow2 = view.findViewById(R.id.ivArrow2);

        // The arrow backgrounds must be AnimationDrawables or these casts throw. They are started
        // here once and are never stopped in this class.
        AnimationDrawable croodAnimation = (AnimationDrawable) ivArrow1.getBackground();
        AnimationDrawable croodAnimation2 = (AnimationDrawable) ivArrow2.getBackground();
        croodAnimation.start();
        croodAnimation2.start();
        // inflate with attachToRoot true returns the root, which is this view, so the listener is
        // set on the button itself.
        view.setOnTouchListener(this);

        pointAnimation = (AnimationDrawable) ivProgress.getBackground();

        // Grows about the center from 1.0 to 1.3. fillAfter keeps the enlarged size after the
        // animation ends.
        scaleAnimation = new ScaleAnimation(1.0f, 1.3f, 1.0f, 1.3f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setRepeatCount(0);
        scaleAnimation.setDuration(500);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setInterpolator(new OvershootInterpolator());

        // Shrinks from 1.3 to 0.5, and fillAfter holds the circle small while waiting.
        scaleWaitAnimation = new ScaleAnimation(1.3f, 0.5f, 1.3f, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleWaitAnimation.setRepeatCount(0);
        scaleWaitAnimation.setDuration(500);
        scaleWaitAnimation.setFillAfter(true);

        // Grows back from 0.5 to 1.0 with no fillAfter, which is harmless because 1.0 is the
        // view's natural size.
        scaleRestoreAnimation = new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleRestoreAnimation.setRepeatCount(0);
        scaleRestoreAnimation.setDuration(500);
        scaleRestoreAnimation.setInterpolator(new OvershootInterpolator());

        logoViewVisibleAnimation = new AlphaAnimation(0, 1);
        logoViewVisibleAnimation.setDuration(duration);
        logoViewVisibleAnimation.setRepeatCount(0);


        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);//从透明到不透明
        // Slides up from 150 px below its place, which combines with the fade-in for the hint's
        // entrance.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 150, 0);

        tipPressVisibleAnimation = new AnimationSet(true);
        tipPressVisibleAnimation.addAnimation(alphaAnimation);
        tipPressVisibleAnimation.addAnimation(translateAnimation);
        // Calling setDuration and setInterpolator on the set applies them to both child
        // animations.
        tipPressVisibleAnimation.setDuration(duration);//设置联动的动画持续时间
        tipPressVisibleAnimation.setRepeatCount(0);//设置动画重复次数
        tipPressVisibleAnimation.setInterpolator(new DecelerateInterpolator());

        AlphaAnimation alphaAnimation2 = new AlphaAnimation(1, 0);//从不透明到透明
        // The reverse movement, sliding 150 px downward as the hint fades out.
        TranslateAnimation translateAnimation2 = new TranslateAnimation(0, 0, 0, 150);

        tipPressAnimation = new AnimationSet(true);
        tipPressAnimation.addAnimation(alphaAnimation2);
        tipPressAnimation.addAnimation(translateAnimation2);
        tipPressAnimation.setDuration(duration);//设置联动的动画持续时间
        tipPressAnimation.setRepeatCount(0);//设置动画重复次数
        tipPressAnimation.setInterpolator(new DecelerateInterpolator());


        tipPressAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }


    private void start() {
        L.d(TAG, "start");
        pointAnimation.start();
        rlCircle.startAnimation(scaleAnimation);
        ivLogo.setVisibility(GONE);
        ivProgress.setVisibility(VISIBLE);
        layoutSpeechTip.setVisibility(INVISIBLE);
        layoutSpeechTip.startAnimation(tipPressAnimation);
        // Marks the circle as enlarged so that the next stop, waiting or reset shrinks it.
        reset = true;
    }

    private void stop() {
        L.d(TAG, "stop");
        // Shrinks only during an accepted press, while the circle is still enlarged. The progress
        // frames keep running until reset().
        if (!isTouch.get() && reset) {
            reset = false;
            rlCircle.startAnimation(scaleWaitAnimation);
        }
    }

    /**
     * Performs the same shrink as stop() but without checking the press state.
     */
    public void waiting() {
        L.d(TAG, "waiting");
        if (reset) {
            reset = false;
            rlCircle.startAnimation(scaleWaitAnimation);
        }
    }

    public void reset() {
        L.d(TAG, "reset");
        if (reset) {
            reset = false;
            rlCircle.startAnimation(scaleWaitAnimation);
        }
        // Restores the idle state only if a press consumed isTouch. It re-arms both flags and
        // swaps the progress frames back to the logo. Then it brings the hint back and returns the
        // circle to 1.0.
        if (!isTouch.get()) {
            isTouch.set(true);
            isUp.set(false);
            pointAnimation.stop();
            ivProgress.setVisibility(GONE);
            ivLogo.setVisibility(VISIBLE);
            ivLogo.startAnimation(logoViewVisibleAnimation);
            layoutSpeechTip.setVisibility(VISIBLE);
            layoutSpeechTip.startAnimation(tipPressVisibleAnimation);
            rlCircle.startAnimation(scaleRestoreAnimation);
        }
    }

    /**
     * Cancels and nulls four of the animations. Call it only once the view is finished, because
     * start() and reset() use these fields.
     */
    public void onDestory() {
        if (scaleAnimation != null) {
            scaleAnimation.cancel();
            scaleAnimation = null;
        }
        if (tipPressAnimation != null) {
            tipPressAnimation.cancel();
            tipPressAnimation = null;
        }
        if (tipPressVisibleAnimation != null) {
            tipPressVisibleAnimation.cancel();
            tipPressVisibleAnimation = null;
        }
        if (logoViewVisibleAnimation != null) {
            logoViewVisibleAnimation.cancel();
            logoViewVisibleAnimation = null;
        }
    }

    /**
     * Switches the hint between the hold-and-reply text and the hold-and-talk text.
     */
    public void tipIsContinue(boolean isContinue) {
        if (isContinue) {
            tvTip.setText(getContext().getString(R.string.speech_hold_and_reply));
        } else {
            tvTip.setText(getContext().getString(R.string.speech_hold_and_talk));
        }
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // 防抖，阻止快速点击
            final long currentTime = System.currentTimeMillis();
            // Debounce example: a down accepted at t=1000 sets lastClickTime. A down at t=1700
            // (700 ms later, within 800) is ignored. A down at t=1900 (900 ms later) passes.
            long elapsedTime = currentTime - lastClickTime;
            if (elapsedTime <= MIN_CLICK_DELAY_TIME) {
                return false;
            }
            // Updated before the listener and state checks, so a down that passes the debounce but
            // is not accepted still restarts the window.
            lastClickTime = currentTime;
            // The null check comes first, so a missing listener never consumes isTouch through
            // short-circuiting.
            if (touchListener != null && isTouch.getAndSet(false)) {
                isUp.set(false);
                touchListener.onPress();
                start();
                return true;
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // Up and cancel are treated the same. Only the first one after a press calls onRelease
            // and stop().
            if (touchListener != null && !isUp.getAndSet(true)) {
                touchListener.onRelease();
                stop();
                return true;
            }
        }
        return false;
    }


    public void setTouchListener(onButtonTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    /**
     * Receives the press and release events produced by onTouch.
     */
    public interface onButtonTouchListener {

        public void onPress();

        public void onRelease();
    }


}
