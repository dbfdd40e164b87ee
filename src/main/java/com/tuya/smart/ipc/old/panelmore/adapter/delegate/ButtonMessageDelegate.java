/*
 * Adapter delegate for ButtonMessageItem rows. Each row has a title, a subtitle with an optional
 * trailing arrow, a status TextView acting as a toggle, and dividers chosen by the item's place in
 * its group. The holder keeps the bound item so its two click handlers can route events: tapping
 * the status view reports a switch-on, and tapping the row reports a click for clickable items.
 * Because holders are recycled between rows, binding first resets the dividers and the arrow
 * drawable before applying the new item.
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
import com.tuya.smart.ipc.old.panelmore.adapter.item.ButtonMessageItem;
import com.tuya.smart.ipc.old.panelmore.adapter.item.IDisplayableItem;

import java.util.List;

import unnamed.ServiceLocator;
import unnamed.ViewVisibilityUtils;

public class ButtonMessageDelegate
        extends BaseListDelegate<List<IDisplayableItem>> {
    private LayoutInflater mInflater;
    private OnItemOperateListener mOnItemOperateListener;

    public ButtonMessageDelegate(Context context, OnItemOperateListener listener) {
        mInflater = LayoutInflater.from(context);
        mOnItemOperateListener = listener;
    }

    @Override
    protected boolean isForViewType(@NonNull List<IDisplayableItem> items, int position) {

        // Matches by runtime type only.
        return items.get(position) instanceof ButtonMessageItem;
    }

    @Override
    protected void onBindViewHolder(@NonNull List<IDisplayableItem> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.update((ButtonMessageItem) items.get(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // The inflated layout must provide every id the holder looks up, including menu_tv_status
        // as a TextView.
        return new ViewHolder(mInflater.inflate(R.layout.camera_recycle_item_message_clickable, parent, false), mOnItemOperateListener);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        View dividerStart;

        View dividerMid;
        View dividerEnd;

        /**
         * Status view; its selected state distinguishes ON from OFF.
         */
        TextView mIvCheck;
        TextView mTvTitle;
        TextView mTvSubTitle;

        private ButtonMessageItem mbtnMessageitem;
        private OnItemOperateListener mOnItemOperateListener;

        public ViewHolder(View itemView, OnItemOperateListener listener) {
            super(itemView);
            mOnItemOperateListener = listener;
            dividerStart = itemView.findViewById(R.id.menu_list_divider_start);

            dividerMid = itemView.findViewById(R.id.menu_list_divider_mid);
            dividerEnd = itemView.findViewById(R.id.menu_list_divider_end);
            mIvCheck = (TextView) itemView.findViewById(R.id.menu_tv_status);
            mTvTitle = (TextView) itemView.findViewById(R.id.menu_list_title);
            mTvSubTitle = (TextView) itemView.findViewById(R.id.menu_list_sub_title);


            // Only an OFF item reports a check, and always with true. Tapping while ON does
            // nothing, so this view can switch a setting on but not off.
            mIvCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mbtnMessageitem != null && mOnItemOperateListener != null && mbtnMessageitem.getCheckStatus() == ButtonMessageItem.CHECK_STATUS.OFF) {
                        mOnItemOperateListener.onChecked(mbtnMessageitem.getId(), true);
                    }
                }
            });
            // Row taps are ignored unless the bound item is clickable, so non-clickable rows
            // render normally but report nothing.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mbtnMessageitem != null && mbtnMessageitem.isClickable() && mOnItemOperateListener != null) {
                        mOnItemOperateListener.onClick(mbtnMessageitem.getId());
                    }
                }
            });
        }

        public void update(ButtonMessageItem item) {
            mbtnMessageitem = item;
            // All dividers are cleared first so a recycled holder drops its previous item's
            // dividers. The switch then re-enables what the position needs: START shows one,
            // MIDDLE shows the mid divider, END shows both mid and end.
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

            // The arrow needs both flags; a clickable item with isShowArrow false gets none. The
            // else branch clears any arrow left on a recycled view.
            if (item.isClickable() && item.isShowArrow()) {
                mTvSubTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, ServiceLocator.getContext().getResources().getDrawable(R.drawable.arrow_more), null);
            } else {
                mTvSubTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }

            // ON and OFF both show the status view and differ only in its selected flag. NONE
            // hides it, which also removes its tap target.
            switch (item.getCheckStatus()) {
                case ON:
                    ViewVisibilityUtils.show((View) mIvCheck);
                    mIvCheck.setSelected(true);
                    break;
                case OFF:
                    ViewVisibilityUtils.show((View) mIvCheck);
                    mIvCheck.setSelected(false);
                    break;
                case NONE:
                    ViewVisibilityUtils.hideView(mIvCheck);
                    break;
            }
            // Text is set on every bind, so recycled rows never keep the old title or subtitle.
            mTvTitle.setText(item.getTitle());
            mTvSubTitle.setText(item.getSubTitle());
        }
    }
}
