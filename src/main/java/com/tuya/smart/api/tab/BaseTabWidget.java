package com.tuya.smart.api.tab;

import android.view.View;

/**
 * A tab that may take a click on its tab view for itself: a(view) returns true when it did.
 */
public abstract class BaseTabWidget implements ITabGetter {
    public abstract boolean a(View view);
}
