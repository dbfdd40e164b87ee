package com.tuya.smart.uispecs.component.dialog;

import android.app.Dialog;
import android.view.View;

/**
 * The content part of a {@link unnamed.FamilyDialog}: its view, and the value the user chose in it.
 */
public interface IContentManager {
    /**
     * The dialog may be null: ContentViewpagerManager passes null for its pages.
     */
    View getContentView(Dialog dialog);

    Object getValue();
}
