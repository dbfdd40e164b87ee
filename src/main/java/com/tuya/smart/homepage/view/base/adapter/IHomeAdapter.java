/*
 * Lets a room's list adapter take its rows and a presenter, and be released.
 */
package com.tuya.smart.homepage.view.base.adapter;

import com.tuya.smart.android.mvp.presenter.BasePresenter;

import java.util.List;

/**
 * A room's list adapter.
 */
public interface IHomeAdapter<T> {
    void setData(List<T> data);

    void setPresenter(BasePresenter presenter);

    void onDestroy();
}
