/*
 * A horizontal row holding a thumbnail of a picture just taken and a text button to the photos
 * page, hidden until loadImage fills the thumbnail and shows the row. Callers reach the button
 * through getPhotoBtn, or through its id, to attach the click.
 */
package com.tuya.smart.cmera.uiview.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.camera.blackpanel.R;

/**
 * The picture just taken with a way to the local album ("Photos").
 */
public class PhotoLayout extends LinearLayout {
    private final ImageView mPicture;
    private final TextView mPhotoBtn;

    public PhotoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setVisibility(View.GONE);
        mPicture = new ImageView(context);
        // The 120 by 68 size is in pixels, not dp, so the thumbnail looks smaller on denser
        // screens.
        addView(mPicture, new LayoutParams(120, 68));
        mPhotoBtn = new TextView(context);
        mPhotoBtn.setId(R.id.camera_tv_goto_photos);
        mPhotoBtn.setText(R.string.ipc_panel_button_photos);
        addView(mPhotoBtn);
    }

    public View getPhotoBtn() {
        return mPhotoBtn;
    }

    public void loadImage(String url, String localPath) {
        // The local path is preferred. The url is used only when the path is null, and it is still
        // read as a file path.
        mPicture.setImageBitmap(BitmapFactory.decodeFile(localPath != null ? localPath : url));
        setVisibility(View.VISIBLE);
    }
}
