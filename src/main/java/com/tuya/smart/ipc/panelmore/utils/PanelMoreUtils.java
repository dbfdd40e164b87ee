package com.tuya.smart.ipc.panelmore.utils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.ipc.panelmore.bean.CameraMotionDesignatedScreenBean;
import com.tuyasmart.stencil.bean.AlarmDpBean;

import java.util.Arrays;

/**
 * Helpers of the camera settings pages.
 */
public class PanelMoreUtils {

    /** A switch data point for the timer page: on (true) and off (false) with their names, the current one selected. */
    public static AlarmDpBean alarmParam(String dpId, String title, String onText, String offText, int selected) {
        JSONObject bean = new JSONObject();
        bean.put("dpId", dpId);
        bean.put("dpName", title);
        // The two lists pair by position: true goes with onText and false with offText.
        bean.put("rangeKeys", Arrays.asList(true, false));
        bean.put("rangeValues", Arrays.asList(onText, offText));
        bean.put("selected", selected);
        // The keys must match AlarmDpBean's property names for the conversion to fill them.
        return bean.toJavaObject(AlarmDpBean.class);
    }

    /**
     * A rectangle of the preview (pixels of the view) as the camera's region: percents of the picture. The view is
     * scaleX by scaleY of the picture's wRatio by hRatio.
     */
    public static CameraMotionDesignatedScreenBean.Region nativeToRegion(int left, int top, int width, int height,
                                                                         float scaleX, float scaleY, float wRatio, float hRatio) {
        CameraMotionDesignatedScreenBean.Region region = new CameraMotionDesignatedScreenBean.Region();
        // x and width use the horizontal scale, and y and height the vertical one.
        region.setX(percent(left, scaleX * wRatio));
        region.setY(percent(top, scaleY * hRatio));
        region.setXlen(percent(width, scaleX * wRatio));
        region.setYlen(percent(height, scaleY * hRatio));
        return region;
    }

    private static int percent(int pixels, float whole) {
        // For example, 150 pixels over a scale of 1.5 times a ratio of 200 gives 150*100/300 = 50.
        // Results are clamped to 0..100. A zero whole gives 100 for positive pixels and 0 for zero
        // pixels.
        return Math.max(0, Math.min(100, Math.round(pixels * 100f / whole)));
    }
}
