/*
 * Callback for a country list request: the CountryBean list on success, otherwise an error code
 * and message.
 */
package com.tuya.smart.login.base.api;

import com.tuya.smart.android.base.bean.CountryBean;

import java.util.ArrayList;

public interface IGetCountryListCallback {
    void onSuccess(ArrayList<CountryBean> list);

    void onError(String errorCode, String errorMsg);
}
