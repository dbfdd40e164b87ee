// Stand-in for the Android support library class android.support.v4.app.FragmentActivity (not served by Maven Central): a framework
// Activity that owns a support FragmentManager, moves its fragments along with its own lifecycle and hands results and permission
// answers to the fragment that asked for them.
package android.support.v4.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class FragmentActivity extends Activity {
    private final FragmentManager mFragments = new FragmentManager(this);
    private final Map<Integer, Fragment> mResultWho = new HashMap<>();
    private final Map<Integer, Fragment> mPermissionWho = new HashMap<>();
    private LoaderManager mLoaders;

    public FragmentManager getSupportFragmentManager() {
        return mFragments;
    }

    /** The activity's loaders, run by the framework's LoaderManager. */
    @SuppressWarnings("deprecation")
    public LoaderManager getSupportLoaderManager() {
        if (mLoaders == null) {
            mLoaders = new LoaderManager(getLoaderManager());
        }
        return mLoaders;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This stub always passes null state and never restores fragments from savedInstanceState;
        // the support library recreates them.
        mFragments.dispatchState(Fragment.CREATED);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mFragments.dispatchState(Fragment.STARTED);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mFragments.dispatchState(Fragment.RESUMED);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mFragments.dispatchState(Fragment.STARTED);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mFragments.dispatchState(Fragment.CREATED);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mFragments.dispatchState(Fragment.INITIALIZING);
    }

    /** Fragment.startActivityForResult lands here; the request code is remembered so the result goes back to that fragment. */
    public void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode) {
        // This stub has no check on requestCode; the support library throws
        // IllegalArgumentException above the lower 16 bits.
        if (requestCode < 0) {
            startActivity(intent);
            return;
        }
        mResultWho.put(requestCode, fragment);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment fragment = mResultWho.remove(requestCode);
        if (fragment != null && fragment.isAdded()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    void requestPermissionsFromFragment(Fragment fragment, String[] permissions, int requestCode) {
        mPermissionWho.put(requestCode, fragment);
        requestPermissions(permissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Fragment fragment = mPermissionWho.remove(requestCode);
        if (fragment != null && fragment.isAdded()) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
