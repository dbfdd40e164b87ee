/*
 * Pages through a list of picture URLs in a ViewPager. Each page is a zoomable view, created on
 * demand in instantiateItem and removed again in destroyItem. That view is also the page's key
 * object, which isViewFromObject matches by identity.
 */
package com.tuya.smart.personal.base.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.tuya.smart.personal.weiget.draweeview.ZoomableDraweeViewSupport;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of the picture pager: one zoomable picture a URL.
 */
public class PicsAdapter extends PagerAdapter {
    private List<String> urls = new ArrayList<>();

    public void setData(List<String> urls) {
        // Stores the given list itself, not a copy.
        this.urls = urls;
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ZoomableDraweeViewSupport picture = new ZoomableDraweeViewSupport(container.getContext());
        picture.setImageURI(urls.get(position));
        // MATCH_PARENT in both directions makes each picture fill its whole page.
        container.addView(picture, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return picture;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
