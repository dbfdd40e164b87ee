package com.tuya.smart.scene.condition.view;

import com.tuyasmart.stencil.bean.PlaceFacadeBean;

import java.util.List;

/**
 * The page that chooses a city: the country's cities and the one the phone is in.
 */
public interface IPlaceChooseView {
    void updatePlaceList(List<PlaceFacadeBean> places);

    /**
     * The phone's own city, shown apart from the country's list.
     */
    void setLocationCityName(PlaceFacadeBean place);

    void showToast(String message);

    void finishActivity();
}
