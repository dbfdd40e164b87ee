// Stand-in for the Android support library class android.support.v4.content.Loader (not served by Maven Central): written from its
// callers in this app, which only pass it around. Every such loader is a framework android.content.Loader as well (see CursorLoader),
// so that the support LoaderManager can hand it to the framework's LoaderManager, which does the work.
package android.support.v4.content;

public interface Loader<D> {
}
