/*
 * Adapts a list of MediaBean captures to grid cells. Each cell shows the file name and takes its
 * selected state from the bean. When mPictures is true, each cell also shows the file decoded as a
 * bitmap. Taps hand the very bean back to the listener, so selection changes made on it are
 * visible to whoever shares that object.
 */
package com.tuya.smart.ipc.localphotovideo.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.smart.ipc.localphotovideo.R;
import com.tuya.smart.ipc.localphotovideo.bean.MediaBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The album's grid: each capture with its name (a picture also with itself); a chosen one is marked.
 */
public class LocalMediaAdapter extends RecyclerView.Adapter<LocalMediaAdapter.MediaHolder> {

    public interface OnItemClickListener {
        void onClick(MediaBean bean);
    }

    private final Context mContext;
    private final OnItemClickListener mListener;
    private final boolean mPictures;
    private final List<MediaBean> mItems = new ArrayList<>();

    /**
     * Package-private: only classes in this package, such as the photo and video subclasses,
     * choose whether cells show pictures.
     */
    LocalMediaAdapter(Context context, OnItemClickListener listener, boolean pictures) {
        mContext = context;
        mListener = listener;
        mPictures = pictures;
    }

    /**
     * The items are copied into the adapter's own list, and a null list leaves it empty. The
     * MediaBean objects themselves are shared with the caller, not copied.
     */
    public void updateData(List<MediaBean> items) {
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
    }

    @Override
    public MediaHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MediaHolder(LayoutInflater.from(mContext).inflate(R.layout.camera_local_media_item, parent, false));
    }

    @Override
    public void onBindViewHolder(MediaHolder holder, int position) {
        final MediaBean bean = mItems.get(position);
        holder.name.setText(bean.getName());
        holder.itemView.setSelected(bean.isSelected());
        // Visibility is set on every bind because holders are reused across positions.
        holder.picture.setVisibility(mPictures ? View.VISIBLE : View.GONE);
        if (mPictures) {
            // The whole file is decoded at its full size for each bind.
            holder.picture.setImageBitmap(BitmapFactory.decodeFile(bean.getPath()));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener captures the bean bound at this moment, so a reused holder reports
                // its current item and not an earlier one.
                mListener.onClick(bean);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    static class MediaHolder extends RecyclerView.ViewHolder {
        final ImageView picture;
        final TextView name;

        MediaHolder(View itemView) {
            super(itemView);
            picture = itemView.findViewById(R.id.iv_local_media);
            name = itemView.findViewById(R.id.tv_local_media_name);
        }
    }
}
