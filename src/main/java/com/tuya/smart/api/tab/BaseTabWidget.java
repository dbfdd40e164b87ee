package com.tuya.smart.api.tab;

import android.view.View;

/**
 * A tab that may take a click on its tab view for itself, answering true when it did.
 */
public abstract class BaseTabWidget implements ITabGetter {
    /**
     * True keeps the click for this tab; false leaves it to the bar.
     */
    public abstract boolean interceptTabClick(View view);
}
