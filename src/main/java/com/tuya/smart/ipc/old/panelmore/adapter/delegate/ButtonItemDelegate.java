/*
 * Adapter delegate for ButtonItem rows. It claims positions that hold a ButtonItem and inflates
 * camera_recycle_item_button, whose root view is used as the button TextView. Binding sets the
 * item's button text. Clicks forward the id of the currently bound item to
 * OnItemOperateListener.onClick.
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
import com.tuya.smart.ipc.old.panelmore.adapter.item.ButtonItem;
import com.tuya.smart.ipc.old.panelmore.adapter.item.IDisplayableItem;

import java.util.List;


public class ButtonItemDelegate
        extends BaseListDelegate<List<IDisplayableItem>> {
    private LayoutInflater mInflater;
    private OnItemOperateListener mOnItemOperateListener;

    public ButtonItemDelegate(Context context, OnItemOperateListener listener) {
        mInflater = LayoutInflater.from(context);
        mOnItemOperateListener = listener;
    }

    @Override
    protected boolean isForViewType(@NonNull List<IDisplayableItem> items, int position) {

        // Selects this delegate purely by runtime type.
        return items.get(position) instanceof ButtonItem;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // The inflated root must be a TextView, because the holder casts itemView to one.
        return new ViewHolder(mInflater.inflate(R.layout.camera_recycle_item_button, parent, false), mOnItemOperateListener);
    }

    @Override
    protected void onBindViewHolder(@NonNull List<IDisplayableItem> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.update((ButtonItem) items.get(position));
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvButton;
        ButtonItem curItem;
        OnItemOperateListener mListener;

        public ViewHolder(View itemView, OnItemOperateListener listener) {
            super(itemView);
            mListener = listener;
            tvButton = (TextView) itemView;
            // The handler checks only the listener and reads curItem when the tap happens. It
            // depends on update having stored an item before the row is shown.
            tvButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onClick(curItem.getId());
                    }
                }
            });
        }

        public void update(ButtonItem item) {
            // Stored so the click handler reports this row's id, including after the holder is
            // recycled for another item.
            curItem = item;
            tvButton.setText(item.getBtText());
        }

    }

}
