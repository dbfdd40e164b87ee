/*
 * Pages a ViewPager by room, where each page is a RecyclerView showing the devices that the
 * subclass's filter keeps for that room's id. mRoomList sets the page count and titles, and
 * mUIBeanList holds the full device list that each page is filtered from. mAdapterMap keeps one
 * list adapter per room id, created lazily and dropped when a page is destroyed or the style
 * changes. mDataCacheList links a pager position to its room id and RecyclerView so views can be
 * reused. updateHomeUIBeanData either rebuilds adapters and layout managers for a new style or
 * pushes freshly filtered data into the existing adapters.
 */
package com.tuya.smart.homepage.view.classic.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tuya.smart.homepage.R;
import com.tuya.smart.homepage.view.base.adapter.IHomeAdapter;
import com.tuya.smart.homepage.view.bean.IDevUIBean;
import com.tuya.smart.homepage.view.bean.RoomUIBean;
import com.tuya.smart.homepage.view.classic.utils.DevMultiDecoration;
import com.tuyasmart.stencil.adapter.CatchLinearLayoutManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import unnamed.DevStyle;
import unnamed.HomePagePresenter;
import unnamed.ServiceLocator;

public abstract class BaseRoomDevAdapter<T extends IDevUIBean> extends PagerAdapter {
    /**
     * The activity is held weakly, but mContext takes it from this reference once in the
     * constructor.
     */
    private final WeakReference<Activity> mWeakActivity;
    private final LayoutInflater mLayoutInflater;
    protected Context mContext;
    private List<DevListCache> mDataCacheList;
    /**
     * Keyed by room id, not by pager position, so a room keeps its adapter while its page exists.
     */
    protected LongSparseArray<RecyclerView.Adapter> mAdapterMap;
    private List<RoomUIBean> mRoomList;
    private List<T> mUIBeanList;
    private RecyclerView.OnScrollListener mOnScrollListener;
    protected DevStyle mType = DevStyle.TYPE_FEW;
    /**
     * Spacing is read at field initialization from the context held by ServiceLocator. It feeds
     * the grid decoration and the side paddings set in updateLayoutManagerAndAdapter.
     */
    int horizontal = ServiceLocator.getContext().getResources().getDimensionPixelOffset(R.dimen.dp_7);
    int vertical = ServiceLocator.getContext().getResources().getDimensionPixelOffset(R.dimen.dp_6);

    private DevMultiDecoration mDecoration = new DevMultiDecoration(vertical, horizontal);

    int multPadding=  ServiceLocator.getContext().getResources().getDimensionPixelOffset(R.dimen.dp_10);
    int fewPadding=  ServiceLocator.getContext().getResources().getDimensionPixelOffset(R.dimen.dp_6);

    public BaseRoomDevAdapter(Activity context) {
        mWeakActivity = new WeakReference<>(context);
        mContext = mWeakActivity.get();
        mLayoutInflater = LayoutInflater.from(mWeakActivity.get());
        mDataCacheList = new ArrayList<>();
        mAdapterMap = new LongSparseArray<>();
        mRoomList = new ArrayList<>();
        mUIBeanList = new ArrayList<>();

    }

    /**
     * Refreshes every room adapter in place without replacing any adapter or layout manager.
     */
    public void notifyContentDataChanged() {
        for (int i = 0; i < mAdapterMap.size(); i++) {
            mAdapterMap.valueAt(i).notifyDataSetChanged();
        }
    }

    /**
     * The listener is stored for pages created later and added to pages that already exist. An
     * earlier listener is not removed from existing pages.
     */
    public void setOnScrollListener(RecyclerView.OnScrollListener l) {
        mOnScrollListener = l;
        for (DevListCache cache : mDataCacheList) {
            if (cache.getRecyclerView() != null) {
                cache.getRecyclerView().addOnScrollListener(l);
            }
        }
    }

    public abstract void setPresenter(HomePagePresenter homePagePresenter);



    private RecyclerView getRecycleViewByIndex(int index) {
        DevListCache cache = getDataCacheByIndex(index);
        if (cache == null) {
            return null;
        }
        return cache.getRecyclerView();
    }

    /**
     * Linear scan. If several caches share an index, the last one wins; if none match, it returns
     * null.
     */
    private DevListCache getDataCacheByIndex(int index) {
        DevListCache cacheTemp = null;
        for (DevListCache cache : mDataCacheList) {
            if (cache.getIndex() == index) {
                cacheTemp = cache;
            }
        }
        return cacheTemp;
    }

    /**
     * A page that was never created yields false.
     */
    public boolean hasCurrentListOnTop(int index) {
        RecyclerView currentRecycleView = getRecycleViewByIndex(index);
        if (currentRecycleView != null && currentRecycleView.computeVerticalScrollOffset() <= 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Bottom means extent + offset >= range. For example, extent 800 + offset 1200 >= range 2000
     * gives true. A missing page gives false.
     */
    public boolean isSlideToBottom(int index) {
        boolean isSlideToBottom = false;
        RecyclerView currentRecycleView = getRecycleViewByIndex(index);
        if (currentRecycleView == null) {
            return isSlideToBottom;
        }
        isSlideToBottom = currentRecycleView.computeVerticalScrollExtent() + currentRecycleView.computeVerticalScrollOffset() >= currentRecycleView.computeVerticalScrollRange()
                ? true : false;
        return isSlideToBottom;

    }

    /**
     * mDataCacheList is kept, so existing page views remain available for reuse.
     */
    public void clear() {
        mAdapterMap.clear();
        mRoomList.clear();
        mUIBeanList.clear();
    }

    @Override
    public int getCount() {
        return mRoomList.size();
    }

    public void onDestroy() {
        if (mAdapterMap.size() != 0) {
            for (int i = 0; i < mAdapterMap.size(); i++) {
                // Each adapter is cast to IHomeAdapter, so any other adapter type here would throw
                // ClassCastException.
                IHomeAdapter adapter = ((IHomeAdapter) mAdapterMap.valueAt(i));
                adapter.onDestroy();
            }
        }
        mDataCacheList.clear();
        mAdapterMap.clear();
        mUIBeanList.clear();
        mWeakActivity.clear();
    }


    /**
     * Returns true and drops every cached adapter when the style changes, so the next lookups
     * regenerate adapters for the new style.
     */
    private boolean adapterTypePrepare(DevStyle type) {
        if (mType != type) {
            mType = type;
            mAdapterMap.clear();
            return true;
        }
        return false;
    }

    public abstract  List<T>filter(List<T>uiBeanList,long id);

    /**
     * Compares size first, then each element in order with equals, so the same rooms in a new
     * order count as a change. mRoomList is replaced only when something differs. The return value
     * tells the caller whether the room list changed.
     */
    public boolean updateRoomUIData(List<RoomUIBean> roomUIBeanList) {
        boolean updateFlag = mRoomList.size() != roomUIBeanList.size();
        if (!updateFlag) {
            for (int i = 0; i < mRoomList.size(); i++) {
                if (!roomUIBeanList.get(i).equals(mRoomList.get(i))) {
                    updateFlag = true;
                    break;
                }
            }
        }
        if (updateFlag) {
            mRoomList.clear();
            mRoomList.addAll(roomUIBeanList);
        }
        return updateFlag;
    }

    /**
     * Gets the adapter for a room id, or creates and caches one sized by the full unfiltered list.
     * Only an IHomeAdapter receives the filtered data.
     */
    private RecyclerView.Adapter updateRoomAdapter(List<T> uiBeanList, long id) {
        adapterTypePrepare(mType);
        RecyclerView.Adapter adapter = mAdapterMap.get(id);
        if (adapter == null) {
            adapter = generateListAdapter(uiBeanList.size(), id);
            mAdapterMap.put(id, adapter);

        }
        if (adapter instanceof IHomeAdapter) {
           ((IHomeAdapter) adapter).setData(filter(uiBeanList, id));
        }
        return adapter;
    }

    public  abstract  RecyclerView.Adapter  generateListAdapter(int size,long id);

    /**
     * When the style changed, mAdapterMap has just been emptied, so each cached page gets a new
     * adapter and layout manager. Otherwise each existing adapter only receives data filtered for
     * its room id.
     */
    public void updateHomeUIBeanData(List<T> uiBeanList, DevStyle type) {
        mUIBeanList.clear();
        mUIBeanList.addAll(uiBeanList);
        if (adapterTypePrepare(type)) {
            ListIterator<DevListCache> iterator = mDataCacheList.listIterator();

            while (iterator.hasNext()) {
                DevListCache cache = iterator.next();
                RecyclerView.Adapter adapter = updateRoomAdapter(mUIBeanList, cache.id);
                updateLayoutManagerAndAdapter(cache.recyclerView, adapter);
            }
        } else {
            for (int i = 0; i < mAdapterMap.size(); i++) {
                long id2 = mAdapterMap.keyAt(i);
                ((IHomeAdapter) mAdapterMap.valueAt(i)).setData(filter(uiBeanList, id2));

            }
        }
    }

    /**
     * A DeviceListMultiStyleAdapter gets a two-column grid with its span lookup and the spacing
     * decoration. The decoration is removed first so it is never added twice. Any other adapter
     * gets a linear layout, narrower padding and no decoration.
     */
    private void updateLayoutManagerAndAdapter(RecyclerView recyclerView, RecyclerView.Adapter adapter) {
        if (adapter instanceof DeviceListMultiStyleAdapter) {
            recyclerView.setPadding(multPadding,  0, multPadding, 0);
            GridLayoutManager gm = new GridLayoutManager(mContext, 2);
            gm.setSpanSizeLookup(((DeviceListMultiStyleAdapter) adapter).getSpanSizeLookupo());
            recyclerView.setLayoutManager(gm);
            recyclerView.removeItemDecoration(mDecoration);
            recyclerView.addItemDecoration(mDecoration);
        } else {
            recyclerView.setPadding(fewPadding, 0, fewPadding, 0);
            CatchLinearLayoutManager linearLayoutManager = new CatchLinearLayoutManager(mWeakActivity.get());
            recyclerView.removeItemDecoration(mDecoration);
            recyclerView.setLayoutManager(linearLayoutManager);
        }
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        RecyclerView.Adapter adapter;
        // The position must be within mRoomList, or get throws.
        long id = mRoomList.get(position).getId();
        adapter = updateRoomAdapter(mUIBeanList, id);
        // Caches are found by pager position, and that position may have shown another room
        // before, so the cached room id is moved to the current room.
        DevListCache cache = getDataCacheByIndex(position);
        RecyclerView multiChoiceStyleRecyclerView = cache != null ? cache.getRecyclerView() : null;
        if (cache != null && cache.getId2() != id) {
            cache.setId(id);
        }
        // A RecyclerView is inflated only when no cache exists for this position. It is tagged
        // with the room id so destroyItem can drop that room's adapter.
        if (multiChoiceStyleRecyclerView == null) {
            multiChoiceStyleRecyclerView = (RecyclerView) mLayoutInflater.inflate(R.layout.layout_family_home_dev_list, null);
            multiChoiceStyleRecyclerView.setContentDescription(mContext.getString(R.string.auto_test_homepage_devicelist));
            if (mOnScrollListener != null)
                multiChoiceStyleRecyclerView.addOnScrollListener(mOnScrollListener);
            multiChoiceStyleRecyclerView.setHasFixedSize(false);
            ((SimpleItemAnimator) multiChoiceStyleRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
            multiChoiceStyleRecyclerView.setTag(id);
            DevListCache multiChoiceStyleRecyclerViewCache = new DevListCache(position, id, multiChoiceStyleRecyclerView);
            mDataCacheList.add(multiChoiceStyleRecyclerViewCache);
        }
        updateLayoutManagerAndAdapter(multiChoiceStyleRecyclerView, adapter);
        // A reused view may still be attached, and adding a view that already has a parent throws
        // IllegalStateException.
        if (multiChoiceStyleRecyclerView.getParent() == null) {
            container.addView(multiChoiceStyleRecyclerView);
        }

        return multiChoiceStyleRecyclerView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes both the cache and the room's adapter, so instantiating this position again
        // builds a new view and adapter.
        DevListCache cache = getDataCacheByIndex(position);
        if (cache != null) {
            mDataCacheList.remove(cache);
        }
        RecyclerView view = cache == null ? null : cache.getRecyclerView();
        if (view != null) {
            container.removeView(view);
            if (view.getTag() != null && view.getTag() instanceof Long) {
                mAdapterMap.remove((Long) view.getTag());
            }
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mRoomList.get(position).getName();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return object == view;
    }

    /**
     * Links one pager position to the room id it shows and the RecyclerView that renders it.
     */
    class DevListCache {
        int index;
        long id;
        RecyclerView recyclerView;

        public int getIndex() {
            return index;
        }

        public long getId2() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public RecyclerView getRecyclerView() {
            return recyclerView;
        }

        public DevListCache(int index, long id, RecyclerView recyclerView) {
            this.index = index;
            this.id = id;
            this.recyclerView = recyclerView;
        }
    }

    /**
     * POSITION_NONE makes the ViewPager destroy and re-instantiate every page on
     * notifyDataSetChanged, so room and style changes always produce fresh pages.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

}
