/*
 * Binds gateway rows on top of GatewayAdapter and marks each gateway as connected when its gateway
 * id appears in the current home's device list. Connected rows show the ty_connected text and pass
 * row clicks to the registered onZigbeeItemClickListener. Other rows show ty_connect and ignore
 * row clicks. Each bind queries the family service for the current home id and scans that home's
 * device list.
 */
package com.tuya.smart.tuyaconfig.base.adapter;

import android.content.Context;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.view.ViewGroup;

import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.tuyaconfig.R;

import java.util.List;

import unnamed.ServiceLocator;

public class GatewayListAdapter extends GatewayAdapter {
    /**
     * 接收传递过来的mContext
     */
    private Context mContext;

    //定义一个onZigbeeItemClickListener的接口
    public interface onZigbeeItemClickListener {

        /**
         * 已连接的网关被点击
         *
         * @param v        item view
         * @param position position
         */
        void onItemClick(View v, int position);
    }

    //声明一个onZigbeeItemClickListener对象
    private onZigbeeItemClickListener mOnZigbeeItemClickListener;


    /**
     * @param context 传递过来的context
     */
    public GatewayListAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public GatewayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Delegates unchanged, so row layout and holder creation come entirely from
        // GatewayAdapter.
        return super.onCreateViewHolder(parent, viewType);
    }

    @RequiresApi(api = 4)
    @Override
    public void onBindViewHolder(GatewayViewHolder holder, final int position) {
        // The base class binds the common row content first; this method then overrides only the
        // button text and the click handling.
        super.onBindViewHolder(holder, position);
        // Computed once per bind and captured by the click handler, so a row keeps its connected
        // state from bind time until it is rebound.
        final boolean finalIsWifiOnline = isConnected(list.get(position).getHgwBean().getGwId());
        if (finalIsWifiOnline) {
            holder.mActivateBtn.setText(R.string.ty_connected);
        } else {
            holder.mActivateBtn.setText(R.string.ty_connect);
        }

        holder.mActivateBtn.setContentDescription(mContext.getString(R.string.auto_test_zigbee_gateway_add));
        //判断是否设置了监听器
        if (mOnZigbeeItemClickListener != null) {
            //为ViewHolder指定的布局设置监听器
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks on rows whose gateway is not in the current home are swallowed.
                    if (finalIsWifiOnline) {
                        mOnZigbeeItemClickListener.onItemClick(v, position);
                    }
                }
            });
        }

    }

    /**
     * 网关是否已在当前家庭的设备列表中
     */
    private boolean isConnected(String gwId) {
        AbsFamilyService familyService = (AbsFamilyService) ServiceLocator.findService(AbsFamilyService.class.getName());
        long currentHomeId = familyService.getCurrentHomeId();
        List<DeviceBean> deviceBeens = TuyaHomeSdk.getDataInstance().getHomeDeviceList(currentHomeId);
        // A linear scan comparing device ids with equals; an empty home device list gives false.
        for (DeviceBean device : deviceBeens) {
            if (device.getDevId().equals(gwId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Rows bound before this call get no click handler until they are rebound, because
     * onBindViewHolder attaches one only when a listener is already set.
     */
    public void setOnItemClickListener(onZigbeeItemClickListener setOnZigbeeItemClickListener) {
        this.mOnZigbeeItemClickListener = setOnZigbeeItemClickListener;
    }

}
