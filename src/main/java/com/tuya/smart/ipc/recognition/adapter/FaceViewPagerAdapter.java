/*
 * Shows each FacePhoto's picture as one pager page, building a new SimpleDraweeView for each page.
 * The view itself serves as the page key, so isViewFromObject compares by identity and destroyItem
 * removes that same view.
 */
package com.tuya.smart.ipc.recognition.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.ipc.recognition.bean.FacePhoto;

import java.util.List;

/**
 * The pictures of the faces waiting to be confirmed, one page each.
 */
public class FaceViewPagerAdapter extends PagerAdapter {
    private final Context context;
    private final List<FacePhoto> faces;

    public FaceViewPagerAdapter(Context context, List<FacePhoto> faces) {
        this.context = context;
        this.faces = faces;
    }

    @Override
    public int getCount() {
        return faces.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        SimpleDraweeView picture = new SimpleDraweeView(context);
        String path = faces.get(position).getPath();
        // A null path clears the image instead of being parsed.
        picture.setImageURI(path == null ? null : Uri.parse(path));
        container.addView(picture);
        return picture;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
