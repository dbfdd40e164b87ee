package com.tuya.smart.cmera.uiview.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An icon button that shows it is waiting (half shown) until its result comes.
 */
public class LoadingImageViewButton extends ImageView {

    public LoadingImageViewButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only the alpha changes, so the button stays clickable while half shown. showImageView makes
     * it opaque again.
     */
    public void showLoading() {
        setAlpha(0.5f);
    }

    public void showImageView() {
        setAlpha(1.0f);
    }

    public void setImageSelected(boolean selected) {
        setSelected(selected);
    }
}
