/*
 * Builds the timer list page: onCreate derives the data points a timer may set from the intent and
 * hands them to a presenter made by the overridable createPresenter. List taps, long presses and
 * the add button go straight to that presenter. The presenter is also the adapter's switch
 * listener, and it drives the page back through the IAlarmListView methods, which only feed the
 * shared AlarmListAdapter. Subclasses change only createPresenter, so the list, the data point
 * derivation and the teardown in onDestroy stay common.
 */
package com.tuya.smart.panel.alarm.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.alarm.adapter.AlarmListAdapter;
import com.tuya.smart.panel.alarm.view.IAlarmListView;
import com.tuyasmart.stencil.base.activity.BaseActivity;
import com.tuyasmart.stencil.bean.AlarmDpBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import unnamed.AlarmListPresenter;

/**
 * The timers of a device (extras extra_gwid, extra_devid; extra_dp: only that data point, or a JSON list of data points):
 * add one, tap one to change it, turn it on or off, long-press to delete it. A timer sets the device's writable bool
 * and enum data points.
 */
public class AlarmActivity extends BaseActivity implements IAlarmListView {
    protected AlarmListPresenter presenter;
    private AlarmListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panel_activity_alarm);
        initToolbar();
        setTitle(R.string.panels_timers);
        setDisplayHomeAsUpEnabled();
        ListView list = findViewById(R.id.lv_alarm);
        // dpBeans runs before createPresenter, so a subclass's presenter receives the filtered
        // list; a null extra_dp means every writable bool or enum data point of the device.
        presenter = createPresenter(dpBeans(getIntent().getStringExtra("extra_devid"), getIntent().getStringExtra("extra_dp")));
        // The presenter is passed as the adapter's OnModifyTimerListener, so a flipped switch on a
        // row reaches it directly, not through this activity.
        adapter = new AlarmListAdapter(presenter);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItem returns the AlarmTimerBean shown at that row, and the presenter opens
                // the setting page for that bean.
                presenter.openSetting(adapter.getItem(position));
            }
        });
        list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                presenter.showDeleteDialog(adapter.getItem(position));
                // Returning true consumes the long press, so the short-click listener does not
                // also fire for it.
                return true;
            }
        });
        findViewById(R.id.btn_alarm_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.addAlarm();
            }
        });
    }

    /**
     * Reads extra_gwid and extra_devid again from the intent; subclasses override this to choose
     * another presenter for the same dps.
     */
    protected AlarmListPresenter createPresenter(List<AlarmDpBean> dps) {
        return new AlarmListPresenter(this, this, getIntent().getStringExtra("extra_gwid"),
                getIntent().getStringExtra("extra_devid"), "", dps);
    }

    /**
     * The data points a timer sets: the writable bool and enum ones (or the one asked for), each with its options; the
     * callers that send a JSON list of data points (the camera's settings) get those.
     */
    protected static List<AlarmDpBean> dpBeans(String devId, String onlyDpId) {
        // A value starting with '[' is parsed as a JSON array of AlarmDpBean and returned as is,
        // with no schema lookup or filtering; any other non-null value is a single data point id
        // to keep.
        if (onlyDpId != null && onlyDpId.startsWith("[")) {
            return JSON.parseArray(onlyDpId, AlarmDpBean.class);
        }
        List<AlarmDpBean> beans = new ArrayList<>();
        Map<String, SchemaBean> schema = TuyaHomeSdk.getDataInstance().getSchema(devId);
        // A null schema yields an empty list rather than null.
        if (schema == null) {
            return beans;
        }
        for (SchemaBean dp : schema.values()) {
            // Read-only points are skipped, and when one id is asked for, every point with another
            // id is skipped as well.
            if ("ro".equals(dp.getMode()) || onlyDpId != null && !onlyDpId.equals(dp.getId())) {
                continue;
            }
            AlarmDpBean bean = new AlarmDpBean();
            bean.setDpId(dp.getId());
            bean.setDpName(dp.getName());
            if ("bool".equals(dp.getSchemaType())) {
                // Keys and labels are index-aligned: key true shows as On and false as Off, and a
                // bean's realSelected indexes both lists.
                bean.setRangeKeys(new ArrayList<Object>(Arrays.asList(true, false)));
                bean.setRangeValues(new ArrayList<Object>(Arrays.asList("On", "Off")));
            } else if ("enum".equals(dp.getSchemaType())) {
                // The enum's property is a JSON object whose range array holds the options, and
                // the same list serves as keys and labels; for example, range ["low","high"] gives
                // keys low, high and the labels low, high.
                List<Object> range = new ArrayList<Object>(JSONObject.parseObject(dp.getProperty()).getJSONArray("range"));
                bean.setRangeKeys(range);
                bean.setRangeValues(range);
            } else {
                // Any other schema type is left out of the list.
                continue;
            }
            beans.add(bean);
        }
        return beans;
    }

    @Override
    public void update(List<AlarmTimerBean> timers) {
        adapter.setData(timers);
    }

    @Override
    public void delete(AlarmTimerBean timer) {
        // The adapter drops every row whose group id equals this timer's, not just this one
        // object.
        adapter.remove(timer);
    }

    @Override
    public void updateListSwitchButton(AlarmTimerBean timer) {
        // Redraws every row, so each switch is reset from its timer's status in getView.
        adapter.notifyDataSetChanged();
    }

    @Override
    public int getTitleColorSegment() {
        // Returns 0 when the extra is absent.
        return getIntent().getIntExtra("extra_title_background_color", 0);
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the base class finishes destroying the activity.
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public String getPageName() {
        return getClass().getSimpleName();
    }
}
