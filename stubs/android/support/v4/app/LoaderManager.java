// Stand-in for the Android support library class android.support.v4.app.LoaderManager (not served by Maven Central): written from its
// callers in this app; hands each loader to the host activity's framework android.app.LoaderManager, which starts, delivers and stops it.
package android.support.v4.app;

import android.os.Bundle;
import android.support.v4.content.Loader;

public class LoaderManager {

    public interface LoaderCallbacks<D> {
        Loader<D> onCreateLoader(int id, Bundle args);

        void onLoadFinished(Loader<D> loader, D data);

        void onLoaderReset(Loader<D> loader);
    }

    private final android.app.LoaderManager framework;

    LoaderManager(android.app.LoaderManager framework) {
        this.framework = framework;
    }

    @SuppressWarnings("unchecked")
    public <D> Loader<D> initLoader(int id, Bundle args, final LoaderCallbacks<D> callback) {
        return (Loader<D>) framework.initLoader(id, args, new android.app.LoaderManager.LoaderCallbacks<D>() {
            @Override
            public android.content.Loader<D> onCreateLoader(int id, Bundle args) {
                // A loader that is not also an android.content.Loader throws ClassCastException
                // here.
                return (android.content.Loader<D>) callback.onCreateLoader(id, args);
            }

            @Override
            public void onLoadFinished(android.content.Loader<D> loader, D data) {
                callback.onLoadFinished((Loader<D>) loader, data);
            }

            @Override
            public void onLoaderReset(android.content.Loader<D> loader) {
                callback.onLoaderReset((Loader<D>) loader);
            }
        });
    }

    public void destroyLoader(int id) {
        framework.destroyLoader(id);
    }
}
