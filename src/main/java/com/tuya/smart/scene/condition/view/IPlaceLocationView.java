package com.tuya.smart.scene.condition.view;

/**
 * The page that picks a place on the map: it shows the name of the place picked (in red when it cannot be located).
 */
public interface IPlaceLocationView {
    /**
     * color marks whether the picked place could be located.
     */
    void updateCityName(String name, int color);
}
