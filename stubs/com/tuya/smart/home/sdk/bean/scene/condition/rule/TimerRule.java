// Stand-in for the Tuya SDK's TimerRule (a schedule: time of day and repeat days): written from its callers in this app.
package com.tuya.smart.home.sdk.bean.scene.condition.rule;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TimerRule extends Rule {
    private final Map<String, Object> timer = new LinkedHashMap<>();

    private TimerRule(String timeZoneId, String loops, String time, String date) {
        timer.put("timeZoneId", timeZoneId);
        timer.put("loops", loops);
        timer.put("time", time);
        timer.put("date", date);
    }

    public static TimerRule newInstance(String timeZoneId, String loops, String time, String date) {
        return new TimerRule(timeZoneId, loops, time, date);
    }

    @Override
    public List<Object> toExpr() {
        List<Object> expr = new ArrayList<>();
        expr.add(timer);
        return expr;
    }
}
