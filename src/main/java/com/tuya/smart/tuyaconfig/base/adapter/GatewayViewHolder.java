package com.tuya.smart.tuyaconfig.base.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;

import com.tuya.smart.tuyaconfig.R;

/**
 * A row of the found gateways: the gateway's name and its "connect" button.
 */
public class GatewayViewHolder extends RecyclerView.ViewHolder {
    public TextView mName;
    public Button mActivateBtn;

    public GatewayViewHolder(View itemView) {
        super(itemView);
        // The ids come from config_item_gateway, which GatewayAdapter inflates.
        mName = (TextView) itemView.findViewById(R.id.tv_gateway_name);
        mActivateBtn = (Button) itemView.findViewById(R.id.btn_gateway_activate);
    }
}
