/*
 * Shows a light's settings as seek bars. LightOperatePresenter reveals and fills them through
 * showColor, showBrightness and showTemp, and a section it never asks for stays as the layout
 * leaves it. When save is tapped, the presenter reads the picked values back through the getters
 * and saves the task. showColor stores the max array, whose first two entries getValueHSV reports
 * beside the hue.
 */
package com.tuya.smart.scene.action.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.view.ILIghtView;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import unnamed.LightOperatePresenter;

/**
 * Sets a light action: the colour (its hue), the brightness and the colour temperature the light takes.
 */
public class LightOperateActivity extends BaseActivity implements ILIghtView {

    private LightOperatePresenter presenter;
    private SeekBar hue;
    private SeekBar brightness;
    private SeekBar temp;
    /**
     * The two maxima reported with the hue; both are 255 until showColor replaces them.
     */
    private int[] colourMax = {255, 255};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_light);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        hue = findViewById(R.id.sb_light_hue);
        brightness = findViewById(R.id.sb_light_brightness);
        temp = findViewById(R.id.sb_light_temp);
        presenter = new LightOperatePresenter(this, this);
        findViewById(R.id.btn_light_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.saveTask();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    public String getPageName() {
        return "LightOperateActivity";
    }

    @Override
    public void setTitleString(String title) {
        setTitle(title);
    }

    @Override
    public void showBrightness(int value, int max, int defaultValue) {
        findViewById(R.id.ll_light_brightness).setVisibility(View.VISIBLE);
        brightness.setMax(max);
        // The max is set before the progress because a SeekBar clamps its progress to the current
        // max.
        brightness.setProgress(value);
    }

    @Override
    public void showColor(float[] hsv, int[] max, int[] min) {
        findViewById(R.id.ll_light_colour).setVisibility(View.VISIBLE);
        colourMax = max;
        // The float hue is cut to a whole number, so 212.7 becomes 212; this bar's max is not
        // changed here.
        hue.setProgress((int) hsv[0]);
    }

    @Override
    public void showTemp(int value, int max, int min) {
        findViewById(R.id.ll_light_temp).setVisibility(View.VISIBLE);
        temp.setMax(max);
        temp.setProgress(value);
    }

    /** The hue picked, in full saturation and value. */
    @Override
    public float[] getPointHSV() {
        return new float[]{hue.getProgress(), 1f, 1f};
    }

    @Override
    public int[] getValueHSV() {
        // Example: hue 120 with a stored max of {1000, 1000} gives {120, 1000, 1000}.
        return new int[]{hue.getProgress(), colourMax[0], colourMax[1]};
    }

    @Override
    public int getBrightness() {
        return brightness.getProgress();
    }

    @Override
    public int getTemp() {
        return temp.getProgress();
    }
}
