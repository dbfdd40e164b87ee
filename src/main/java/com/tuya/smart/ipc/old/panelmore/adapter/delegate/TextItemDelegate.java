/*
 * Renders each TextItem as a single clickable TextView showing the item's button text, and sends a
 * click back as the item's id through OnItemOperateListener.onClick. The delegate inflates the row
 * and passes the listener into the holder; each bind swaps in the current item, which the click
 * handler set up in the constructor then reads.
 */
package com.tuya.smart.ipc.old.panelmore.adapter.delegate;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.smart.ipc.old.panelmore.R;
import com.tuya.smart.ipc.old.panelmore.adapter.OnItemOperateListener;
import com.tuya.smart.ipc.old.panelmore.adapter.item.IDisplayableItem;
import com.tuya.smart.ipc.old.panelmore.adapter.item.TextItem;

import java.util.List;


public class TextItemDelegate extends BaseListDelegate<List<IDisplayableItem>> {
    private LayoutInflater mInflater;
    private OnItemOperateListener mOnItemOperateListener;

    public  TextItemDelegate(Context context,OnItemOperateListener onItemOperateListener) {
        this.mInflater = LayoutInflater.from(context);
        this.mOnItemOperateListener = onItemOperateListener;
    }


    @Override
    protected boolean isForViewType(@NonNull List<IDisplayableItem> list, int i) {
        return list.get(i) instanceof TextItem;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        return new ViewHolder(mInflater.inflate(R.layout.camera_recycle_item_text, viewGroup, false),mOnItemOperateListener);
    }

    @Override
    protected void onBindViewHolder(@NonNull List<IDisplayableItem> list, int i, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull List<Object> list1) {
        ViewHolder mHolder = (ViewHolder) viewHolder;
        mHolder.update((TextItem)list.get(i));
    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvButton;
        TextItem curItem;
        OnItemOperateListener mListener;

        public ViewHolder(View itemView, OnItemOperateListener listener) {
            super(itemView);
            mListener = listener;
            // The inflated root is itself the TextView, so the layout's root must be a TextView or
            // this cast throws ClassCastException.
            tvButton = (TextView) itemView;
            tvButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The id sent is that of the item from the most recent update, so a recycled
                    // row reports the item it now shows.
                    if (mListener != null) {
                        mListener.onClick(curItem.getId());
                    }
                }
            });
        }

        public void update(TextItem item) {
            curItem = item;
            tvButton.setText(curItem.getBtText());
        }
    }

}
