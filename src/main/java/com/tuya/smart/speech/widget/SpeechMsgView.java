/*
 * Shows the speech exchange as text: a listening label while the user speaks, then the recognized
 * input and the reply in a result container. start clears both texts and shows the label. inputMsg
 * hides the label and shows the input, outMsg shows the reply, and waiting and stop only hide the
 * label. A text view fades and slides in only when it goes from gone to visible, so later updates
 * in the same round just replace the text.
 */
package com.tuya.smart.speech.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.speech.R;

public class SpeechMsgView extends RelativeLayout {
    private final String TAG = "SpeechMsgView";
    /**
     * Listening label, recognized input and reply text, found by id in the inflated layout.
     */
    private TextView tvInListening,
            tvInput,
            tvOutPut;
    private LinearLayout llResult;
    private AnimationSet listeningViewAnim,
            listeningViewStopAnim,
            msgViewAnim,
            msgViewStopAnim;

    /**
     * Length in milliseconds shared by all four animation sets, each built once in init and reused
     * for every round.
     */
    private long duration = 300;

    public SpeechMsgView(Context context) {
        this(context, null);
    }

    public SpeechMsgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpeechMsgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.speech_view_chat_show, this, true);
        tvInListening = inflate.findViewById(R.id.tvInListening);
        llResult = inflate.findViewById(R.id.llResult);
        tvInput = inflate.findViewById(R.id.tvInputMsg);
        tvOutPut = inflate.findViewById(R.id.tvOutputMsg);
        initListeningAnim();
        initMsgAnim();
    }

    private void initListeningAnim() {
        // 出现渐变动画
        AlphaAnimation appearAlphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        // The label rises from 250 pixels below its place while fading in; the stop set fades it
        // out while moving it 150 pixels up.
        TranslateAnimation appearTranslateAnima = new TranslateAnimation(0f, 0f, 250, 0f);
        listeningViewAnim = new AnimationSet(true);
        listeningViewAnim.addAnimation(appearAlphaAnimation);
        listeningViewAnim.addAnimation(appearTranslateAnima);
        listeningViewAnim.setDuration(duration);
        listeningViewAnim.setRepeatCount(0);
        listeningViewAnim.setInterpolator(new DecelerateInterpolator());
        // 隐藏渐变动画
        AlphaAnimation disappearAlphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        TranslateAnimation disappearTranslateAnima = new TranslateAnimation(0f, 0f, 0f, -150);
        listeningViewStopAnim = new AnimationSet(true);
        listeningViewStopAnim.addAnimation(disappearAlphaAnimation);
        listeningViewStopAnim.addAnimation(disappearTranslateAnima);
        listeningViewStopAnim.setDuration(duration);
        listeningViewStopAnim.setRepeatCount(0);
        listeningViewStopAnim.setInterpolator(new DecelerateInterpolator());
    }

    /**
     * Same motion as the listening animations, used for the input and reply rows and for hiding
     * the result container.
     */
    private void initMsgAnim() {
        // 出现渐变动画
        AlphaAnimation appearAlphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        TranslateAnimation appearTranslateAnima = new TranslateAnimation(0f, 0f, 250, 0f);
        msgViewAnim = new AnimationSet(true);
        msgViewAnim.addAnimation(appearAlphaAnimation);
        msgViewAnim.addAnimation(appearTranslateAnima);
        msgViewAnim.setDuration(duration);
        msgViewAnim.setRepeatCount(0);
        msgViewAnim.setInterpolator(new DecelerateInterpolator());
        // 隐藏渐变动画
        AlphaAnimation disappearAlphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        TranslateAnimation disappearTranslateAnima = new TranslateAnimation(0f, 0f, 0f, -150);
        msgViewStopAnim = new AnimationSet(true);
        msgViewStopAnim.addAnimation(disappearAlphaAnimation);
        msgViewStopAnim.addAnimation(disappearTranslateAnima);
        msgViewStopAnim.setDuration(duration);
        msgViewStopAnim.setRepeatCount(0);
        msgViewStopAnim.setInterpolator(new DecelerateInterpolator());
    }

    public void start() {
        // Clears and hides both rows so the next round's first inputMsg and outMsg play their
        // appear animation.
        llResult.setVisibility(GONE);
        llResult.startAnimation(msgViewStopAnim);
        tvInput.setText("");
        tvInput.setVisibility(GONE);
        tvOutPut.setText("");
        tvOutPut.setVisibility(GONE);
        tvInListening.setVisibility(VISIBLE);
        tvInListening.startAnimation(listeningViewAnim);
    }

    public void waiting() {
        L.d(TAG, "waiting");
        // Acts only when the label is showing, so repeated waiting or stop calls do not replay the
        // hide animation.
        if (tvInListening.getVisibility() == VISIBLE) {
            tvInListening.startAnimation(listeningViewStopAnim);
            tvInListening.setVisibility(GONE);
        }
    }

    public void stop() {
        L.d(TAG, "stop");
        if (tvInListening.getVisibility() == VISIBLE) {
            tvInListening.startAnimation(listeningViewStopAnim);
            tvInListening.setVisibility(GONE);
        }
    }

    public void inputMsg(String msg) {
        // Null or empty text is ignored, so a blank partial result leaves the shown input in
        // place.
        if (TextUtils.isEmpty(msg)) return;
        L.d(TAG, "inputMsg " + msg);
        if (tvInListening.getVisibility() == VISIBLE) {
            tvInListening.startAnimation(listeningViewStopAnim);
            tvInListening.setVisibility(GONE);
        }
        // The container is made visible directly; only the row inside it animates.
        if (llResult.getVisibility() == GONE) {
            llResult.setVisibility(VISIBLE);
        }
        // An input already shown is updated in place, so streaming partial results do not restart
        // the animation each time.
        if (tvInput.getVisibility() == VISIBLE) {
            tvInput.setText(msg);
        } else {
            tvInput.startAnimation(msgViewAnim);
            tvInput.setVisibility(VISIBLE);
            tvInput.setText(msg);
        }
    }

    public void outMsg(String msg) {
        if (TextUtils.isEmpty(msg)) return;
        L.d(TAG, "outMsg " + msg);
        // Unlike inputMsg, this leaves the listening label as it is.
        if (llResult.getVisibility() == GONE) {
            llResult.setVisibility(VISIBLE);
        }
        if (tvOutPut.getVisibility() == VISIBLE) {
            tvOutPut.setText(msg);
        } else {
            tvOutPut.startAnimation(msgViewAnim);
            tvOutPut.setVisibility(VISIBLE);
            tvOutPut.setText(msg);
        }
    }

    public void onDestory() {
        // Call last: afterwards these three fields are null, and start, waiting, stop and the
        // message methods pass them to startAnimation.
        if (listeningViewStopAnim != null) {
            listeningViewStopAnim.cancel();
            listeningViewStopAnim = null;
        }

        if (msgViewStopAnim != null) {
            msgViewStopAnim.cancel();
            msgViewStopAnim = null;
        }

        if (msgViewAnim != null) {
            msgViewAnim.cancel();
            msgViewAnim = null;
        }
    }
}
