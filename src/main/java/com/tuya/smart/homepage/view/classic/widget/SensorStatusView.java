/*
 * Builds one line of text from an optional warning and a list of sensor readings, and hides the
 * view when there is nothing to show. The warning part uses the monitor's level and its timestamp,
 * formatted as a local time of day. Sensor parts follow, separated by two spaces, and are used
 * only while the device is online.
 */
package com.tuya.smart.homepage.view.classic.widget;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tuya.smart.homepage.R;
import com.tuya.smart.homepage.view.bean.MonitorUIBean;
import com.tuya.smart.homepage.view.bean.SensorUIBean;

import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * A row's warning, if the device raised one, and its sensor values while it is online.
 */
public class SensorStatusView extends TextView {

    public SensorStatusView(Context context) {
        super(context);
    }

    public SensorStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSensorData(MonitorUIBean monitor, List<SensorUIBean> sensors, int switchStatus, boolean online) {
        // Sensors count only when the device is online and the list has at least one entry, so an
        // offline device with sensors and no monitor ends up hidden.
        boolean showSensors = online && sensors != null && !sensors.isEmpty();
        if (monitor == null && !showSensors) {
            setVisibility(GONE);
            return;
        }
        StringBuilder text = new StringBuilder();
        if (monitor != null) {
            text.append(getContext().getString(R.string.homepage_dev_warning, monitor.getLevel(),
                    DateFormat.getTimeFormat(getContext()).format(new Date(monitor.getTimeStamp()))));
        }
        // When showSensors is false the loop runs over an empty list, so only the warning text
        // remains.
        for (SensorUIBean sensor : showSensors ? sensors : Collections.<SensorUIBean>emptyList()) {
            // The separator goes before every part except the first; for example, a warning plus
            // two sensors gives "W  A  B".
            if (text.length() > 0) {
                text.append("  ");
            }
            // A sensor without an icon contributes only its content; otherwise the text is icon, a
            // space, then content.
            text.append(TextUtils.isEmpty(sensor.getIcon()) ? "" : sensor.getIcon() + " ").append(sensor.getContent());
        }
        setText(text);
        setVisibility(VISIBLE);
    }
}
