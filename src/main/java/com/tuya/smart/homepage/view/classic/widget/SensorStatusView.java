package com.tuya.smart.homepage.view.classic.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tuya.smart.homepage.view.bean.MonitorUIBean;
import com.tuya.smart.homepage.view.bean.SensorUIBean;

import java.util.List;

/**
 * A row's sensor values; shown while the device is online and has some.
 */
public class SensorStatusView extends TextView {

    public SensorStatusView(Context context) {
        super(context);
    }

    public SensorStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSensorData(MonitorUIBean monitor, List<SensorUIBean> sensors, int switchStatus, boolean online) {
        if (!online || sensors == null || sensors.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        StringBuilder text = new StringBuilder();
        for (SensorUIBean sensor : sensors) {
            if (text.length() > 0) {
                text.append("  ");
            }
            text.append(TextUtils.isEmpty(sensor.getIcon()) ? "" : sensor.getIcon() + " ").append(sensor.getContent());
        }
        setText(text);
        setVisibility(VISIBLE);
    }
}
