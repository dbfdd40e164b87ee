/*
 * Puts a SpaceItem in the list as a fixed, inflated row with no data bound to it; the item decides
 * only that the row appears, and the layout gives its look.
 */
package com.tuya.smart.ipc.old.panelmore.adapter.delegate;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tuya.smart.ipc.old.panelmore.R;
import com.tuya.smart.ipc.old.panelmore.adapter.item.IDisplayableItem;
import com.tuya.smart.ipc.old.panelmore.adapter.item.SpaceItem;

import java.util.List;


public class SpaceItemDelegate extends BaseListDelegate<List<IDisplayableItem>> {
    private LayoutInflater mInflater;

    public SpaceItemDelegate(Context context) {
        this.mInflater = LayoutInflater.from(context);
    }
    @Override
    protected boolean isForViewType(@NonNull List<IDisplayableItem> list, int i) {
        return list.get(i) instanceof SpaceItem;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        return new ViewHolder(mInflater.inflate(R.layout.camera_recycle_item_space, viewGroup, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull List<IDisplayableItem> list, int i, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull List<Object> list1) {

    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
