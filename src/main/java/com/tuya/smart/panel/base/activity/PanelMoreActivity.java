/*
 * Runs the settings page of a device's or group's panel. createPresenter picks a group presenter,
 * a mesh presenter or a plain device presenter from the launch extras. The presenter pushes menu
 * items through updateItemList, and the plain device presenter also asks for third-party controls
 * that arrive through showAvailableThirdControl; show merges both into one list. Menu taps, the
 * remove button, activity results and the back key all go to the presenter, which ends the page
 * through exit, with a result, or through finishActivity.
 */
package com.tuya.smart.panel.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.bean.ThirdControlBean;
import com.tuya.smart.panel.base.view.IPanelMoreExtensionView;
import com.tuya.smart.panel.base.view.IPanelMoreView;
import com.tuya.smart.personal.base.adapter.MenuListAdapter;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuyasmart.stencil.base.activity.BaseActivity;
import com.tuyasmart.stencil.bean.IMenuBean;
import com.tuyasmart.stencil.bean.MenuBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.BlueMeshHelper;
import unnamed.DevPanelPresenter;
import unnamed.GroupMorePresenter;
import unnamed.MenuBeanConverter;
import unnamed.PanelMorePresenter;

/**
 * The settings page ("more") of a device's or group's panel: its menu by the panel's type (rename, room, share,
 * device info, firmware check, remove...), built by the device's presenter (DevPanelPresenter), a group's
 * (GroupMorePresenter) or a mesh device's (from the mesh module).
 */
public class PanelMoreActivity extends BaseActivity implements IPanelMoreView, IPanelMoreExtensionView {
    /**
     * Request code the launcher uses with startActivityForResult, so the calling activity can
     * match this page's result.
     */
    public static final int REQUEST_PANEL_MORE = 1007;
    private MenuListAdapter adapter;
    private PanelMorePresenter presenter;
    private List<MenuBean> items = new ArrayList<>();
    private List<ThirdControlBean> controls = new ArrayList<>();

    /** Opens the page for a panel; the panel hears a changed title or that it must close too. */
    public static void gotPanelMoreActivity(Activity activity, int type, String devId, String name, long groupId) {
        Intent intent = new Intent(activity, PanelMoreActivity.class);
        intent.putExtra("extra_panel_more_panel", type);
        intent.putExtra("extra_panel_dev_id", devId);
        intent.putExtra("extra_panel_name", name);
        intent.putExtra("extra_panel_group_id", groupId);
        // A groupId of -1 marks a device; any other value marks a group.
        intent.putExtra("extra_is_group", groupId != -1L);
        activity.startActivityForResult(intent, REQUEST_PANEL_MORE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panel_activity_more);
        initToolbar();
        setTitle(getIntent().getStringExtra("extra_panel_name"));
        setDisplayHomeAsUpEnabled();
        adapter = new MenuListAdapter(new MenuListAdapter.OnMenuClickListener() {
            @Override
            public void onMenuClick(MenuBean menuBean) {
                // A target starting with http opens as a web page, which is how third-party
                // control rows are recognised; any other target is parsed as a decimal menu action
                // id.
                String target = menuBean.getData().getTarget();
                if (target != null && target.startsWith("http")) {
                    presenter.openWebUrl(target);
                } else {
                    presenter.onMenuItemClick(Integer.parseInt(target));
                }
            }

            @Override
            public void onSwitchChanged(MenuBean menuBean, boolean isChecked) {
            }
        });
        ((ListView) findViewById(R.id.lv_panel_more)).setAdapter(adapter);
        // The adapter must already be set, since refreshItems can lead to updateItemList and show,
        // which write to it.
        presenter = createPresenter();
        presenter.refreshItems();
        final boolean group = getIntent().getBooleanExtra("extra_is_group", false);
        final int panel = getIntent().getIntExtra("extra_panel_more_panel", -1);
        // Type 5 is held as shared, which keeps the remove-device label and action even for a
        // group.
        final boolean shared = panel == 5;
        Button remove = findViewById(R.id.btn_panel_remove);
        // A non-shared group shows "dismiss group"; a device or a shared group shows "remove
        // device".
        remove.setText(group && !shared ? R.string.panels_dismiss_group : R.string.panels_remove_device);
        remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 4 always sends action_remove_share; otherwise a non-shared group dismisses,
                // and everything else sends action_unconnect.
                presenter.onMenuItemClick(panel == 4 ? R.id.action_remove_share
                        : group && !shared ? R.id.action_group_dismiss : R.id.action_unconnect);
            }
        });
    }

    /**
     * The group check comes first, so a group never reaches the device lookup. A BLE mesh device
     * falls back to the plain device presenter when the mesh helper returns null. Only the plain
     * device path asks for third-party controls, so the controls list stays empty on the other
     * paths.
     */
    private PanelMorePresenter createPresenter() {
        Intent intent = getIntent();
        if (intent.getBooleanExtra("extra_is_group", false)) {
            return new GroupMorePresenter(this, intent, this);
        }
        DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(intent.getStringExtra("extra_panel_dev_id"));
        if (device != null && device.isBleMesh()) {
            PanelMorePresenter mesh = BlueMeshHelper.createMeshMorePresenter(this, intent, this);
            if (mesh != null) {
                return mesh;
            }
        }
        DevPanelPresenter devPresenter = new DevPanelPresenter(this, intent, this);
        // The device presenter is initialised and asked for third-party controls here, before
        // onCreate calls refreshItems.
        devPresenter.initDevice();
        devPresenter.queryThirdControlList();
        return devPresenter;
    }

    @Override
    public void updateItemList(List<MenuBean> items) {
        // Either list may arrive first; each update re-merges both.
        this.items = items;
        show();
    }

    /** The third-party controls follow the menu; a tap opens the control's page. */
    @Override
    public void showAvailableThirdControl(List<ThirdControlBean> controls) {
        this.controls = controls;
        show();
    }

    private void show() {
        // A copy, so appending controls never changes the stored menu items.
        List<MenuBean> all = new ArrayList<>(items);
        ArrayList<IMenuBean> extra = new ArrayList<>();
        for (ThirdControlBean control : controls) {
            // Each control becomes a menu row titled with its remark and targeting its url, which
            // the click handler then recognises by the http prefix.
            extra.add(new IMenuBean(control.getRemark(), "1", control.getUrl()));
        }
        all.addAll(MenuBeanConverter.wrapMenuBeans(extra));
        adapter.setData(all);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of pages the presenter opened are forwarded to it.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    /** Back tells the panel a changed name. */
    @Override
    public void onBackPressed() {
        presenter.exitPanel();
    }

    @Override
    public void exit(int resultCode, Intent data) {
        // The result is set before finishing, so the launcher receives resultCode and data under
        // REQUEST_PANEL_MORE.
        setResult(resultCode, data);
        finish();
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the activity itself is torn down.
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public String getPageName() {
        return "PanelMoreActivity";
    }
}
