package com.tuya.smart.uispecs.component.dialog;

import android.app.Dialog;
import android.view.View;

/**
 * The footer (buttons) of a {@link unnamed.FamilyDialog}; it is given the content whose value its buttons hand on.
 */
public interface IFooterManager {
    View getFooterView(Dialog dialog);

    void setContentManager(IContentManager contentManager);
}
