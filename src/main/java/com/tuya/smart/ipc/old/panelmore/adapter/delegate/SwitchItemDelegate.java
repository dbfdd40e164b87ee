/*
 * Draws each SwitchItem as a row with a title, a SwitchButton and divider lines, and reports
 * toggles back by item id. onCreateViewHolder gives each holder the shared OnItemOperateListener;
 * onBindViewHolder passes the list item to update, which stores it, picks which dividers to show
 * from the item's locate value, and sets the title and switch state. The switch listener, set up
 * once in the holder constructor, reads whichever item was bound last, so a toggle is reported
 * under the current row's id.
 */
package com.tuya.smart.ipc.old.panelmore.adapter.delegate;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.tuya.smart.ipc.old.panelmore.R;
import com.tuya.smart.ipc.old.panelmore.adapter.OnItemOperateListener;
import com.tuya.smart.ipc.old.panelmore.adapter.item.IDisplayableItem;
import com.tuya.smart.ipc.old.panelmore.adapter.item.SwitchItem;
import com.tuya.smart.uispecs.component.SwitchButton;

import java.util.List;


/**
 * @desc 包含switch开关的item
 */

public class SwitchItemDelegate extends BaseListDelegate<List<IDisplayableItem>> {
    LayoutInflater mInflater;
    private OnItemOperateListener mOnItemOperateListener;

    public SwitchItemDelegate(Context context, OnItemOperateListener onItemOperateListener) {
        this.mInflater = LayoutInflater.from(context);
        this.mOnItemOperateListener = onItemOperateListener;
    }

    @Override
    protected boolean isForViewType(@NonNull List<IDisplayableItem> list, int i) {
        return list.get(i) instanceof SwitchItem;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        return new ViewHolder(mInflater.inflate(R.layout.camera_recycle_item_switch,viewGroup,false),mOnItemOperateListener);
    }

    @Override
    protected void onBindViewHolder(@NonNull List<IDisplayableItem> list, int i, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull List<Object> list1) {
            ViewHolder holder = (ViewHolder) viewHolder;
            holder.update((SwitchItem)list.get(i));
    }

    static class ViewHolder extends RecyclerView.ViewHolder{
        View dividerStart,dividerMid,dividerEnd;
        TextView mTvTitle;
        SwitchButton mSwitchButton;
        SwitchItem mSwitchItem;
        OnItemOperateListener mOnItemOperateListener;

        public ViewHolder(View itemView, OnItemOperateListener onItemOperateListener) {
            super(itemView);
            mOnItemOperateListener = onItemOperateListener;
            dividerStart = itemView.findViewById(R.id.menu_list_divider_start);
            dividerMid = itemView.findViewById(R.id.menu_list_divider_mid);
            dividerEnd = itemView.findViewById(R.id.menu_list_divider_end);
            mTvTitle = (TextView) itemView.findViewById(R.id.menu_list_title);
            mSwitchButton = (SwitchButton) itemView.findViewById(R.id.sb_switch);

            mSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // A toggle before the first update has no item to report, so it is dropped.
                    if (mOnItemOperateListener != null && mSwitchItem != null){
                        mOnItemOperateListener.onSwitched(mSwitchItem.getId(),isChecked);
                    }
                }
            });
        }

        public void update(SwitchItem switchitem){
            mSwitchItem = switchitem;
            // All three dividers are hidden first because holders are recycled: a row last bound
            // as END would otherwise keep its end divider when reused for a START item.
            dividerStart.setVisibility(View.GONE);
            dividerMid.setVisibility(View.GONE);
            dividerEnd.setVisibility(View.GONE);
            // START shows only the start divider, MIDDLE only the middle one, and END both middle
            // and end; any locate value not listed leaves all three hidden. getLocate must not
            // return null, since a switch on a null enum throws NullPointerException.
            switch (switchitem.getLocate()) {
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
            }

            mSwitchButton.setCheckedNoEvent(mSwitchItem.isOpen());
            mTvTitle.setText(mSwitchItem.getTitle());
        }
    }
}
