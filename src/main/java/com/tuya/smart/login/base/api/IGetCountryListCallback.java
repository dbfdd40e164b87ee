package com.tuya.smart.login.base.api;

import com.tuya.smart.android.base.bean.CountryBean;

import java.util.ArrayList;

public interface IGetCountryListCallback {
    void a(ArrayList<CountryBean> list);

    void a(String errorCode, String errorMsg);
}
