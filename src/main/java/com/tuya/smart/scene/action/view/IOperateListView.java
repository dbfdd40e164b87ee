package com.tuya.smart.scene.action.view;

import com.tuyasmart.stencil.bean.PlaceFacadeBean;
import com.tuya.smart.scene.base.bean.OperateBean;

import java.util.List;

/**
 * The page that picks the value of an action or a condition: a list of values, or a number picker with operators.
 */
public interface IOperateListView {
    void setBarTitle(String title);

    void hideFinishMenu();

    void showChooseList(List<OperateBean> beans);

    /**
     * The number picker's bounds, its step, and the scale the value is shown with.
     */
    void showNumPicker(int max, int min, int step, int scale);

    /**
     * The starting value, within the bounds given to showNumPicker.
     */
    void setNumPikerDefaultValue(int value);

    void showOperateList(List<String> operators);

    void setOperatePickerDefaultValue(int index);

    /**
     * The index of the operator picked, in the list given to showOperateList.
     */
    int getOperater();

    Object getChoose(boolean valueMode);

    void showDpChanged();

    void showLocation();

    /**
     * A city given either as a plain name or as a place.
     */
    void setLocationCityName(String name);

    void setLocationCityName(PlaceFacadeBean place);

    boolean isCityEmpty();

    void showToast(String message);

    void finishActivity();
}
