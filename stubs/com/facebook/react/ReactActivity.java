// Stand-in for React Native (com.facebook.react): written from its callers in this app. Runs no JS.
package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;

/** An activity that shows a React app through its delegate. */
public abstract class ReactActivity extends Activity {
    private ReactActivityDelegate delegate;

    protected abstract String getMainComponentName();

    protected ReactActivityDelegate createReactActivityDelegate() {
        return new ReactActivityDelegate(this, getMainComponentName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        delegate = createReactActivityDelegate();
        delegate.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        delegate.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        delegate.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        delegate.onDestroy();
    }

    public final ReactInstanceManager getReactInstanceManager() {
        return delegate.getReactInstanceManager();
    }
}
