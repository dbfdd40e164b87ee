/*
 * Pages a scene list into pairs for the home-page strip. resetData copies the scenes and tells the
 * pager to rebuild. Each page is a row of at most two name cells. A tap reports the scene's
 * position in the whole list to the listener.
 */
package com.tuya.smart.scene.ui.widget.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.ui.widget.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The strip of scenes shown on top ("show on the home page"): pages of two scenes; a tap hands the scene on.
 */
public class HomeScenePagerAdapter extends PagerAdapter {

    /** Told about a tapped scene (its position, the scene). */
    public interface GridItemClickListener {
        void onItemClick(int position, SmartSceneBean scene);
    }

    /**
     * Cells per page; both the page count and each page's index range derive from it.
     */
    private static final int PER_PAGE = 2;

    private final Context context;
    /**
     * The adapter's own copy, filled only through resetData.
     */
    private final List<SmartSceneBean> scenes = new ArrayList<>();
    private GridItemClickListener listener;

    public HomeScenePagerAdapter(Context context) {
        this.context = context;
    }

    public void resetData(List<SmartSceneBean> list) {
        scenes.clear();
        scenes.addAll(list);
        notifyDataSetChanged();
    }

    public void setGridItemClickListener(GridItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // Rounds the page count up. Five scenes give (5 + 1) / 2 = 3 pages, four give 2, none
        // gives 0.
        return (scenes.size() + PER_PAGE - 1) / PER_PAGE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int page) {
        LinearLayout cells = new LinearLayout(context);
        // Page p covers indices p*2 up to but not including min(size, (p+1)*2). With five scenes,
        // page 2 holds only index 4.
        for (int i = page * PER_PAGE; i < Math.min(scenes.size(), (page + 1) * PER_PAGE); i++) {
            // The index is into the whole list, not within the page.
            final int position = i;
            TextView cell = (TextView) LayoutInflater.from(context).inflate(R.layout.scene_item_home_scene, cells, false);
            cell.setText(scenes.get(i).getName());
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at tap time, so it may be set or changed after pages
                    // are built; with none set, taps do nothing.
                    if (listener != null) {
                        listener.onItemClick(position, scenes.get(position));
                    }
                }
            });
            cells.addView(cell);
        }
        container.addView(cells);
        // The page's layout is its own key, which isViewFromObject checks by identity.
        return cells;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page counts as changed, so after resetData the pager destroys and rebuilds all
        // pages with the new names.
        return POSITION_NONE;
    }
}
