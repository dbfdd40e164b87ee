package com.tuya.smart.scene.condition.view;

import com.tuya.smart.scene.base.bean.ShowValueBean;

import java.util.List;

/**
 * The page of a numeric condition: the operator, the value in its range, and for the weather the place.
 */
public interface IConditionValueOperatorView {
    void setToolBarTitle(String title);

    /**
     * chosen is the operator shown selected among operators.
     */
    void showOperatorsView(List<String> operators, String chosen);

    void showValueTypeView(ShowValueBean value);

    void showDisplayDataView();

    /**
     * Shown only for the weather conditions, which need a place.
     */
    void showLocationView();

    void setLocationCityName(String name);
}
