/*
 * RecyclerView adapter with one row per group of found devices, each row a vertical LinearLayout
 * built in code. A bind refills the row with one check box per device, tied to the bean's selected
 * flag, followed by an Add text. Ticking a box writes the bean's selected flag at once and then
 * tells the selection listener. Add reports the group's position to the add listener, which can
 * then read the flags of that group's beans.
 */
package com.tuya.smart.tuyaconfig.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.bean.DeviceScanConfigBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The devices the search found, one row per kind of pairing: each device with its check box, then the kind's Add button.
 */
public class ScanConfigFindDeviceAdapter extends RecyclerView.Adapter<ScanConfigFindDeviceAdapter.GroupHolder> {
    public interface OnDeviceAddSelectedListener {
        void onDeviceAddSelected(DeviceScanConfigBean deviceScanConfigBean);
    }

    public interface OnDeviceAddListener {
        void onDeviceAdd(View view, int position);
    }

    private final Context mContext;
    private final List<List<DeviceScanConfigBean>> mGroups = new ArrayList<>();
    private OnDeviceAddSelectedListener mSelectedListener;
    private OnDeviceAddListener mAddListener;

    public ScanConfigFindDeviceAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<List<DeviceScanConfigBean>> groups) {
        // Copies the outer list only; the group lists and beans stay shared, so check box changes
        // reach the caller's beans.
        List<List<DeviceScanConfigBean>> copy = new ArrayList<>(groups);
        mGroups.clear();
        mGroups.addAll(copy);
        notifyDataSetChanged();
    }

    public void setOnDeviceAddSelectedListener(OnDeviceAddSelectedListener listener) {
        mSelectedListener = listener;
    }

    public void setOnDeviceAddListener(OnDeviceAddListener listener) {
        mAddListener = listener;
    }

    @Override
    public GroupHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        return new GroupHolder(layout);
    }

    @Override
    public void onBindViewHolder(GroupHolder holder, final int position) {
        LinearLayout layout = (LinearLayout) holder.itemView;
        // Rows are recycled, so the earlier children are removed before the group is added again;
        // without this, a row would grow on every bind.
        layout.removeAllViews();
        for (final DeviceScanConfigBean bean : mGroups.get(position)) {
            CheckBox box = new CheckBox(mContext);
            box.setText(bean.getDeviceConfigName());
            // Set while the box has no listener yet, so restoring the state reports no change.
            box.setChecked(bean.isSelected());
            box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The bean is updated before the listener runs, so the listener sees the new
                    // state.
                    bean.setSelected(isChecked);
                    if (mSelectedListener != null) {
                        mSelectedListener.onDeviceAddSelected(bean);
                    }
                }
            });
            layout.addView(box);
        }
        TextView add = new TextView(mContext);
        add.setText(R.string.ty_add_device);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAddListener != null) {
                    // The position is the group's index, captured at bind time.
                    mAddListener.onDeviceAdd(v, position);
                }
            }
        });
        layout.addView(add);
    }

    @Override
    public int getItemCount() {
        return mGroups.size();
    }

    static class GroupHolder extends RecyclerView.ViewHolder {
        GroupHolder(View itemView) {
            super(itemView);
        }
    }
}
