package com.tuya.smart.dashboard.view;

import com.tuya.smart.dashboard.bean.DashBoardBean;
import com.tuya.smart.dashboard.bean.WeatherBean;
import com.tuyasmart.stencil.bean.home.HomeTipBean;

import java.util.ArrayList;

/**
 * The dashboard card (see {@link unnamed.DashBoardPresenter}).
 */
public interface IDashBoardView {
    /** The home's values. */
    void updateDashboard(ArrayList<DashBoardBean> list);

    /** The "set the home location" tip. */
    void showHomeTip(HomeTipBean bean);

    /** The weather. */
    void showWeather(WeatherBean bean);

    /** The weather could not be had. */
    void onWeatherFailure();

    /** The values could not be had. */
    void onDashboardFailure();
}
