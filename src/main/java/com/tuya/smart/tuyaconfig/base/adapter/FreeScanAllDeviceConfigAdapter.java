/*
 * RecyclerView adapter that lists found devices by config name, each row a plain TextView created
 * in code. It reports a row click to the activate listener as the row's position. setData replaces
 * the contents with a copy of the given list.
 */
package com.tuya.smart.tuyaconfig.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.smart.tuyaconfig.base.bean.DeviceScanConfigBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The found devices, one row each; a click asks to activate the row's device.
 */
public class FreeScanAllDeviceConfigAdapter extends RecyclerView.Adapter<FreeScanAllDeviceConfigAdapter.Holder> {
    public interface OnItemActivateClickListener {
        void onItemActivate(View v, int position);
    }

    private final Context mContext;
    private final List<DeviceScanConfigBean> mData = new ArrayList<>();
    private OnItemActivateClickListener mListener;

    public FreeScanAllDeviceConfigAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<DeviceScanConfigBean> data) {
        // Copies the entries, so later changes to the caller's list do not reach the adapter until
        // setData runs again.
        List<DeviceScanConfigBean> copy = new ArrayList<>(data);
        mData.clear();
        mData.addAll(copy);
        notifyDataSetChanged();
    }

    public void setOnActivateListener(OnItemActivateClickListener listener) {
        mListener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is a bare TextView created in code, with no layout resource behind it.
        return new Holder(new TextView(mContext));
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        ((TextView) holder.itemView).setText(mData.get(position).getDeviceConfigName());
        // A fresh listener is set on each bind, so a recycled row reports the position it now
        // shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a click is ignored.
                if (mListener != null) {
                    mListener.onItemActivate(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
