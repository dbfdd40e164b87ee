package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.tuya.smart.login.base.api.IGetCountryListCallback;

/**
 * Loads the country list (cached file or the one in assets) and answers on the main thread.
 */
public class CountryListModel {

    public void loadCountries(String countryCode, final IGetCountryListCallback callback) {
        // The list is built inside the posted task, so the callback never runs during this call,
        // even on the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(CountryUtils2.getCountryList(ServiceLocator.getContext()));
            }
        });
    }
}
