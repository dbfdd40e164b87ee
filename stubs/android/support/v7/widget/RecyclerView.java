// Stand-in for the Android support library class android.support.v7.widget.RecyclerView (not served by Maven Central): written from
// its callers in this app. The framework's GridView does the work (layout, scrolling, reuse of item views); the adapter's view holders
// are made and bound through a ListAdapter bridge, and the layout manager sets the number of columns.
package android.support.v7.widget;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import java.util.Map;
import java.util.WeakHashMap;

public class RecyclerView extends GridView {

    public abstract static class ViewHolder {
        public final View itemView;
        int viewType;
        int adapterPosition = -1;

        /** The item's position in the adapter (camera area: the playback lists). */
        public final int getAdapterPosition() {
            // The last bound position; unlike the real class, it is not reset after a removal.
            return adapterPosition;
        }

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        private final DataSetObservable observable = new DataSetObservable();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public long getItemId(int position) {
            return View.NO_ID;
        }

        public int getItemViewType(int position) {
            return 0;
        }

        public void onBindViewHolder(VH holder, int position, java.util.List<Object> payloads) {
            onBindViewHolder(holder, position);
        }

        public final void notifyDataSetChanged() {
            observable.notifyChanged();
        }

        /** One item changed: the list binds its items again (camera area). */
        public final void notifyItemChanged(int position) {
            notifyDataSetChanged();
        }

        public final void notifyItemRangeRemoved(int positionStart, int itemCount) {
            // Rebinds the whole list; the real class updates only the removed range.
            observable.notifyChanged();
        }

        public final void notifyItemRemoved(int position) {
            observable.notifyChanged();
        }
    }

    public abstract static class LayoutManager {
        RecyclerView recyclerView;

        /** The list's child view at the index (camera area: the playback list). */
        public View getChildAt(int index) {
            return recyclerView == null ? null : recyclerView.getChildAt(index);
        }

        int getColumns() {
            return 1;
        }

        public abstract LayoutParams generateDefaultLayoutParams();

        /** How many item views the list holds now. */
        public int getChildCount() {
            return recyclerView == null ? 0 : recyclerView.getChildCount();
        }

        /** The adapter position of one of the list's item views. */
        public int getPosition(View view) {
            return recyclerView.getPositionForView(view);
        }

        public int getItemCount() {
            return recyclerView == null || recyclerView.getAdapter() == null ? 0 : recyclerView.getAdapter().getCount();
        }
    }

    public RecyclerView(Context context) {
        super(context);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setLayoutManager(LayoutManager layout) {
        layout.recyclerView = this;
        layoutManager = layout;
        setNumColumns(layout.getColumns());
    }

    public void setAdapter(final Adapter<? extends ViewHolder> adapter) {
        @SuppressWarnings("unchecked") final Adapter<ViewHolder> items = (Adapter<ViewHolder>) adapter;
        final Map<View, ViewHolder> holders = new WeakHashMap<>();
        final BaseAdapter bridge = new BaseAdapter() {
            @Override
            public int getCount() {
                return items.getItemCount();
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return items.getItemId(position);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                int type = items.getItemViewType(position);
                ViewHolder holder = convertView == null ? null : holders.get(convertView);
                if (holder == null || holder.viewType != type) {
                    holder = items.onCreateViewHolder(parent, type);
                    holder.viewType = type;
                    holders.put(holder.itemView, holder);
                }
                holder.adapterPosition = position;
                // Payloads are always empty here.
                items.onBindViewHolder(holder, position, java.util.Collections.emptyList());
                return holder.itemView;
            }
        };
        items.observable.registerObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                bridge.notifyDataSetChanged();
            }
        });
        super.setAdapter(bridge);
    }

    // ---- item decorations (the home page's dashboard) ----

    /** Spacing drawn around items; the list keeps them and lays its items out as a grid. */
    public abstract static class ItemDecoration {
        public void getItemOffsets(android.graphics.Rect outRect, View view, RecyclerView parent, State state) {
        }

        public void onDraw(android.graphics.Canvas c, RecyclerView parent, State state) {
        }
    }

    private final java.util.List<ItemDecoration> itemDecorations = new java.util.ArrayList<>();

    public void addItemDecoration(ItemDecoration decoration) {
        // Only stored: offsets and onDraw are never called, so decorations change nothing, unlike
        // the real class.
        itemDecorations.add(decoration);
    }

    // ---- the home page's lists ----

    /** What the decorations are given about the list. */
    public static class State {
    }

    /** Told when the list scrolls. */
    public abstract static class OnScrollListener {
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }

    /** Animates changed items; this list does not animate. */
    public abstract static class ItemAnimator {
    }

    private final ItemAnimator itemAnimator = new SimpleItemAnimator() {
    };
    private final java.util.List<OnScrollListener> scrollListeners = new java.util.ArrayList<>();

    public void removeItemDecoration(ItemDecoration decoration) {
        itemDecorations.remove(decoration);
    }

    public void addOnScrollListener(OnScrollListener listener) {
        scrollListeners.add(listener);
        // Takes over the GridView's own scroll listener, so one set through setOnScrollListener is
        // replaced.
        super.setOnScrollListener(scrollTeller);
    }

    /** Tells the scroll listeners how far the list moved (dy, down is positive). */
    private final android.widget.AbsListView.OnScrollListener scrollTeller = new android.widget.AbsListView.OnScrollListener() {
        private int offset;

        @Override
        public void onScrollStateChanged(android.widget.AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(android.widget.AbsListView view, int first, int visible, int total) {
            // AbsListView's scroll offset is in row-based units, not pixels, so dy is not the real
            // class's pixel distance.
            int dy = computeVerticalScrollOffset() - offset;
            offset += dy;
            for (OnScrollListener listener : new java.util.ArrayList<>(scrollListeners)) {
                listener.onScrolled(RecyclerView.this, 0, dy);
            }
        }
    };

    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public ItemAnimator getItemAnimator() {
        // Always the same inert animator; setItemAnimator below changes nothing.
        return itemAnimator;
    }

    public int getChildAdapterPosition(View child) {
        return getPositionForView(child);
    }

    @Override
    public int computeVerticalScrollOffset() {
        return super.computeVerticalScrollOffset();
    }

    @Override
    public int computeVerticalScrollExtent() {
        return super.computeVerticalScrollExtent();
    }

    @Override
    public int computeVerticalScrollRange() {
        return super.computeVerticalScrollRange();
    }

    /** A row's layout params with its margins. */
    public static class LayoutParams extends android.view.ViewGroup.MarginLayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }

    // ---- camera area: the playback list's layout ----

    private LayoutManager layoutManager;

    public LayoutManager getLayoutManager() {
        return layoutManager;
    }

    // ---- face recognition: the record lists set an animator (this list does not animate) ----

    public void setItemAnimator(ItemAnimator animator) {
    }
}
