package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;

import com.tuya.smart.android.mvp.presenter.BasePresenter;

/**
 * The base of the camera settings presenters: it keeps the page's model.
 */
public class BasePanelMorePresenter extends BasePresenter {
    private Object mModel;

    public BasePanelMorePresenter(Context context) {
        super(context);
    }

    /**
     * This replaces any model set before. A null is stored as given.
     */
    public void setmModel(Object model) {
        mModel = model;
    }

    /**
     * Does nothing here.
     */
    public void onResume() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
