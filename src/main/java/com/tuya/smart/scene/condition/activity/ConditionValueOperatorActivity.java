/*
 * Edits a numeric condition: one button per comparison operator, a number field with its range,
 * and for weather an optional city row. The presenter drives the page through the view callbacks
 * for the title, operators, value range and location. The current operator is kept as the index of
 * the chosen button. Save parses the typed number and passes the operator index and the number to
 * the presenter. City picking goes out through the presenter and returns through onActivityResult.
 */
package com.tuya.smart.scene.condition.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.ShowValueBean;
import com.tuya.smart.scene.condition.view.IConditionValueOperatorView;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.util.List;

import unnamed.ConditionEditPresenter;

/**
 * A numeric condition (a device's value dp, or the temperature of a place): the operator and the value.
 */
public class ConditionValueOperatorActivity extends BaseActivity implements IConditionValueOperatorView {

    private ConditionEditPresenter presenter;
    private ViewGroup operators;
    private EditText value;
    private TextView location;
    /**
     * This is an index into the operator list last shown. It is 0 until a button is tapped or one
     * matches the preset.
     */
    private int operator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_operate);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        operators = findViewById(R.id.ll_operate_operators);
        value = findViewById(R.id.et_operate_value);
        location = findViewById(R.id.tv_operate_location);
        location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.chooseLocation();
            }
        });
        findViewById(R.id.btn_operate_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = value.getText().toString();
                int number;
                try {
                    // Empty text counts as 0. Text that is not an int, such as "12.5" or a number
                    // beyond int range, makes Save do nothing.
                    number = TextUtils.isEmpty(text) ? 0 : Integer.parseInt(text);
                } catch (NumberFormatException e) {
                    return;
                }
                presenter.onValueConfirmed(operator, number);
            }
        });
        // All view fields and listeners are set before the presenter is created, so any view
        // callback it makes can use them.
        presenter = new ConditionEditPresenter(this, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setToolBarTitle(String title) {
        setTitle(title);
    }

    @Override
    public void showOperatorsView(List<String> list, String chosen) {
        operators.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            final int index = i;
            Button button = new Button(this);
            button.setText(list.get(i));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    choose(index);
                }
            });
            operators.addView(button);
            // The button whose text equals the preset operator is chosen as it is added. With no
            // match, operator keeps its earlier value (0 at first), but no button shows as
            // selected.
            if (TextUtils.equals(list.get(i), chosen)) {
                choose(i);
            }
        }
    }

    private void choose(int index) {
        operator = index;
        // Only the chosen button is marked selected; the selection on every other button is
        // cleared.
        for (int i = 0; i < operators.getChildCount(); i++) {
            operators.getChildAt(i).setSelected(i == index);
        }
    }

    @Override
    public void showValueTypeView(ShowValueBean bean) {
        value.setVisibility(View.VISIBLE);
        value.setText(String.valueOf(bean.getCurrentValue()));
        TextView range = findViewById(R.id.tv_operate_range);
        range.setVisibility(View.VISIBLE);
        // Example: min 0, max 40 and unit "°C" show "0 - 40 °C". A null unit drops the trailing
        // part.
        range.setText(bean.getMinValue() + " - " + bean.getMaxValue() + (bean.getUnit() == null ? "" : " " + bean.getUnit()));
    }

    @Override
    public void showDisplayDataView() {
    }

    @Override
    public void showLocationView() {
        location.setVisibility(View.VISIBLE);
    }

    @Override
    public void setLocationCityName(String name) {
        location.setText(name);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    public String getPageName() {
        return "ConditionValueOperatorActivity";
    }
}
