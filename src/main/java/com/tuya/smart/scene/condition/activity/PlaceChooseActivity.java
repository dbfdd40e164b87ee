/*
 * Shows the cities the presenter loads as rows: the chosen one is marked, and the others show
 * their province. A tip row at the top shows the current city. Every tap, on a row or on the
 * current city, goes to presenter.choosePlace. The presenter reports back through showToast and
 * finishActivity, which closes the page.
 */
package com.tuya.smart.scene.condition.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.widget.SceneRows;
import com.tuya.smart.scene.condition.view.IPlaceChooseView;
import com.tuyasmart.stencil.base.activity.BaseActivity;
import com.tuyasmart.stencil.bean.PlaceFacadeBean;

import java.util.List;

import unnamed.PlaceChoosePresenter;
import unnamed.ToastUtils;

/**
 * Chooses the city of a weather condition: the phone's city on top, then the country's cities.
 */
public class PlaceChooseActivity extends BaseActivity implements IPlaceChooseView {

    private PlaceChoosePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_list);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        // Choosing a row is the only action on this page, so the next button is hidden.
        findViewById(R.id.btn_scene_next).setVisibility(View.GONE);
        presenter = new PlaceChoosePresenter(this, this);
        presenter.loadCountryPlaces();
    }

    @Override
    public void updatePlaceList(List<PlaceFacadeBean> places) {
        ViewGroup rows = findViewById(R.id.ll_scene_rows);
        // The rows are rebuilt from scratch on each update.
        rows.removeAllViews();
        for (final PlaceFacadeBean place : places) {
            // A chosen place shows a check mark instead of its province.
            SceneRows.add(rows, place.getCity(), place.isChoose() ? "\u2713" : place.getProvince(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.choosePlace(place);
                }
            });
        }
    }

    @Override
    public void setLocationCityName(final PlaceFacadeBean place) {
        // The tip view is reused to show the current city and is made tappable, so it can be
        // chosen like any row.
        TextView current = findViewById(R.id.tv_scene_list_tip);
        current.setVisibility(View.VISIBLE);
        current.setText(place.getCity());
        current.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.choosePlace(place);
            }
        });
    }

    @Override
    public void showToast(String message) {
        ToastUtils.showToast(this, message);
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    public String getPageName() {
        return "PlaceChooseActivity";
    }
}
