package com.tuya.smart.api.loginapi;

import com.tuya.smart.android.base.bean.CountryBean;

import java.util.List;

/**
 * A service that hands out the list of countries, where the login module provides one.
 */
public abstract class LoginCountryService {
    /**
     * The countries the login module offers, as CountryBean entries.
     */
    public abstract List<CountryBean> getCountryBeans();
}
