/*
 * Lets the user finish a pairing. The presenter hands over the paired devices and the home's
 * rooms, and the adapter's rows are redrawn into a LinearLayout whenever its data change. Name and
 * room taps come back through the adapter's click listener. Room choices wait in mDevRooms until
 * Done, which either closes at once when no room was picked or passes the map to the presenter.
 */
package com.tuya.smart.tuyaconfig.base.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.adapter.DevConfigSuccessAdapter;
import com.tuya.smart.tuyaconfig.base.bean.DevConfigFacadeBean;
import com.tuya.smart.tuyaconfig.base.view.IBindDeviceSuccessView;
import com.tuya.smart.uispecs.component.loadingButton.LoadingButton;
import com.tuyasmart.stencil.base.fragment.BaseFragment;
import com.tuyasmart.stencil.global.model.ISuccessCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.BindDeviceSuccessPresenter;
import unnamed.GatewayDeviceTypePresenter;
import unnamed.ToastUtils;

/**
 * The pairing success page: the paired devices; a device's name renames it, its room chooses one of the home's
 * rooms; Done puts the devices into their rooms and closes the pairing (result 1014 closes the add-device hub too).
 * Its arguments may name the device ("gateway_id" of a gateway, "devId" of a sub-device); a gateway's Done opens its page.
 */
public class BindDeviceSuccessFragment extends BaseFragment implements IBindDeviceSuccessView,
        DevConfigSuccessAdapter.OnDeviceClickListener {
    protected Activity mActivity;
    protected BindDeviceSuccessPresenter mPresenter;
    protected DevConfigSuccessAdapter mAdapter;
    private LinearLayout mDevices;
    private LoadingButton mDone;
    private List<RoomBean> mRooms = new ArrayList<>();
    /**
     * Maps device id to chosen room id. Choosing again for the same device replaces the earlier
     * room, so each device ends up with at most one room.
     */
    private final HashMap<String, Long> mDevRooms = new HashMap<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.config_fragment_bind_success, container, false);
        mActivity = getActivity();
        mDevices = (LinearLayout) view.findViewById(R.id.ll_config_success_devices);
        mDone = (LoadingButton) view.findViewById(R.id.btn_config_done);
        mAdapter = new DevConfigSuccessAdapter(mActivity, this);
        // The observer is registered before the presenter exists, so a device list the presenter
        // hands over right away still reaches showDevices.
        mAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                showDevices();
            }
        });
        mDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no room picked there is nothing to send, so the page closes at once;
                // otherwise the presenter receives every pick.
                if (mDevRooms.isEmpty()) {
                    finishConfigDevsToRoom();
                } else {
                    mPresenter.addDevicesToRoom(mDevRooms);
                }
            }
        });
        initPresenter();
        return view;
    }

    protected void initPresenter() {
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        // Bundle.getString with a default falls back to devId when gateway_id is absent or null.
        // Arguments holding only devId "d1" give the presenter "d1", and no arguments at all give
        // null.
        mPresenter = new BindDeviceSuccessPresenter(mActivity, this, false, false, args.getString("gateway_id", args.getString("devId")));
    }

    private void showDevices() {
        // Every change rebuilds all rows from scratch with no view to reuse, so the page always
        // shows the adapter's current list.
        mDevices.removeAllViews();
        for (int i = 0; i < mAdapter.getCount(); i++) {
            mDevices.addView(mAdapter.getView(i, null, mDevices));
        }
    }

    @Override
    public void onNameClick(final DevConfigFacadeBean bean) {
        // The bean's name changes only after the presenter reports success, and the redraw then
        // goes through the data observer.
        mPresenter.rename(bean.getDevId(), bean.getName(), new ISuccessCallback() {
            @Override
            public void onSuccess(String name) {
                bean.setName(name);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onRoomClick(final DevConfigFacadeBean bean) {
        // The dialog items follow the order of mRooms, so the chosen index maps straight back to
        // its room. With no rooms loaded, the dialog lists nothing.
        String[] names = new String[mRooms.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = mRooms.get(i).getName();
        }
        new AlertDialog.Builder(mActivity).setTitle(R.string.config_choose_room)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mDevRooms.put(bean.getDevId(), mRooms.get(which).getRoomId());
                        mAdapter.setRoomName(bean.getDevId(), mRooms.get(which).getName());
                    }
                }).show();
    }

    @Override
    public void updateRoomList(List<RoomBean> rooms) {
        // A null list is stored as empty so that onRoomClick can read its size.
        mRooms = rooms == null ? new ArrayList<RoomBean>() : rooms;
    }

    @Override
    public void getRoomListFail(String error) {
        ToastUtils.showToast(mActivity, error);
    }

    @Override
    public void updateDevList(List<DevConfigFacadeBean> devices) {
        mAdapter.setData(devices);
    }

    @Override
    public void showButtonLoading(boolean loading) {
        mDone.setLoading(loading);
    }

    @Override
    public void finishConfigDevsToRoom() {
        // Only a gateway pairing, marked by is_gateway in the arguments, opens the gateway page
        // before this activity closes.
        if (getArguments() != null && getArguments().getBoolean("is_gateway")) {
            GatewayDeviceTypePresenter.startSmartGateway(mActivity, getArguments().getString("gateway_id"));
        }
        mActivity.setResult(1014);
        mActivity.finish();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends the presenter made in initPresenter when the view goes away.
        mPresenter.onDestroy();
    }

    @Override
    public String getPageName() {
        return "BindDeviceSuccessFragment";
    }
}
