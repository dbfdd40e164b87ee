/*
 * Adapter delegate for CheckClickItem rows, which combine a title, a subtitle with an optional
 * arrow, an ImageView check indicator and group dividers. It claims positions holding a
 * CheckClickItem and inflates camera_recycle_item_checkable_clickable. Binding resets, then
 * reapplies, the dividers, arrow and indicator. The holder keeps the bound item so its two
 * handlers route taps separately: the indicator reports onChecked only to switch an OFF item on,
 * and the rest of the row reports onClick only for clickable items.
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
import com.tuya.smart.ipc.old.panelmore.adapter.item.CheckClickItem;
import com.tuya.smart.ipc.old.panelmore.adapter.item.IDisplayableItem;

import java.util.List;

import unnamed.ServiceLocator;
import unnamed.ViewVisibilityUtils;

public class ClickStatusItemDelegate
        extends BaseListDelegate<List<IDisplayableItem>> {
    private LayoutInflater mInflater;
    private OnItemOperateListener mOnItemOperateListener;

    public ClickStatusItemDelegate(Context context, OnItemOperateListener listener) {
        mInflater = LayoutInflater.from(context);
        mOnItemOperateListener = listener;
    }

    @Override
    protected boolean isForViewType(@NonNull List<IDisplayableItem> items, int position) {

        // Selection is by runtime type of the item at this position.
        return items.get(position) instanceof CheckClickItem;
    }

    @Override
    protected void onBindViewHolder(@NonNull List<IDisplayableItem> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // The cast relies on isForViewType having matched this position.
        viewHolder.update((CheckClickItem) items.get(position));
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // The layout must provide iv_checked as an ImageView plus the title, subtitle and divider
        // ids used below.
        return new ViewHolder(mInflater.inflate(R.layout.camera_recycle_item_checkable_clickable, parent, false), mOnItemOperateListener);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        View dividerStart;

        View dividerMid;
        View dividerEnd;

        /**
         * Indicator whose selected state shows ON versus OFF.
         */
        ImageView mIvCheck;
        TextView mTvTitle;
        TextView mTvSubTitle;

        private CheckClickItem mCheckClickItem;
        private OnItemOperateListener mOnItemOperateListener;

        public ViewHolder(View itemView, OnItemOperateListener listener) {
            super(itemView);
            mOnItemOperateListener = listener;
            dividerStart = itemView.findViewById(R.id.menu_list_divider_start);

            dividerMid = itemView.findViewById(R.id.menu_list_divider_mid);
            dividerEnd = itemView.findViewById(R.id.menu_list_divider_end);
            mIvCheck = (ImageView) itemView.findViewById(R.id.iv_checked);
            mTvTitle = (TextView) itemView.findViewById(R.id.menu_list_title);
            mTvSubTitle = (TextView) itemView.findViewById(R.id.menu_list_sub_title);


            // Fires only when the bound status is OFF and always reports true. A tap while ON is
            // ignored, so the indicator cannot switch a setting off.
            mIvCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCheckClickItem != null && mOnItemOperateListener != null && mCheckClickItem.getCheckStatus() == CheckClickItem.CHECK_STATUS.OFF) {
                        mOnItemOperateListener.onChecked(mCheckClickItem.getId(), true);
                    }
                }
            });
            // Needs a bound, clickable item and a listener. Otherwise the tap is swallowed without
            // a callback.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCheckClickItem != null && mCheckClickItem.isClickable() && mOnItemOperateListener != null) {
                        mOnItemOperateListener.onClick(mCheckClickItem.getId());
                    }
                }
            });
        }

        public void update(CheckClickItem item) {
            mCheckClickItem = item;
            // Clearing all three dividers first keeps a recycled holder from showing its previous
            // item's lines. The switch then shows only what the locate value needs, for example
            // both mid and end for END.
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

            // The arrow appears only when the item is clickable and asks for an arrow. The else
            // branch removes an arrow left by an earlier binding.
            if (item.isClickable() && item.isShowArrow()) {
                mTvSubTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, ServiceLocator.getContext().getResources().getDrawable(R.drawable.arrow_more), null);
            } else {
                mTvSubTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }

            // ON and OFF both make the indicator visible and differ only in setSelected. NONE
            // hides it, so no check tap can reach the handler.
            switch (item.getCheckStatus()) {
                case ON:
                    ViewVisibilityUtils.show(mIvCheck);
                    mIvCheck.setSelected(true);
                    break;
                case OFF:
                    ViewVisibilityUtils.show(mIvCheck);
                    mIvCheck.setSelected(false);
                    break;
                case NONE:
                    ViewVisibilityUtils.hideView(mIvCheck);
                    break;
            }
            // Text is rewritten on every bind so recycled rows show this item's title and
            // subtitle.
            mTvTitle.setText(item.getTitle());
            mTvSubTitle.setText(item.getSubTitle());
        }
    }
}
