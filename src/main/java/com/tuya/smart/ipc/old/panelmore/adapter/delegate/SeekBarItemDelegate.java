/*
 * Shows a SeekBarItem from a mixed list of displayable items as a row holding a TouchSeekBar, and
 * reports the user's slider moves back by item id. isForViewType selects the rows,
 * onCreateViewHolder inflates the layout and hands the shared OnItemOperateListener to each
 * ViewHolder, and onBindViewHolder pushes the item into the holder. The holder keeps the last
 * bound item, so a progress change is reported under that item's id through onProgressChanged.
 */
package com.tuya.smart.ipc.old.panelmore.adapter.delegate;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.ipc.old.panelmore.R;
import com.tuya.smart.ipc.old.panelmore.adapter.OnItemOperateListener;
import com.tuya.smart.ipc.old.panelmore.adapter.item.IDisplayableItem;
import com.tuya.smart.ipc.old.panelmore.adapter.item.SeekBarItem;
import com.tuya.smart.ipc.old.panelmore.widget.TouchSeekBar;

import java.util.List;


public class SeekBarItemDelegate extends BaseListDelegate<List<IDisplayableItem>> {
    private LayoutInflater mInflater;
    /**
     * Shared by every ViewHolder this delegate creates; it is handed over when a holder is
     * created, not when it is bound.
     */
    private OnItemOperateListener mOnItemOperateListener;

    public SeekBarItemDelegate(Context context, OnItemOperateListener onItemOperateListener) {
        this.mInflater = LayoutInflater.from(context);
        this.mOnItemOperateListener = onItemOperateListener;
    }

    @Override
    protected boolean isForViewType(@NonNull List<IDisplayableItem> list, int i) {
        return list.get(i) instanceof SeekBarItem;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        return new ViewHolder(mInflater.inflate(R.layout.camera_recycle_item_seek_bar, viewGroup, false), mOnItemOperateListener);
    }

    @Override
    protected void onBindViewHolder(@NonNull List<IDisplayableItem> list, int i, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull List<Object> list1) {
        ViewHolder mHolder = (ViewHolder) viewHolder;
        mHolder.update((SeekBarItem) list.get(i));
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private TouchSeekBar mSeekBar;
        /**
         * Replaced on each update as the holder is recycled; the slider listener reads it when the
         * user moves the bar, so the id sent is that of the current row.
         */
        private SeekBarItem mItem;
        private OnItemOperateListener mOnItemOperateListener;

        public ViewHolder(View itemView, OnItemOperateListener onItemOperateListener) {
            super(itemView);
            mOnItemOperateListener = onItemOperateListener;
            mSeekBar = (TouchSeekBar) itemView.findViewById(R.id.camera_ring_volume_seekBar);
            mSeekBar.setOnProgressChangedListener(new TouchSeekBar.OnProgressChangedListener() {
                @Override
                public void onProgressChanged(View view, int progress) {
                    L.d("onProgressChanged","progress "+progress);
                    mOnItemOperateListener.onProgressChanged(mItem.getId(),progress);
                }
            });
        }

        public void update(SeekBarItem seekBarItem) {
            mItem  = seekBarItem;
            mSeekBar.setProgress(mItem.getProgress());
        }
    }
}
