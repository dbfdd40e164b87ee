/*
 * Accepts or declines an invitation into a home through the family service and reports the outcome
 * by result code. Accepting also posts FamilyInvitationAcceptedEvent on the SDK event bus.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.family.model.IFamilyInvitationModel;
import com.tuya.smart.sdk.api.IResultCallback;

public class FamilyInvitationModel extends BaseModel implements IFamilyInvitationModel {

    public static final String TAG = "bia";

    /**
     * Looked up once when the model is built; if no family service is registered,
     * processInvitation returns without any callback.
     */
    private AbsFamilyService familyService = (AbsFamilyService) ServiceLocator.findService(AbsFamilyService.class.getName());

    public FamilyInvitationModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    /**
     * action true accepts and false declines, and each of the four outcomes gets its own code.
     * Accepting gives 100 on success and -100 on failure; declining gives -102 on success and 102
     * on failure.
     */
    @Override
    public void processInvitation(final long homeId, final boolean action) {
        if (familyService == null) return;
        familyService.processInvitation(homeId, action, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                L.e(TAG,"processInvitation failed errorCode=" + errorCode + " errorMsg=" + errorMessage);
                // failures are also reported through resultSuccess, distinguished by the code
                resultSuccess(action ? -100 : 102, errorMessage);
            }

            @Override
            public void onSuccess() {
                L.i(TAG,"processInvitation onSuccess homeId=" + homeId + " action=" + action);
                resultSuccess(action ? 100 : -102, null);
                // The event is posted only after listeners have received code 100.
                if (action) TuyaSdk.getEventBus().post(new FamilyInvitationAcceptedEvent());
            }
        });
    }

    @Override
    public void onDestroy() {
        // Do nothing
    }
}
