/*
 * Backs the dialog's device list with MeshAddDeviceBean rows, each shown as its name plus a text
 * for its adding state.
 */
package com.tuya.smart.bluemesh.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tuya.smart.bluemesh.R;
import com.tuya.smart.bluemesh.bean.MeshAddDeviceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The found mesh devices of the mesh dialog page, each with its adding state.
 */
public class MeshNewAddDeviceAdapter extends BaseAdapter {
    /**
     * These four states double as indexes into the string array in getView, so 0 to 3 must keep
     * this order.
     */
    public static final int ADD_DEVICE_WAIT = 0;
    public static final int ADD_DEVICE_TRYING = 1;
    public static final int ADD_DEVICE_SUCCESS = 2;
    public static final int ADD_DEVICE_FAIL = 3;

    private final Context context;
    private List<MeshAddDeviceBean> devices = new ArrayList<>();

    public MeshNewAddDeviceAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<MeshAddDeviceBean> devices) {
        // Holds the caller's list object rather than a copy; devices must not be null, since
        // getCount reads its size.
        this.devices = devices;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public MeshAddDeviceBean getItem(int position) {
        return devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when it is a TextView; otherwise it inflates simple_list_item_1,
        // whose root is a TextView.
        TextView view = convertView instanceof TextView ? (TextView) convertView
                : (TextView) View.inflate(context, android.R.layout.simple_list_item_1, null);
        MeshAddDeviceBean bean = devices.get(position);
        int[] states = {R.string.bluemesh_add_wait, R.string.bluemesh_add_trying, R.string.bluemesh_add_success,
                R.string.bluemesh_add_fail};
        // The status picks the label by index, so it must lie between 0 and 3. Example: status 2
        // gives "name · " followed by the success text.
        view.setText(bean.getName() + " · " + context.getString(states[bean.getStatus()]));
        return view;
    }
}
