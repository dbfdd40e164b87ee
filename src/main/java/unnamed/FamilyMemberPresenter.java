/*
 * Manages the members of one family. The constructor stores the family id and loads member
 * devices, the update methods pass a member to the model, and handleMessage maps replies to view
 * calls. Success codes 11, 12 and 13 pair with failure codes 21, 22 and 23 for name, admin and
 * avatar updates, while 3 and 4 cover the device list.
 */
package unnamed;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.family.bean.MemberBean;
import com.tuya.smart.family.model.IFamilyMemberModel;
import com.tuya.smart.family.view.IFamilyMemberView;

import java.util.HashMap;

/**
 * 家庭成员管理的逻辑控制类
 *
 */
public class FamilyMemberPresenter extends BasePresenter {

    private IFamilyMemberModel model;
    private IFamilyMemberView view;

    private long familyId;
    private String avatarPath;

    public FamilyMemberPresenter(Context context, long familyId, IFamilyMemberView view) {

        model = new FamilyMemberModel(context, mHandler);
        this.view = view;
        this.familyId = familyId;

        // This runs after familyId is set, because the query uses it.
        loadMemberDevices();
    }

    public void updateMemberName(MemberBean bean) {
        model.updateMemberName(bean);
    }

    public void updateMemberAdmin(MemberBean bean) {
        model.updateMemberAdmin(bean);
    }


    public void updateMemberAvatar(MemberBean bean, String newAvatarPath) {
        model.updateMemberAvatar(bean);
        // The path is stored after the request starts. Success (13) reports this stored path, not
        // anything from the reply, so a second call before the reply replaces it.
        avatarPath = newAvatarPath;
    }

    public void loadMemberDevices() {
        model.queryMemberDevices(familyId);
    }

    @Override
    public boolean handleMessage(Message msg) {

        switch (msg.what) {
            case 3:
                Result result2 = (Result) msg.obj;
                // The device list arrives as a HashMap in Result.obj.
                view.getMemberDeviceListSuc((HashMap) result2.obj);
                break;
            case 4:
                Result result3 = (Result) msg.obj;
                view.getMemberDeviceListFial(result3.error, result3.errorCode);
                break;
            case 11:
                Result result22 = (Result) msg.obj;
                // The name success carries the new name as a String in Result.obj.
                view.updateMemberNameSuc((String) result22.obj);
                break;
            case 21:
                Result result23 = (Result) msg.obj;
                view.updateMemberNameFail(result23.error, result23.errorCode);
                break;
            case 12:
                view.updateMemberAdminSuc();
                break;
            case 22:
                Result result25 = (Result) msg.obj;
                view.updateMemberAdminStatusFail(result25.error, result25.errorCode);
                break;
            case 13:
                view.updateMemberAvatarSuc(avatarPath);
                break;
            case 23:
                Result result27 = (Result) msg.obj;
                view.updateMemberAvatarFail(result27.error, result27.errorCode);
                break;
        }
        return super.handleMessage(msg);
    }
}
