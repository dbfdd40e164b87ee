/*
 * Loads a country's region list through the home SDK and caches it in the region field;
 * searchRegion and switchRegion work only on that cached copy, so a load must succeed first or
 * they find nothing. A separate cloud request through the Business object checks whether a set of
 * devices is served. Search results reuse the load's code 15, so the page draws them the same way
 * as a full list.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.user.api.IGetRegionCallback;
import com.tuya.smart.android.user.bean.Region;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

/**
 * The data centres of a country: loads them (msg 15, error 14), searches them by name (15), checks whether devices
 * are served (16 available, 17 not, 18 error) and switches the data centre that registration uses (19, error 20).
 */
public class RegionModel extends BaseModel {
    /** The region code chosen on the data-centre page. */
    public static final String KEY_REGION = "data_area_region";

    private final Business business = new Business();
    /**
     * The last region list received; null before the first successful load and replaced by each
     * later one.
     */
    private Region region;

    public RegionModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    public void loadRegionData(String countryCode) {
        TuyaHomeSdk.getUserInstance().getRegionListWithCountryCode(countryCode, new IGetRegionCallback() {
            @Override
            public void onSuccess(Region result) {
                region = result;
                resultSuccess(15, result);
            }

            @Override
            public void onError(String code, String error) {
                resultError(14, code, error);
            }
        });
    }

    public void searchRegion(String key) {
        // Before any list has loaded, a search does nothing and sends no message.
        if (region == null) {
            return;
        }
        // Matches go into a fresh Region, so the cached list stays whole for the next search.
        Region found = new Region();
        for (Region.Server server : region.getServers()) {
            // The match is a case-insensitive substring test against the trimmed key: " EU"
            // matches "Central Europe", and an empty key matches every server.
            if (server.getName().toLowerCase().contains(key.trim().toLowerCase())) {
                found.getServers().add(server);
            }
        }
        resultSuccess(15, found);
    }

    public void switchRegion(String regionCode) {
        if (region != null) {
            for (Region.Server server : region.getServers()) {
                // The code is compared with each server's getServer value; the first match is
                // stored under KEY_REGION and reported as 19.
                if (server.getServer().equals(regionCode)) {
                    AppPreferences.set(KEY_REGION, regionCode);
                    resultSuccess(19, regionCode);
                    return;
                }
            }
        }
        // Error 20 is sent both when nothing is cached and when no server matches the code.
        resultError(20, "REGION_NOT_EXISTS", mContext.getString(com.tuya.smart.login.R.string.login_data_area_unknown));
    }

    public void checkServiceAvailable(final String deviceIds) {
        ApiParams params = new ApiParams("tuya.m.device.region.service.check", "1.0");
        params.putPostData("devIds", deviceIds);
        business.asyncRequest(params, Boolean.class, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                resultError(18, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean available, String apiName) {
                // A null answer counts as unavailable and is reported as 17.
                if (Boolean.TRUE.equals(available)) {
                    resultSuccess(16, deviceIds);
                } else {
                    resultSuccess(17, deviceIds);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        business.onDestroy();
    }
}
