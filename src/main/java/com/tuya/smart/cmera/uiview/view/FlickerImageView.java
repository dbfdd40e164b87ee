/*
 * Shows a saved image file, then plays either a 300 ms fade-out or a 500 ms slide by the given
 * offset. Each start replaces any animation already running on the view. Neither animation keeps
 * its end state, so when it ends the view is back at full opacity in its place.
 */
package com.tuya.smart.cmera.uiview.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

/**
 * The picture just taken, flashing over the video, then flying to the album's corner.
 */
public class FlickerImageView extends ImageView {

    public FlickerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadImage(String path) {
        // decodeFile reads the whole file at full size on the calling thread. If it fails it
        // returns null, which clears the image while the view is still shown.
        setImageBitmap(BitmapFactory.decodeFile(path));
        setVisibility(View.VISIBLE);
    }

    public void alphaAnimation() {
        AlphaAnimation flash = new AlphaAnimation(1f, 0f);
        flash.setDuration(300);
        startAnimation(flash);
    }

    public void setFlickerAnimation(int toX, int toY) {
        TranslateAnimation fly = new TranslateAnimation(0, toX, 0, toY);
        fly.setDuration(500);
        startAnimation(fly);
    }
}
