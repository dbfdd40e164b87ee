/*
 * Fans each IHomeListView call out to a list of registered views, so the presenter can talk to one
 * view object while several screens listen. Views are registered with addView under a home id, and
 * a second registration for the same id is ignored. Most calls reach every registered view.
 * loadStart and both forms of showToast and showLoading reach only views whose isForeground is
 * true. updateData first passes rooms and items through the entry's room filter when it has one.
 */
package unnamed;

import com.tuya.smart.homepage.presenter.IRoomFilter;
import com.tuya.smart.homepage.view.api.IHomeListView;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.homepage.view.bean.RoomUIBean;

import java.util.ArrayList;
import java.util.List;

public class HomeListViewProxy implements IHomeListView {

    /**
     * Registration record holding the home id used as the key in addView, the view to forward to,
     * and an optional filter; a null filter means the view gets unfiltered data.
     */
    static class ViewEntry {
        long homeId;

        IHomeListView view;

        IRoomFilter filter;

        public IHomeListView getView() {
            return view;
        }

        public long getHomeId() {
            return homeId;
        }

        public void setHomeId(long homeId) {
            this.homeId = homeId;
        }

        public void setView(IHomeListView view) {
            this.view = view;
        }

        public IRoomFilter getFilter() {
            return filter;
        }

        public void setFilter(IRoomFilter filter) {
            this.filter = filter;
        }
    }

    /**
     * Entries in the order addView added them; forwarding follows this order, and nothing in this
     * class removes an entry.
     */
    private List<ViewEntry> entries = new ArrayList<>();

    /**
     * Linear search by home id; returns the first matching entry, or null when none matches.
     */
    private ViewEntry findEntry(long homeId) {
        for (ViewEntry entry : entries) {
            if (homeId == entry.getHomeId()) {
                return entry;
            }
        }
        return null;
    }

    public void addView(long homeId, IHomeListView view, IRoomFilter filter) {
        // The first registration for an id wins: addView(0, a, null) followed by addView(0, b, f)
        // keeps view a and silently drops b and f.
        if (findEntry(homeId) == null) {
            ViewEntry entry = new ViewEntry();
            entry.setHomeId(homeId);
            entry.setView(view);
            entry.setFilter(filter);

            entries.add(entry);
        }
    }

    @Override
    public void loadStart() {
        // Background views are skipped here, but loadFinish below reaches every view, so a view
        // that was hidden when loading started still gets the finish.
        for (ViewEntry entry : entries) {
            if (entry.getView().isForeground()) {
                entry.getView().loadStart();
            }
        }
    }

    @Override
    public void loadFinish() {
        for (ViewEntry entry : entries) {
                entry.getView().loadFinish();
        }
    }

    @Override
    public void showNetWorkTipView(int resId) {
        for (ViewEntry entry : entries) {
            entry.getView().showNetWorkTipView(resId);
        }
    }

    @Override
    public void hideNetWorkTipView() {
        for (ViewEntry entry : entries) {
            entry.getView().hideNetWorkTipView();
        }
    }

    @Override
    public void updateFamilyName(String familyName) {
        for (ViewEntry entry : entries) {
            entry.getView().updateFamilyName(familyName);
        }
    }

    @Override
    public void showUpdateBt(boolean show) {
        for (ViewEntry entry : entries) {
            entry.getView().showUpdateBt(show);
        }
    }

    @Override
    public void updateToolbar(boolean showHomeList) {
        for (ViewEntry entry : entries) {
            entry.getView().updateToolbar(showHomeList);
        }
    }

    @Override
    public void updateDashboard(boolean show) {
        for (ViewEntry entry : entries) {
            entry.getView().updateDashboard(show);
        }
    }

    @Override
    public void updateHeadPic() {
        for (ViewEntry entry : entries) {
            entry.getView().updateHeadPic();
        }
    }

    @Override
    public void onFamilyUpdated() {
        for (ViewEntry entry : entries) {
            entry.getView().onFamilyUpdated();
        }
    }

    @Override
    public void updateData(DevStyle devStyle, List<RoomUIBean> rooms, List<HomeItemUIBean> items) {
        for (ViewEntry entry : entries) {
            // The view receives whatever the entry's filterRooms and filterItems return for the
            // full lists; with a null filter the caller's lists go through unchanged.
            if (entry.getFilter() != null) {
                entry.getView().updateData(devStyle, entry.getFilter().filterRooms(rooms), entry.getFilter().filterItems(items));
            } else {
                entry.getView().updateData(devStyle, rooms, items);
            }
        }
    }

    @Override
    public void updateNoneDataByError() {
        for (ViewEntry entry : entries) {
            entry.getView().updateNoneDataByError();
        }
    }

    @Override
    public void clearUICache() {
        for (ViewEntry entry : entries) {
            entry.getView().clearUICache();
        }
    }

    @Override
    public void finishActivity() {
        for (ViewEntry entry : entries) {
            entry.getView().finishActivity();
        }
    }

    @Override
    public void showToast(String msg) {
        for (ViewEntry entry : entries) {
            // Toasts go only to foreground views, so a background screen never shows one.
            if (entry.getView().isForeground()) {
                entry.getView().showToast(msg);
            }
        }
    }

    @Override
    public void showToast(int resId) {
        for (ViewEntry entry : entries) {
            if (entry.getView().isForeground()) {
                entry.getView().showToast(resId);
            }
        }
    }

    @Override
    public void showLoading() {
        for (ViewEntry entry : entries) {
            if (entry.getView().isForeground()) {
                entry.getView().showLoading();
            }
        }
    }

    @Override
    public void showLoading(int resId) {
        for (ViewEntry entry : entries) {
            if (entry.getView().isForeground()) {
                entry.getView().showLoading(resId);
            }
        }
    }

    @Override
    public void hideLoading() {
        // Hiding is sent to every view, unlike showLoading, so a view that went to the background
        // while loading still clears its dialog.
        for (ViewEntry entry : entries) {
            entry.getView().hideLoading();
        }
    }

    /**
     * The proxy itself always reports foreground; the real foreground state comes from each
     * registered view, which the forwarding methods check themselves.
     */
    @Deprecated
    @Override
    public boolean isForeground() {
        return true;
    }
}
