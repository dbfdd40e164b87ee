/*
 * Shows the products of one group of the add-device hub and reports a tapped product to the
 * callback. Groups are held in a SparseArray keyed by the group's position. setCheckedPosition
 * copies the chosen group into the shown list, so a caller that selects group i on the left passes
 * the same i here.
 */
package com.tuya.smart.tuyaconfig.base.tynetall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.bean.DeviceTypeBean;
import com.tuya.smart.tuyaconfig.base.tynetall.interfaces.IHandClickCallBack;

import java.util.List;

/**
 * The products of the add-device hub's chosen group; a tap chooses one to pair.
 */
public class ConfigAllHandRightAdapter extends RecyclerView.Adapter<ConfigAllHandRightAdapter.ProductHolder> {
    private final Context context;
    /**
     * This is the caller's own list, emptied and refilled in place on each group change, so
     * anything else holding it sees the same contents.
     */
    private final List<DeviceTypeBean> products;
    private final SparseArray<List<DeviceTypeBean>> groups;
    private final IHandClickCallBack callBack;

    public ConfigAllHandRightAdapter(Context context, List<DeviceTypeBean> products,
                                     SparseArray<List<DeviceTypeBean>> groups, IHandClickCallBack callBack) {
        this.context = context;
        this.products = products;
        this.groups = groups;
        this.callBack = callBack;
    }

    /** Shows the products of the group at this position. */
    public void setCheckedPosition(int position) {
        products.clear();
        // A position with no entry leaves the list empty: position 5 in an array with three groups
        // gives zero rows, not an error.
        if (groups.get(position) != null) {
            products.addAll(groups.get(position));
        }
        notifyDataSetChanged();
    }

    @Override
    public ProductHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProductHolder(LayoutInflater.from(context).inflate(R.layout.config_item_hand_right, parent, false));
    }

    @Override
    public void onBindViewHolder(ProductHolder holder, int position) {
        // The bean is captured at bind time, so a tap hands over the product this row showed when
        // it was bound.
        final DeviceTypeBean bean = products.get(position);
        holder.name.setText(bean.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.rightClick(bean);
            }
        });
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    static class ProductHolder extends RecyclerView.ViewHolder {
        final TextView name;

        ProductHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv_config_product_name);
        }
    }
}
