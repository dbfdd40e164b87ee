/*
 * Renders ButtonUpdateItem rows as one tappable TextView whose text colour is chosen per item. The
 * delegate claims a position when the item there is a ButtonUpdateItem and inflates
 * camera_recycle_item_btn_update. It binds by storing the item in the holder, then applying the
 * item's colour and button text. Taps report the bound item's id to the shared
 * OnItemOperateListener.
 */
package com.tuya.smart.ipc.old.panelmore.adapter.delegate;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.smart.ipc.old.panelmore.R;
import com.tuya.smart.ipc.old.panelmore.adapter.OnItemOperateListener;
import com.tuya.smart.ipc.old.panelmore.adapter.item.ButtonUpdateItem;
import com.tuya.smart.ipc.old.panelmore.adapter.item.IDisplayableItem;

import java.util.List;


public class BottonUpdateDelegate
        extends BaseListDelegate<List<IDisplayableItem>> {
    private LayoutInflater mInflater;
    /**
     * These three values are the components of the blue text colour; update passes them as
     * Color.rgb(104, 140, 204).
     */
    private final static int BULE_BLUE_VALUE = 204;
    private final static  int BLUE_RED_VALUE=104;
    private final static int  BLUE_GREEN_VALUE=140;
    private OnItemOperateListener mOnItemOperateListener;

    public BottonUpdateDelegate(Context context, OnItemOperateListener listener) {
        mInflater = LayoutInflater.from(context);
        mOnItemOperateListener = listener;
    }

    @Override
    protected boolean isForViewType(@NonNull List<IDisplayableItem> items, int position) {

        // The match is by runtime type, so subclasses of ButtonUpdateItem would also be rendered
        // here.
        return items.get(position) instanceof ButtonUpdateItem;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // The layout root must be a TextView, because the holder casts itemView directly.
        return new ViewHolder(mInflater.inflate(R.layout.camera_recycle_item_btn_update, parent, false), mOnItemOperateListener);
    }

    @Override
    protected void onBindViewHolder(@NonNull List<IDisplayableItem> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // The cast relies on isForViewType having matched this same position.
        viewHolder.update((ButtonUpdateItem) items.get(position));
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvButton;
        ButtonUpdateItem curItem;
        OnItemOperateListener mListener;

        public ViewHolder(View itemView, OnItemOperateListener listener) {
            super(itemView);
            mListener = listener;
            tvButton = (TextView) itemView;
            // The handler is installed once per holder and reads curItem at click time, so a
            // recycled holder reports the id of whichever item it was bound to last.
            tvButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onClick(curItem.getId());
                    }
                }
            });
        }

        public void update(ButtonUpdateItem item) {
            curItem = item;
            // Only BLUE and BLACK set a colour. Any other value keeps whatever colour this
            // recycled view already had.
            switch (item.getColor()){
                case BLUE:                    
                    tvButton.setTextColor(Color.rgb(BLUE_RED_VALUE,BLUE_GREEN_VALUE, BULE_BLUE_VALUE));
                    break;                                   
                case BLACK:                                  
                    tvButton.setTextColor(Color.BLACK);      
                    break;                                   
                default:break;
            }
            tvButton.setText(item.getBtText());
        }

    }

}
