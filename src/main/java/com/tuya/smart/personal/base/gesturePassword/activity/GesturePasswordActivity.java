/*
 * Handles the gesture password. onCreate fixes mode and verified, and each finished gesture from
 * GestureLockView goes to setGesture when verified and to verify otherwise. A successful verify in
 * mode "2" flips verified, so later draws set a new gesture; other modes finish with RESULT_OK,
 * and "3" opens the home route first. Failures are recorded through GesturePasswordUtil, and the
 * AppPreferences lock flag is checked before and after each comparison. setGesture saves only when
 * two draws in a row match.
 */
package com.tuya.smart.personal.base.gesturePassword.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.gesturePassword.widget.GestureLockView;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import unnamed.AppPreferences;
import unnamed.GesturePasswordUtil;
import unnamed.ToastUtils;
import unnamed.UrlRouter;

/**
 * The gesture password (routes "gesture_guide" and "change_gesture"; extra mode_type "1" verify, "2" reset,
 * "3" log in). Without a mode it sets a new gesture, or, when one is set, changes it as "2": first the current
 * gesture, then the new one twice. Wrong gestures count as GesturePasswordUtil says; five lock it for an hour.
 */
public class GesturePasswordActivity extends BaseActivity {
    /**
     * 60 * 60 * 1000 = 3,600,000 ms, one hour, compared against the time since the last try.
     */
    private static final long LOCK_TIME = 60 * 60 * 1000;

    private TextView tipView;
    private String mode;
    private boolean verified;
    private String firstGesture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_gesture_password);
        initToolbar();
        setTitle(R.string.ty_profile_gesture);
        setDisplayHomeAsUpEnabled();
        tipView = findViewById(R.id.tv_gesture_tip);
        mode = getIntent().getStringExtra("mode_type");
        // An explicit mode always wins. Only when none is given and a gesture is already saved
        // does the page switch to "2", so the current gesture must be proven first.
        if (mode == null && GesturePasswordUtil.isGesturePasswordSet()) {
            mode = "2";
        }
        // With no mode, drawing sets a new gesture straight away; with any mode, verify must pass
        // first.
        verified = mode == null;
        tipView.setText(verified ? R.string.gesture_draw : R.string.gesture_draw_old);
        ((GestureLockView) findViewById(R.id.gesture_lock_view)).setOnGestureListener(new GestureLockView.OnGestureListener() {
            @Override
            public void onGestureFinished(String gesture) {
                if (verified) {
                    setGesture(gesture);
                } else {
                    verify(gesture);
                }
            }
        });
    }

    private void verify(String gesture) {
        // Checked before comparing, so a locked page rejects even the right gesture.
        if (isLocked()) {
            tipView.setText(R.string.gesture_locked);
            return;
        }
        // The stored value is in encoded form, so the drawn gesture is encoded the same way before
        // the two are compared.
        if (TextUtils.equals(GesturePasswordUtil.encodePassword(gesture), AppPreferences.getString("gesture_password", ""))) {
            // A success clears the failure count, so later mistakes start counting from zero.
            GesturePasswordUtil.resetTryCount();
            if ("2".equals(mode)) {
                verified = true;
                tipView.setText(R.string.gesture_draw);
            } else {
                if ("3".equals(mode)) {
                    // Mode "3" opens the home route before this page closes.
                    UrlRouter.execute(UrlRouter.makeBuilder(this, "home"));
                }
                setResult(Activity.RESULT_OK);
                finish();
            }
            return;
        }
        // Recorded before the second lock check, so the attempt that reaches the limit reports the
        // lock at once.
        GesturePasswordUtil.recordFailedAttempt();
        if (isLocked()) {
            tipView.setText(R.string.gesture_locked);
        } else {
            // Tries left are 5 minus the value stored under that key; after 2 recorded failures,
            // the tip shows 3.
            tipView.setText(getString(R.string.gesture_wrong, 5 - AppPreferences.getInt("gesture_password_try_more_lock_time")));
        }
    }

    /** Locked after five wrong gestures, until an hour after the last try. */
    private boolean isLocked() {
        // Without the lock flag there is no lock, whatever the timing.
        if (!AppPreferences.getBoolean("gesture_password_try_more_lock")) {
            return false;
        }
        if (GesturePasswordUtil.getTimeSinceLastTry() > LOCK_TIME) {
            // Checking has a side effect: once more than an hour has passed since the last try,
            // the lock is cleared here.
            GesturePasswordUtil.resetLock();
            return false;
        }
        return true;
    }

    private void setGesture(String gesture) {
        // The first draw is held only in memory; nothing is saved until a second draw matches it.
        if (firstGesture == null) {
            firstGesture = gesture;
            tipView.setText(R.string.gesture_draw_again);
        } else if (firstGesture.equals(gesture)) {
            // Saves the same encoded form that verify compares against, then marks the gesture as
            // set in preferences.
            GesturePasswordUtil.saveGesturePassword(GesturePasswordUtil.encodePassword(gesture));
            AppPreferences.set("setting_gesture_password", true);
            ToastUtils.showToast(this, R.string.gesture_set_success);
            setResult(Activity.RESULT_OK);
            finish();
        } else {
            // A mismatch drops the first draw as well, so the user starts over with two fresh
            // draws.
            firstGesture = null;
            tipView.setText(R.string.gesture_not_match);
        }
    }

    @Override
    public String getPageName() {
        return "GesturePasswordActivity";
    }
}
