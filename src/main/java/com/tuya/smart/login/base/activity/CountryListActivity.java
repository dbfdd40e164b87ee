/*
 * Shows countries from CountryListPresenter in a plain text list and passes a tapped country back
 * to the presenter, which ends the page through finishActivity. The presenter is built with the
 * code from the extra "countryCode" and fills the page only through updateView, which keeps the
 * countries list and the adapter rows in the same order. Typing in the search box does not go to
 * the presenter directly: each change is posted on the SDK event bus as a CountrySearchEvent.
 */
package com.tuya.smart.login.base.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.tuya.smart.login.R;
import com.tuyasmart.stencil.base.activity.BaseActivity;
import com.tuya.smart.login.base.bean.CountryData;
import com.tuya.smart.login.base.view.ICountryView;
import com.tuya.smart.sdk.TuyaSdk;

import java.util.ArrayList;
import java.util.List;

import unnamed.CountryListPresenter;
import unnamed.CountrySearchEvent;

/**
 * The country list with its search; the chosen country goes back to the screen that opened it.
 */
public class CountryListActivity extends BaseActivity implements ICountryView {
    private CountryListPresenter presenter;
    private ArrayAdapter<String> adapter;
    /**
     * Holds the shown countries in row order, so a tapped row position indexes straight into it;
     * updateView keeps the two in step.
     */
    private final List<CountryData> countries = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_country_list);
        initToolbar();
        setTitle(R.string.country);
        setDisplayHomeAsUpEnabled();
        // The current code comes from the opener's extra "countryCode" and is null when that extra
        // is absent.
        presenter = new CountryListPresenter(this, this, getIntent().getStringExtra("countryCode"));
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView listView = findViewById(R.id.lv_country);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                presenter.finishWithResult(countries.get(position));
            }
        });
        ((EditText) findViewById(R.id.et_search)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Posts the whole current text after every edit, including an empty string when
                // the box is cleared.
                TuyaSdk.getEventBus().post(new CountrySearchEvent(s.toString()));
            }
        });
        presenter.loadCountryList();
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void updateView(List<CountryData> list) {
        // Replaces rather than appends: both lists are cleared first, so each call shows exactly
        // the given countries. Each row reads name, space, plus and code, so a name "France" with
        // code "33" shows "France +33".
        countries.clear();
        countries.addAll(list);
        adapter.clear();
        for (CountryData country : list) {
            adapter.add(country.getCountryName() + " +" + country.getCountryCode());
        }
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public String getPageName() {
        return "CountryListActivity";
    }
}
