/*
 * RecyclerView adapter for the gateways, one GwInfoBean per GatewayViewHolder row. Each row shows
 * the gateway's name and reports a click on its activate button as the row position. updateData
 * swaps in the caller's list.
 */
package com.tuya.smart.tuyaconfig.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.bean.GwInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The gateways found on the LAN, each with a button that activates it.
 */
public class GatewayAdapter extends RecyclerView.Adapter<GatewayViewHolder> {
    protected List<GwInfoBean> list = new ArrayList<>();
    private final Context context;
    private OnItemActivateClickListener mOnActivateListener;

    /** The activate button of a row was clicked. */
    public interface OnItemActivateClickListener {
        void onItemActivate(View view, int position);
    }

    public GatewayAdapter(Context context) {
        this.context = context;
    }

    public void setOnActivateListener(OnItemActivateClickListener listener) {
        this.mOnActivateListener = listener;
    }

    public void updateData(List<GwInfoBean> data) {
        // Keeps the caller's list, not a copy, so a caller holding the same list can index it by
        // the positions this adapter reports.
        list = data;
        notifyDataSetChanged();
    }

    @Override
    public GatewayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GatewayViewHolder(LayoutInflater.from(context).inflate(R.layout.config_item_gateway, parent, false));
    }

    @Override
    public void onBindViewHolder(GatewayViewHolder holder, final int position) {
        GwInfoBean bean = list.get(position);
        // Falls back to the hgw bean's gateway id only when the name is null; an empty name is
        // shown as it is.
        holder.mName.setText(bean.getName() != null ? bean.getName() : bean.getHgwBean().getGwId());
        // Only the button reports activation; a tap elsewhere on the row does nothing.
        holder.mActivateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the click is ignored.
                if (mOnActivateListener != null) {
                    mOnActivateListener.onItemActivate(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
