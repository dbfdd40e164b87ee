package com.tuya.smart.ipc.recognition.view;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * The page that deletes faces: its delete button (no listener: nothing selected) and its confirmation.
 */
public interface IFaceDeleteView {
    /**
     * A null listener leaves the button with no action: nothing is selected.
     */
    void setButton(View.OnClickListener listener, Drawable background);

    void showDeleteDialog();

    void closeActivity();
}
