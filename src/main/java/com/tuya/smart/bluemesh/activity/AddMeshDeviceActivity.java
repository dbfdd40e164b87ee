/*
 * Runs the mesh pairing screen. It reads the found devices from the intent, picks the plain or SIG
 * presenter, and then lets the presenter drive the page through the IAddMeshDeviceView callbacks.
 * Those callbacks show fragments, refill the list and close the page with a result. The list's
 * rows and the devices field stay in the same order, so a tapped row's position picks the device
 * handed to the rename dialog. The gateway flag is fixed in onCreate and decides whether a created
 * mesh leads to the Wi-Fi choice or straight back to scanning.
 */
package com.tuya.smart.bluemesh.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.smart.android.blemesh.bean.SigMeshSearchDeviceBean;
import com.tuya.smart.bluemesh.R;
import com.tuya.smart.bluemesh.bean.MeshUiBean;
import com.tuya.smart.bluemesh.view.IAddMeshDeviceView;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuyasmart.stencil.base.activity.BaseActivity;
import com.tuyasmart.stencil.event.type.MessageTipRequestEventModel;

import java.util.ArrayList;
import java.util.List;

import unnamed.AddMeshDevicePresenter;
import unnamed.DeviceConfigType;
import unnamed.SigMeshAddDevicePresenter;

/**
 * The mesh pairing page (route "meshConfig"): the found mesh devices join the home's mesh (a new one when the home
 * has none); the joined devices are listed and can be renamed, Done returns to the page that opened it.
 */
public class AddMeshDeviceActivity extends BaseActivity implements IAddMeshDeviceView {
    private AddMeshDevicePresenter presenter;
    /**
     * updateView replaces this list rather than merging into it, and the adapter rows are rebuilt
     * from it in the same order, so row N is always devices.get(N).
     */
    private ArrayList<MeshUiBean> devices = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView title;
    /** A mesh gateway: it gets the Wi-Fi first. */
    private boolean gateway;

    /** Opens the page for the devices the mesh header found (sourceType 1 mesh lights, 2 a mesh gateway). */
    public static void gotoAddMeshDeviceActivity(Context context, ArrayList<SearchDeviceBean> devices, int meshKind,
                                                 int sourceType, String helpUrl) {
        Intent intent = new Intent(context, AddMeshDeviceActivity.class);
        // No mesh_type extra is set here, so pages opened this way always take the plain
        // presenter; the list travels as search_devices, which foundDevices reads before anything
        // else.
        intent.putParcelableArrayListExtra("search_devices", devices);
        intent.putExtra("mesh_kind", meshKind);
        intent.putExtra("source_type", sourceType);
        intent.putExtra("helpUrl", helpUrl);
        context.startActivity(intent);
    }

    @Override
    public String getPageName() {
        return "AddMeshDeviceActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bluemesh_activity_add_device);
        title = findViewById(R.id.tv_mesh_add_title);
        ListView list = findViewById(R.id.lv_mesh_added);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        // Clicks can only arrive after onCreate has assigned presenter, so the listener can read
        // it when tapped.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                presenter.showRenameDialog(devices.get(position));
            }
        });
        findViewById(R.id.btn_mesh_add_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.finishConfig();
            }
        });
        // Only the exact value "sigmesh" picks the SIG presenter and the SIG bean class; a missing
        // extra means plain mesh.
        boolean sig = "sigmesh".equals(getIntent().getStringExtra("mesh_type"));
        ArrayList<SearchDeviceBean> found = foundDevices(sig);
        int sourceType = getIntent().getIntExtra("source_type", 1);
        presenter = sig ? new SigMeshAddDevicePresenter(this, this, found, sourceType)
                : new AddMeshDevicePresenter(this, this, found, sourceType);
        // True when the caller passed mesh_kind 2, or when exactly one device was found and its
        // vendor id in upper-case hex ends in "08". Because && binds tighter than ||, the size
        // check runs first and keeps get(0) off an empty list. Example: vendor id 0x1108 becomes
        // "1108", so a single such device counts as a gateway; two devices never do unless
        // mesh_kind is 2.
        gateway = getIntent().getIntExtra("mesh_kind", 1) == 2 || found.size() == 1
                && Integer.toHexString(found.get(0).getVendorId()).toUpperCase().endsWith("08");
        // This must run after presenter and gateway are set, because createMeshResult uses both.
        // When a mesh code already exists the next step starts at once; otherwise nothing here
        // starts it.
        if (!TextUtils.isEmpty(presenter.getMeshCode())) {
            createMeshResult(true);
        }
    }

    /** The found devices: from the mesh header, or the scan page's JSON list of SearchDeviceBean JSON. */
    private ArrayList<SearchDeviceBean> foundDevices(boolean sig) {
        // The parcelable list from gotoAddMeshDeviceActivity wins; the JSON extra is read only
        // when that extra is absent.
        ArrayList<SearchDeviceBean> found = getIntent().getParcelableArrayListExtra("search_devices");
        if (found != null) {
            return found;
        }
        found = new ArrayList<>();
        String data = getIntent().getStringExtra("data");
        if (data != null) {
            // A value starting with "[" is a JSON array whose items are JSON strings, one per
            // device; any other value is parsed as one device's JSON. Example: ["{..}","{..}"]
            // gives two beans. With neither extra present the list is empty.
            List<String> items = data.startsWith("[") ? JSON.parseArray(data, String.class) : java.util.Collections.singletonList(data);
            for (String item : items) {
                found.add(JSON.parseObject(item, sig ? SigMeshSearchDeviceBean.class : SearchDeviceBean.class));
            }
        }
        return found;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    public void localConfigFinish(ArrayList<DeviceBean> addedDevices) {
        findViewById(R.id.btn_mesh_add_done).setVisibility(View.VISIBLE);
    }

    @Override
    public void createMeshResult(boolean success) {
        // A gateway moves on to the Wi-Fi choice with the EZ type, any other device resumes
        // scanning, and a failure does nothing here.
        if (success && gateway) {
            presenter.showWifiChooseFragment(DeviceConfigType.EZ.getType());
        } else if (success) {
            presenter.resetScanState();
        }
    }

    @Override
    public void setRename(boolean rename) {
    }

    @Override
    public void updateView(ArrayList<MeshUiBean> devices, String titleText) {
        // A null list keeps the current one, so a title-only update still redraws the same rows;
        // an empty title leaves the title unchanged.
        if (devices != null) {
            this.devices = devices;
        }
        if (!TextUtils.isEmpty(titleText)) {
            title.setText(titleText);
        }
        // Clearing and then re-adding keeps the rows in the order of this.devices, which the click
        // handler relies on.
        adapter.clear();
        for (MeshUiBean bean : this.devices) {
            adapter.add(bean.getDeviceName());
        }
    }

    @Override
    public void finishActivity(Intent data, boolean success) {
        setResult(success ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
        finish();
    }

    @Override
    public void addFragmentWithDefaultAnimation(Fragment fragment) {
        // Uses add, not replace, so each fragment stacks over the earlier ones in the container;
        // commitAllowingStateLoss lets a presenter callback commit even after the state has been
        // saved.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_mesh_add_fragment, fragment).commitAllowingStateLoss();
    }

    @Override
    public void showBgViewWithoutAnimation() {
        findViewById(R.id.fl_mesh_add_fragment).setVisibility(View.VISIBLE);
    }

    @Override
    public void showMessageTip(MessageTipRequestEventModel model) {
        // The toast shows the bundle's string form.
        showToast(String.valueOf(model.getBundle()));
    }

    @Override
    public void hideMessageTip() {
    }

    @Override
    public void finishBackMode(int way) {
        // The way value is ignored: every back mode just closes the page, without setting a
        // result.
        finish();
    }

    @Override
    public void showSuccess(ArrayList<MeshUiBean> devices) {
        // Hides the fragment container, shows Done, then refills the list through updateView,
        // which keeps the old list when devices is null.
        findViewById(R.id.fl_mesh_add_fragment).setVisibility(View.GONE);
        findViewById(R.id.btn_mesh_add_done).setVisibility(View.VISIBLE);
        updateView(devices, null);
    }
}
