/*
 * Adapter delegate for CheckItem rows: a title, a check mark shown only when the item is checked,
 * and dividers set by the item's place in its group. Tapping anywhere on the row asks
 * OnItemOperateListener to flip the state by passing the negation of the bound item's isChecked.
 * The click handler itself changes no views; the mark moves only when update runs again with new
 * data.
 */
package com.tuya.smart.ipc.old.panelmore.adapter.delegate;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.smart.ipc.old.panelmore.R;
import com.tuya.smart.ipc.old.panelmore.adapter.OnItemOperateListener;
import com.tuya.smart.ipc.old.panelmore.adapter.item.CheckItem;
import com.tuya.smart.ipc.old.panelmore.adapter.item.IDisplayableItem;

import java.util.List;

import unnamed.ViewVisibilityUtils;

public class CheckItemDelegate
        extends BaseListDelegate<List<IDisplayableItem>> {
    LayoutInflater mInflater;
    private OnItemOperateListener mOnItemOperateListener;

    public CheckItemDelegate(Context context, OnItemOperateListener listener) {
        mInflater = LayoutInflater.from(context);
        mOnItemOperateListener = listener;
    }

    @Override
    protected boolean isForViewType(@NonNull List<IDisplayableItem> items, int position) {

        // Matches by runtime type only.
        return items.get(position) instanceof CheckItem;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // The layout must contain iv_checked as an ImageView and menu_list_title as a TextView,
        // because the holder casts both.
        return new ViewHolder(mInflater.inflate(R.layout.camera_recycle_item_checkable, parent, false), mOnItemOperateListener);
    }

    @Override
    protected void onBindViewHolder(@NonNull List<IDisplayableItem> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.update((CheckItem) items.get(position));
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        View dividerStart;
        View dividerMid;
        View dividerEnd;
        ImageView mIvChecked;
        TextView mTvTitle;

       OnItemOperateListener mOnItemOperateListener;
        CheckItem mCheckItem;

        public ViewHolder(View itemView, OnItemOperateListener listener) {
            super(itemView);
            mOnItemOperateListener = listener;
            dividerStart = itemView.findViewById(R.id.menu_list_divider_start);
            dividerMid = itemView.findViewById(R.id.menu_list_divider_mid);
            dividerEnd = itemView.findViewById(R.id.menu_list_divider_end);
            mTvTitle = (TextView) itemView.findViewById(R.id.menu_list_title);
            mIvChecked = (ImageView) itemView.findViewById(R.id.iv_checked);
            // Reports the opposite of the bound state: a checked row sends onChecked(id, false),
            // an unchecked one sends true. A tap before the first bind is ignored because
            // mCheckItem is still null.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemOperateListener != null && mCheckItem != null) {
                        mOnItemOperateListener.onChecked(mCheckItem.getId(), !mCheckItem.isChecked());
                    }
                }
            });
        }

        public void update(CheckItem item) {
            // Kept for the row click handler, which needs the current id and checked state.
            mCheckItem = item;
            // All dividers are reset so a recycled holder loses its previous dividers. END then
            // shows both mid and end, START only start, MIDDLE only mid.
            dividerStart.setVisibility(View.GONE);
            dividerMid.setVisibility(View.GONE);
            dividerEnd.setVisibility(View.GONE);

            switch (item.getLocate()) {
                case START:
                    dividerStart.setVisibility(View.VISIBLE);
                    break;
                case MIDDLE:
                    dividerMid.setVisibility(View.VISIBLE);
                    break;
                case END:
                    dividerMid.setVisibility(View.VISIBLE);
                    dividerEnd.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;

            }
            // The mark's visibility is the only part of the row that reflects isChecked.
            if (item.isChecked()) {
                ViewVisibilityUtils.show(mIvChecked);
            } else {
                ViewVisibilityUtils.hide(mIvChecked);
            }
            // Set on every bind so a recycled row never shows a stale title.
            mTvTitle.setText(item.getTitle());
        }
    }
}
