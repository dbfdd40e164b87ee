/*
 * What CountryListActivity offers its presenter: replace the shown countries, or close the page.
 */
package com.tuya.smart.login.base.view;

import com.tuya.smart.login.base.bean.CountryData;

import java.util.List;

public interface ICountryView {
    void updateView(List<CountryData> countries);

    void finishActivity();
}
