// Stand-in for the Android support library class android.support.v7.util.DiffUtil (not served by Maven Central):
// written from its callers in this app; a changed list is handed on as a whole.
package android.support.v7.util;

import android.support.v7.widget.RecyclerView;

public class DiffUtil {

    public abstract static class Callback {
        public abstract int getOldListSize();

        public abstract int getNewListSize();

        public abstract boolean areItemsTheSame(int oldItemPosition, int newItemPosition);

        public abstract boolean areContentsTheSame(int oldItemPosition, int newItemPosition);
    }

    public static class DiffResult {
        public void dispatchUpdatesTo(RecyclerView.Adapter adapter) {
            // Rebinds everything, unlike the real per-item notifications.
            adapter.notifyDataSetChanged();
        }
    }

    public static DiffResult calculateDiff(Callback callback) {
        return new DiffResult();
    }
}
