/*
 * Backs a country picker. loadCountryList fetches the countries for the current code into
 * allCountries and shows them. Search keywords arrive as CountrySearchEvent through the SDK event
 * bus and narrow the list into filteredCountries. finishWithResult hands the picked country back
 * to the calling screen. The presenter registers on the event bus when built and unregisters in
 * onDestroy, so each instance should be destroyed to end its subscription.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tuya.smart.android.base.bean.CountryBean;
import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.login.base.api.IGetCountryListCallback;
import com.tuya.smart.login.base.bean.CountryData;
import com.tuya.smart.login.base.event.CountrySelectEvent;
import com.tuya.smart.login.base.view.ICountryView;
import com.tuya.smart.sdk.TuyaSdk;

import java.util.ArrayList;
import java.util.List;

public class CountryListPresenter extends BasePresenter implements CountrySelectEvent {
    private final Context context;
    private final ICountryView view;
    private String countryCode;
    /**
     * Full list from the last successful load. Every search filters this list, never the previous
     * search result.
     */
    final  List<CountryData> allCountries =new ArrayList<>();
    /**
     * Reused for each search: it is cleared and refilled, and the same list object is passed to
     * the view every time.
     */
    private List<CountryData> filteredCountries =new ArrayList<>();

    public CountryListPresenter(Context context, ICountryView countrySearchView, String countryCode) {
        this.context = context;
        this.view = countrySearchView;
        // Subscribes to search events when the presenter is built; the matching unregister is in
        // onDestroy.
        TuyaSdk.getEventBus().register(this);
        this.countryCode = countryCode;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
    }


    public void loadCountryList() {
        CountryListModel countryListModel=new CountryListModel();
        // Cleared before the asynchronous load starts, so a failed reload leaves an empty list
        // behind.
        allCountries.clear();
        countryListModel.loadCountries(countryCode, new IGetCountryListCallback(){

            @Override
            public void onSuccess(ArrayList<CountryBean> list) {
                for (CountryBean countryBean:list){
                    allCountries.add(new CountryData(countryBean.getChinese(), countryBean.getCode(), "", countryBean.getSpell()));
                }
                // The view receives allCountries itself, not a copy.
                view.updateView(allCountries);
            }

            @Override
            public void onError(String s, String s1) {

            }
        });
    }

    @Override
    public void onEvent(CountrySearchEvent event) {
        // Matching is case-insensitive because both the keyword and the fields are upper-cased. An
        // empty keyword matches every country, since every string contains the empty string.
        String searchStr = event.getKeyword().toUpperCase();
        boolean isZh = TuyaUtil.isZh(context);
        filteredCountries.clear();
        // A country is kept once if its name matches, or its pinyin matches in a Chinese locale,
        // or failing those its code matches. For example, keyword "86" keeps any country whose
        // code contains 86, and "chi" keeps names containing CHI.
        for (CountryData countryData: allCountries) {
            if (countryData.getCountryName().toUpperCase().contains(searchStr)
                    || (isZh &&countryData.getPinyin().toUpperCase().contains(searchStr))) {
                filteredCountries.add(countryData);
            } else if (countryData.getCountryCode().toUpperCase().contains(searchStr)) {
                filteredCountries.add(countryData);
            }
        }
        view.updateView(filteredCountries);
    }

    /**
     * Writes the PHONE_CODE, COUNTRY_NAME and flag_url extras that the login and account screens
     * read. context must be an Activity for the casts to work. A null choice reports
     * RESULT_CANCELED, and the view is finished in both cases.
     */
    public void finishWithResult(CountryData countryData) {
        if (countryData != null) {
            Intent intent = new Intent();
            intent.putExtra("PHONE_CODE", countryData.getCountryCode());
            intent.putExtra("COUNTRY_NAME", countryData.getCountryName());
            intent.putExtra("flag_url", countryData.getCountryFlagUrl());
            ((Activity)context).setResult(Activity.RESULT_OK, intent);
        } else {
            ((Activity)context).setResult(Activity.RESULT_CANCELED);
        }
        view.finishActivity();
    }
}
