/*
 * Saves a new address and coordinates for a home while keeping its current name, reporting code 1
 * on success and code 2 with the SDK's error on failure.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.model.IMapModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IResultCallback;

public class MapModel extends BaseModel implements IMapModel {

    public MapModel(Context context, SafeHandler safeHandler) {
        super(context, safeHandler);
    }

    @Override
    public void onDestroy() {

    }

    /**
     * 家庭位置信息更新
     */
    @Override
    public void updateFamilyLocation(FamilyBean familyBean, String addr, double lat, double lon) {
        // The name comes from familyBean, but the location comes only from the arguments, so the
        // bean's own lat, lon and address are not sent. Note that the SDK takes lon before lat.
        TuyaHomeSdk.newHomeInstance(familyBean.getHomeId()).updateHome(familyBean.getFamilyName(), lon, lat, addr,
                new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        resultError(2, code, error);
                    }

                    @Override
                    public void onSuccess() {
                        // A fresh placeholder object is the payload, so listeners get a non-null
                        // value.
                        resultSuccess(1, new Object());
                    }
                });
    }

}
