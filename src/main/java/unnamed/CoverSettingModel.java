/*
 * Fetches the list of scene background entries from the cloud scene manager and passes it to the
 * model's handler. It reports code 1 with the list on success, and code 2 with the SDK error code
 * and message on failure.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.scene.edit.model.ICoverSettingModel;

import java.util.ArrayList;

public class CoverSettingModel extends BaseModel implements ICoverSettingModel {
    public CoverSettingModel(Context context, SafeHandler handler) {
        super(context, handler);
    }
    @Override
    public void loadBackgrounds() {
        TuyaHomeSdk.getSceneManagerInstance().getSceneBgs(new ITuyaResultCallback<ArrayList<String>>() {
            @Override
            public void onSuccess(ArrayList<String> result) {
                handleBackgrounds(result);
            }

            private void handleBackgrounds(ArrayList<String> result) {
                // The list is passed on exactly as received.
                resultSuccess(1, result);
            }

            @Override
            public void onError(String errorCode, String error) {
                resultError(2, errorCode, error);
            }
        });
    }

    @Override
    public void onDestroy() {

    }
}
