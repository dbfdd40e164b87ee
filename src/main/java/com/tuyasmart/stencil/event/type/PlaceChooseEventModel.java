package com.tuyasmart.stencil.event.type;

import com.tuyasmart.stencil.bean.PlaceFacadeBean;

/**
 * Event: a place was chosen (a city for a weather condition).
 */
public class PlaceChooseEventModel {
    private final PlaceFacadeBean bean;

    /**
     * Holds the same bean object passed in, so later changes to it show here.
     */
    public PlaceChooseEventModel(PlaceFacadeBean bean) {
        this.bean = bean;
    }

    public PlaceFacadeBean getBean() {
        return bean;
    }
}
