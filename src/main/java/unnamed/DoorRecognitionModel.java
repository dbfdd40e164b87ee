/*
 * Loads the member list of the home FamilyHelper reports as current and passes it to the handler.
 * Success sends message 5 with the list; failure sends error 6 with the code and message. The home
 * id is read on each call, so after a home switch the next load returns the new home's members.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.MemberBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetMemberListCallback;

import java.util.List;

/**
 * The members of the current home, whom a door lock can recognise (message 5; error 6).
 */
public class DoorRecognitionModel extends BaseModel {

    public DoorRecognitionModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    public void loadMembers() {
        TuyaHomeSdk.getMemberInstance().queryMemberList(FamilyHelper.getInstance().getCurrentHomeId(),
                new ITuyaGetMemberListCallback() {
                    @Override
                    public void onSuccess(List<MemberBean> members) {
                        resultSuccess(5, members);
                    }

                    @Override
                    public void onError(String errorCode, String error) {
                        resultError(6, errorCode, error);
                    }
                });
    }

    /**
     * The model keeps no state of its own, so there is nothing to release.
     */
    @Override
    public void onDestroy() {
    }
}
