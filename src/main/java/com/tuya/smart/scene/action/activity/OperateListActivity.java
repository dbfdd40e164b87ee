/*
 * Picks the value of one function for an action, driven by OperateListPresenter. The presenter
 * decides which controls appear: showChooseList for fixed values, showNumPicker and
 * showOperateList for a number and a comparison operator, and showLocation for a city. onCreate
 * gets the presenter from createPresenter, so subclasses can supply their own, and skips setting
 * up the controls when saveTask returns true. On save the presenter reads the picks back through
 * getChoose, getOperater and isCityEmpty, and then onSaved runs.
 */
package com.tuya.smart.scene.action.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.view.IOperateListView;
import com.tuya.smart.scene.base.bean.OperateBean;
import com.tuya.smart.scene.base.widget.SceneRows;
import com.tuyasmart.stencil.base.activity.BaseActivity;
import com.tuyasmart.stencil.bean.PlaceFacadeBean;

import java.util.List;

import unnamed.OperateListPresenter;
import unnamed.ToastUtils;

/**
 * Picks the value of an action's function: one of its values, or a number in its range.
 */
public class OperateListActivity extends BaseActivity implements IOperateListView {

    protected OperateListPresenter presenter;
    private ViewGroup choices;
    private ViewGroup operators;
    private EditText value;
    private TextView location;
    /**
     * Key of the last tapped choice row; null until a row is tapped.
     */
    private Object chosen;
    /**
     * Index of the selected operator button; 0 until one is picked.
     */
    private int operator;
    private int scale;

    protected OperateListPresenter createPresenter() {
        return new OperateListPresenter(this, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_operate);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        choices = findViewById(R.id.ll_operate_choices);
        operators = findViewById(R.id.ll_operate_operators);
        value = findViewById(R.id.et_operate_value);
        location = findViewById(R.id.tv_operate_location);
        location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.openLocationChooser();
            }
        });
        findViewById(R.id.btn_operate_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onConfirm();
                // Runs after onConfirm; subclasses override onSaved to change what happens once
                // the value is saved.
                onSaved();
            }
        });
        // Created after the listeners are attached; they use it only when tapped, by which time it
        // is set.
        presenter = createPresenter();
        // A true result from saveTask means no picker is needed, so the controls are not set up.
        if (!presenter.saveTask()) {
            presenter.setupOperateView();
        }
    }

    /** The value was saved: the page closes. */
    protected void onSaved() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    public String getPageName() {
        return getClass().getSimpleName();
    }

    @Override
    public void setBarTitle(String title) {
        setTitle(title);
    }

    @Override
    public void hideFinishMenu() {
        findViewById(R.id.btn_operate_save).setVisibility(View.GONE);
    }

    @Override
    public void showChooseList(List<OperateBean> beans) {
        choices.removeAllViews();
        for (final OperateBean bean : beans) {
            // The mark comes from the bean's own choose flag rather than from chosen, so it
            // changes only when the presenter redraws the list.
            String mark = bean.isChoose() ? "\u2713" : "";
            // Appends the virtual value after a space when there is one: title Mode with virtual
            // value 2 shows "Mode 2".
            String title = bean.getTitle() + (bean.getVirtualValue() == null ? "" : " " + bean.getVirtualValue());
            SceneRows.add(choices, title, mark, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Recorded before the presenter call, so getChoose already sees the new key
                    // during onItemClick.
                    chosen = bean.getKey();
                    presenter.onItemClick(bean);
                }
            });
        }
    }

    @Override
    public void showNumPicker(int max, int min, int step, int scale) {
        this.scale = scale;
        value.setVisibility(View.VISIBLE);
        TextView range = findViewById(R.id.tv_operate_range);
        range.setVisibility(View.VISIBLE);
        // Example: min 0 and max 100 show as "0 - 100".
        range.setText(min + " - " + max);
    }

    @Override
    public void setNumPikerDefaultValue(int number) {
        value.setText(String.valueOf(number));
    }

    @Override
    public void showOperateList(List<String> list) {
        operators.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            // A copy of i that the listener captures, so each button reports its own index.
            final int index = i;
            Button button = new Button(this);
            button.setText(list.get(i));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setOperatePickerDefaultValue(index);
                }
            });
            operators.addView(button);
        }
    }

    @Override
    public void setOperatePickerDefaultValue(int index) {
        operator = index;
        for (int i = 0; i < operators.getChildCount(); i++) {
            // Selects only the button at index; an index past the last button selects none but is
            // still stored.
            operators.getChildAt(i).setSelected(i == index);
        }
    }

    @Override
    public int getOperater() {
        return operator;
    }

    @Override
    public Object getChoose(boolean valueMode) {
        // In value mode the number field is parsed: empty or non-integer text gives null and "25"
        // gives 25. Otherwise the key of the last tapped choice is returned.
        if (valueMode) {
            String text = value.getText().toString();
            if (TextUtils.isEmpty(text)) {
                return null;
            }
            try {
                return Integer.valueOf(text);
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return chosen;
    }

    @Override
    public void showDpChanged() {
        ToastUtils.showToast(this, R.string.scene_data_is_error);
    }

    @Override
    public void showLocation() {
        location.setVisibility(View.VISIBLE);
    }

    @Override
    public void setLocationCityName(String name) {
        location.setText(name);
    }

    @Override
    public void setLocationCityName(PlaceFacadeBean place) {
        // A null place clears the city text, which isCityEmpty then reports as empty.
        location.setText(place == null ? "" : place.getCity());
    }

    @Override
    public boolean isCityEmpty() {
        // True when the location text is null or empty.
        return TextUtils.isEmpty(location.getText());
    }

    @Override
    public void finishActivity() {
        finish();
    }
}
