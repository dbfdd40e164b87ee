/*
 * Backs the account-linking screen. It keeps the selected country name and code, seeds them from
 * the device default at construction, and lets the user pick another country through
 * CountryListActivity. The link request itself goes to LinkAccountModel. Outcomes come back
 * through handleMessage, where code 0 reports a failure with its message and code, and code 1
 * reports a success string.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.family.model.ILinkAccountModel;
import com.tuya.smart.family.view.ILinkAccountView;
import com.tuya.smart.login.base.activity.CountryListActivity;
import com.tuya.smart.login.base.bean.CountryData;
import com.tuya.smart.login.base.utils.CountryUtils;

public class LinkAccountPresenter extends BasePresenter {

    private ILinkAccountModel model;
    private ILinkAccountView view;
    private String countryName;
    private String countryCode;
    private Context context;

    public LinkAccountPresenter(Context context, ILinkAccountView view) {
        this.context = context;
        model = new LinkAccountModel(context, mHandler);
        this.view = view;
        initCountry();
    }

    /**
     * Runs from the constructor, so the view must already accept setCountry before the presenter
     * exists; the third argument is true here and false after a user pick.
     */
    private void initCountry() {
        CountryData countryData = CountryUtils.getDefaultCountry(context);
        countryName = countryData.getCountryName();
        countryCode = countryData.getCountryCode();
        view.setCountry(countryName, countryCode, true);
    }


    public void openCountryList() {
        // The event is logged first, then the picker starts with request code 1, the same code
        // onCountryPicked checks; the stored context must be an Activity for the cast.
        StatHelper2.logEvent("login_country", null);
        ((Activity) context).startActivityForResult(new Intent(context, CountryListActivity.class), 1);
    }


    /**
     * The countryCode argument comes from the caller, not from the field this presenter keeps.
     */
    public void linkAccount(long homeId, String countryCode, String accountName, Boolean isSubAccount) {
        model.linkAccount(homeId, countryCode, accountName, isSubAccount);
    }



    public void onCountryPicked(int requestCode, int resultCode, Intent data) {
        // A result code of -1 is Activity.RESULT_OK, so a cancelled pick (result 0) or a different
        // request code leaves the stored country unchanged; data is read only on the accepted
        // branch.
        if (requestCode == 1 && resultCode == -1) {
            countryName = data.getStringExtra("COUNTRY_NAME");
            countryCode = data.getStringExtra("PHONE_CODE");
            view.setCountry(countryName, countryCode, false);
        }

    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                Result errorResult = (Result) msg.obj;
                view.linkAccountFail(errorResult.error, errorResult.errorCode);
                break;
            case 1:
                Result successResult = (Result) msg.obj;
                view.linkAccountSuc((String) successResult.obj);
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }
}
