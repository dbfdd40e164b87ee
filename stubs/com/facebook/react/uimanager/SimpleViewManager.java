// Stand-in for React Native (com.facebook.react): written from its callers in this app. Runs no JS.
package com.facebook.react.uimanager;

import android.view.View;

/** A view manager of views without children. */
public abstract class SimpleViewManager<T extends View> extends ViewManager<T, Object> {
}
