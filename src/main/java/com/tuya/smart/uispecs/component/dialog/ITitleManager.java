package com.tuya.smart.uispecs.component.dialog;

import android.view.View;

/**
 * The title part of a {@link unnamed.FamilyDialog}.
 */
public interface ITitleManager {
    View getTitleView();
}
