/*
 * Shows each TitleItem as a plain, non-interactive text row holding the item's title; it takes no
 * listener, and binding only sets the text.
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
import com.tuya.smart.ipc.old.panelmore.adapter.item.IDisplayableItem;
import com.tuya.smart.ipc.old.panelmore.adapter.item.TitleItem;

import java.util.List;


public class TitleItemDelegate extends BaseListDelegate<List<IDisplayableItem>> {

    private LayoutInflater mInflater;
    public TitleItemDelegate(Context context) {
        this.mInflater = LayoutInflater.from(context);
    }


    @Override
    protected boolean isForViewType(@NonNull List<IDisplayableItem> list, int i) {
        // Claims a position by item type alone; onBindViewHolder then casts that same element to
        // TitleItem.
        return list.get(i) instanceof TitleItem;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        return new ViewHolder(mInflater.inflate(R.layout.camera_recycle_item_title,viewGroup,false));
    }

    @Override
    protected void onBindViewHolder(@NonNull List<IDisplayableItem> list, int i, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull List<Object> list1) {
        ViewHolder mHolder = (ViewHolder) viewHolder;
        mHolder.update((TitleItem) list.get(i));
    }

    static class ViewHolder extends RecyclerView.ViewHolder{
        TextView tvTitle;
        public ViewHolder(View itemView) {
            super(itemView);
            // The inflated layout's root is the TextView itself, so no child lookup is needed, and
            // a root of any other type would make this cast throw.
            tvTitle = (TextView) itemView;
        }

        public void update(TitleItem item){
            // Only the text is set, so every other aspect of the row's look comes from the layout
            // and stays the same across recycled binds.
            tvTitle.setText(item.getTitle());
        }
    }
}
