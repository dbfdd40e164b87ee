/*
 * Press-and-hold microphone button for speech input. The touch listener passes a press only after
 * the callback's permission check, an 800 ms throttle and a one-press-at-a-time flag; it then
 * plays the grow animation and reports down. On release or cancel it switches to the waiting
 * animation and reports up. init builds every animation once and reuses it. The flags set on press
 * stay set until reset or stop runs, so the owner must call reset when a speech round ends before
 * another press is accepted.
 */
package com.tuya.smart.speech.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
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

public class MicView extends RelativeLayout implements View.OnTouchListener {
    /**
     * Minimum gap in milliseconds between two accepted presses, and the gap must be strictly
     * larger. Presses at 1000 and 1800 ms are exactly 800 apart, so the second is dropped, while
     * one at 1801 ms passes.
     */
    public static final int MIN_CLICK_DELAY_TIME = 800;
    /**
     * Static, so the throttle is shared by every MicView in the process rather than kept per
     * button.
     */
    private static long lastClickTime;
    private final String TAG = "MicView";
    // 按钮视图
    private ImageView ivLogo;
    // 背景动画上下箭头
    private ImageView ivArrow1, ivArrow2;
    // 点动画
    private ImageView ivProgress;
    // 动画容器
    private RelativeLayout rlCircle;
    // 对话提示布局
    private LinearLayout layoutSpeechTip;
    // 隐藏的对话按钮提示视图
    private TextView tvTip;
    // 是否允许按下的标记
    private AtomicBoolean isTouch = new AtomicBoolean(true);
    // 点动画drawable
    private AnimationDrawable pointAnimation;
    // 按钮放大缩小动画组合
    private AnimationSet circleBiggerAnimationSet, circleSmallerAnimationSet, circleWaitAnimationSet;
    // 提示语显示渐变动画组合
    private AnimationSet tipPressVisibleAnimation;
    // 提示语隐藏渐变动画组合
    private AnimationSet tipPressAnimation;
    // 视图显示渐变动画组合
    private Animation logoViewVisibleAnimation;
    // 按钮事件监听
    private onButtonTouchListener touchListener;
    // 按钮松开的标记
    private AtomicBoolean isUp = new AtomicBoolean(false);
    //过渡动画播放时间
    private final long duration = 300;

    public MicView(Context context) {
        this(context, null);
    }

    public MicView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // With attachToRoot true the returned view is this layout itself, so the touch listener
        // set below covers the whole button.
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.speech_view_touch_chat_button, this, true);
        ivLogo = inflate.findViewById(R.id.ivLogo);

        ivArrow1 = inflate.findViewById(R.id.ivArrow1);
        ivArrow2 = inflate.findViewById(R.id.ivArrow2);

        rlCircle = inflate.findViewById(R.id.rlCircle);

        ivProgress = inflate.findViewById(R.id.ivProgress);


        layoutSpeechTip = inflate.findViewById(R.id.layoutSpeechTip);

        tvTip = inflate.findViewById(R.id.tvTipPress);

        inflate.setOnTouchListener(this);

        // The arrow backgrounds must be frame animations in the layout, or these casts throw. They
        // start here and keep running for the life of the view.
        AnimationDrawable arrUp = (AnimationDrawable) ivArrow1.getBackground();
        AnimationDrawable arrDown = (AnimationDrawable) ivArrow2.getBackground();

        arrUp.start();
        arrDown.start();


        // 获取到Xml中定义的帧动画对象
        pointAnimation = (AnimationDrawable) ivProgress.getBackground();


        // 按钮放大渐变动画
        ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 1.7f, 1f, 1.7f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(500);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.5f);
        alphaAnimation.setRepeatMode(Animation.RESTART);
        alphaAnimation.setRepeatCount(-1);
        // The set's own 500 ms duration is applied to its children, so the scale to 1.7 times
        // around the center and the fade to half opacity run together. Fill-after keeps the
        // enlarged state until clearAnimation runs in stop or waiting.
        circleBiggerAnimationSet = new AnimationSet(true);
        circleBiggerAnimationSet.addAnimation(scaleAnimation);
        circleBiggerAnimationSet.addAnimation(alphaAnimation);
        circleBiggerAnimationSet.setDuration(500);
        circleBiggerAnimationSet.setFillAfter(true);
        circleBiggerAnimationSet.setInterpolator(new OvershootInterpolator());

        // 复原动画
        ScaleAnimation smallerAnimation = new ScaleAnimation(0.5f, 1f, 0.5f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation alphaAnimation1 = new AlphaAnimation(0.5f, 1.0f);

        // Restores the circle after a round: it grows from half size back to full size with an
        // overshoot.
        circleSmallerAnimationSet = new AnimationSet(true);
        circleSmallerAnimationSet.addAnimation(smallerAnimation);
        circleSmallerAnimationSet.setDuration(500);
        circleSmallerAnimationSet.setRepeatCount(1);
        circleSmallerAnimationSet.setInterpolator(new OvershootInterpolator());
        circleSmallerAnimationSet.setFillAfter(true);


        // 等待动画
        ScaleAnimation waitAnima = new ScaleAnimation(1.4f, 0.5f, 1.4f, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        // Shrinks the circle from 1.4 to half size while fading back to full opacity,
        // decelerating; waiting plays it once the finger lifts.
        circleWaitAnimationSet = new AnimationSet(true);
        circleWaitAnimationSet.addAnimation(waitAnima);
        circleWaitAnimationSet.addAnimation(alphaAnimation1);
        circleWaitAnimationSet.setDuration(500);
        circleWaitAnimationSet.setRepeatCount(1);
        circleWaitAnimationSet.setInterpolator(new DecelerateInterpolator());
        circleWaitAnimationSet.setFillAfter(true);


        // Fades the logo back in over 300 ms when stop swaps it in for the dot animation.
        logoViewVisibleAnimation = new AlphaAnimation(0f, 1.0f);
        logoViewVisibleAnimation.setDuration(duration);
        logoViewVisibleAnimation.setRepeatCount(0);
        // 透明渐暗闪动
        AlphaAnimation alphaAnimation2 = new AlphaAnimation(1, 0.5f);
        alphaAnimation2.setDuration(500);
        alphaAnimation2.setRepeatMode(Animation.RESTART);
        alphaAnimation2.setRepeatCount(-1);
        // 透明渐渐显示
        AlphaAnimation alphaAnimation3 = new AlphaAnimation(0.5f, 1f);
        alphaAnimation3.setRepeatMode(Animation.RESTART);
        alphaAnimation3.setRepeatCount(-1);
        alphaAnimation3.setDuration(500);

        // 提示语出现渐变动画
        AlphaAnimation appearAlphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        // Slides the tip up from 150 pixels below its place while it fades in.
        TranslateAnimation appearTranslateAnima = new TranslateAnimation(0f, 0f, 150, 0f);
        tipPressVisibleAnimation = new AnimationSet(true);
        tipPressVisibleAnimation.addAnimation(appearAlphaAnimation);
        tipPressVisibleAnimation.addAnimation(appearTranslateAnima);
        tipPressVisibleAnimation.setDuration(duration);
        tipPressVisibleAnimation.setRepeatCount(0);
        tipPressVisibleAnimation.setInterpolator(new DecelerateInterpolator());
        // 提示语隐藏渐变动画
        AlphaAnimation disappearAlphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        TranslateAnimation disappearTranslateAnima = new TranslateAnimation(0f, 0f, 0f, 150);
        tipPressAnimation = new AnimationSet(true);
        tipPressAnimation.addAnimation(disappearAlphaAnimation);
        tipPressAnimation.addAnimation(disappearTranslateAnima);
        tipPressAnimation.setDuration(duration);
        tipPressAnimation.setRepeatCount(0);
        tipPressAnimation.setInterpolator(new DecelerateInterpolator());

        // The animation only changes how the tip is drawn, so the tip is made invisible once the
        // hide animation ends to keep it hidden afterwards.
        tipPressAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                tvTip.setVisibility(INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * 开始对话（按下到松开）
     */
    private void start() {
        L.d(TAG, "start");
        // Swaps the logo for the running dot frame animation and hides the tip layout while the
        // button is held.
        pointAnimation.start();
        ivLogo.setVisibility(View.GONE);
        ivProgress.setVisibility(View.VISIBLE);
        layoutSpeechTip.setVisibility(INVISIBLE);
        rlCircle.startAnimation(circleBiggerAnimationSet);
    }

    /**
     * 停止对话，松手
     */
    private void stop() {
        L.d(TAG, "stop");
        // Reopens the press gate and clears the release flag so the next down event is accepted.
        isTouch.set(true);
        isUp.set(false);
        pointAnimation.stop();
        ivProgress.setVisibility(View.GONE);
        ivLogo.setVisibility(View.VISIBLE);
        ivLogo.startAnimation(logoViewVisibleAnimation);
        layoutSpeechTip.setVisibility(VISIBLE);
        // Clearing first drops the filled-after state of the grow or wait animation, so the shrink
        // starts from its own first frame.
        rlCircle.clearAnimation();
        rlCircle.startAnimation(circleSmallerAnimationSet);
    }

    /**
     * 置于等待
     */
    public void waiting() {
        L.d(TAG, "waiting");
        // Replaces any grow animation still applied to the circle.
        rlCircle.clearAnimation();
        rlCircle.startAnimation(circleWaitAnimationSet);
    }

    public void reset() {
        // Public entry to stop; it is the only shown path that sets isTouch back to true after a
        // press.
        stop();
    }

    /**
     * 释放资源
     */
    public void onDestroy() {
        // Call when the view is done: stop reads logoViewVisibleAnimation, which is null
        // afterwards.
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
     * 显示是否支持连续对话
     *
     * @param isContinue 是否支持连续对话
     */
    public void tipIsContinue(boolean isContinue) {
        // true selects the hold-and-reply text and false the hold-and-talk text, both from string
        // resources.
        if (isContinue) {
            tvTip.setText(getContext().getString(R.string.speech_hold_and_reply));
        } else {
            tvTip.setText(getContext().getString(R.string.speech_hold_and_talk));
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // 判断是否允许按下
            if (null == touchListener || !touchListener.isTouchAllowed()) return false;
            // 按钮点击过快的过滤
            long currentTime = System.currentTimeMillis();
            boolean isTrigger = (currentTime - lastClickTime) > MIN_CLICK_DELAY_TIME;

            if (!isTrigger) return false;
            // The time is recorded before the isTouch check, so a press rejected while a round is
            // running still restarts the 800 ms window.
            lastClickTime = currentTime;

            // getAndSet lets only the first down of a round through, and the flag stays false
            // until stop runs. Returning true keeps the rest of the gesture coming here, while a
            // false return on down means the matching up does not reach this listener.
            if (touchListener != null && isTouch.getAndSet(false)) {
                start();
                // Cleared after start so the coming up or cancel of this press is handled.
                isUp.set(false);
                touchListener.onTouchDown();
                L.d(TAG, "MotionEvent.ACTION_DOWN");
                return true;
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // getAndSet makes the release handling run once per press, even if both up and cancel
            // arrive.
            if (touchListener != null && !isUp.getAndSet(true)) {
                L.d(TAG, "MotionEvent.ACTION_UP MotionEvent.ACTION_CANCEL");
                waiting();
                touchListener.onTouchUp();
                return true;
            }
        }
        return false;
    }

    /**
     * The listener is required: without it every down is rejected at the first check in onTouch.
     */
    public void setTouchListener(onButtonTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    /**
     * 按钮事件监听
     */
    public interface onButtonTouchListener {
        /**
         * 是否支持按钮事件触发
         *
         * @return 是否
         */
        boolean isTouchAllowed();

        /**
         * 按下触发
         */
        void onTouchDown();

        /**
         * 松手触发
         */
        void onTouchUp();
    }
}
