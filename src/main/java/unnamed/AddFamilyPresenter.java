/*
 * Drives the screen for creating or editing a family. The constructor builds a model tied to the
 * inherited mHandler and asks it for the default room list at once. The model's replies come back
 * as messages, and handleMessage turns them into view calls. Create and update requests pass
 * straight to the model. openAddRoomPage and openFamilySetting start other screens, whose results
 * return through onActivityResult; a result there either appends a checked room to the view's list
 * or hands a location to the view. The context must be an Activity, since it is cast for
 * navigation.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.family.R;
import com.tuya.smart.family.activity.FamilySettingActivity;
import com.tuya.smart.family.activity.UpdateNameActivity;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.bean.RoomCheckBean;
import com.tuya.smart.family.model.IAddFamilyModel;
import com.tuya.smart.family.view.IAddFamilyView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新增和编辑家庭
 */
public class AddFamilyPresenter extends BasePresenter {

    private Context context;

    private IAddFamilyModel model;
    private IAddFamilyView view;

    private boolean isEditMode;

    public AddFamilyPresenter(Context context, IAddFamilyView view, boolean isEditMode) {

        this.context = context;
        // The model gets mHandler so its async results arrive in handleMessage, and it must exist
        // before the query on the next line.
        model = new FamilyAddModel(context, mHandler);
        // Default rooms are requested as soon as the presenter exists, so the screen gets its list
        // without making any call itself.
        model.queryDefaultRoomList();
        this.view = view;
        this.isEditMode = isEditMode;
    }

    @Override
    public boolean handleMessage(Message msg) {

        // Codes come in pairs. Odd cases carry a success payload in Result.obj (1 is the room
        // list, 3 the created family, 5 the updated family), and the even case after each carries
        // the error text and code for the matching failure.
        switch (msg.what) {
            case 1:
                Result result1 = (Result) msg.obj;
                List<RoomCheckBean> roomList1 = (List<RoomCheckBean>) result1.obj;
                view.notifyDataChange(roomList1);
                break;
            case 2:
                Result result2 = (Result) msg.obj;
                String error2 = result2.error;
                String errorCode2 = result2.errorCode;
                view.getDefaultRoomFail(error2, errorCode2);
                break;
            case 3:
                Result result3 = (Result) msg.obj;
                FamilyBean mloc = (FamilyBean) result3.obj;
                view.createSuc(mloc);
                break;
            case 4:
                Result result4 = (Result) msg.obj;
                String error4 = result4.error;
                String errorCode4 = result4.errorCode;
                view.createFail(error4, errorCode4);
                break;
            case 5:
                Result result5 = (Result) msg.obj;
                FamilyBean mloc5 = (FamilyBean) result5.obj;
                view.updateSuc(mloc5);
                break;
            case 6:
                Result result6 = (Result) msg.obj;
                String error6 = result6.error;
                String errorCode6 = result6.errorCode;
                view.updateFail(error6, errorCode6);
                break;
        }
        // Every message, including any code not matched above, is also passed on to the base
        // handler.
        return super.handleMessage(msg);
    }


    public void openAddRoomPage() {
        // The parameters set up the shared name-editing page: the label is the room-name string,
        // the starting value is empty, and the type marks the edit as adding a room.
        Map<String, String> params = new HashMap<String, String>();
        params.put("update_name", context.getString(R.string.room_name));
        params.put("update_value", "");
        params.put("type", "add_other_room");
        MistNavigator.open(UpdateNameActivity.class,
                (Activity) context,
                context.getString(R.string.add_room),
                "family_update_name.mist", "", params, false, true, 0, 3);
    }

    public void createFamily(String familyName, double lon, double lat, String address, List<String> rooms) {
        model.createFamily(familyName, lon, lat, address, rooms);
    }

    /**
     * 更新家庭信息
     *
     * @param familyId
     * @param familyName
     * @param lon
     * @param lat
     * @param address
     * @param rooms
     * @param isEidt
     */
    public void updateFamily(long familyId, String familyName, double lon, double lat, String address, List<String> rooms, boolean isEidt) {
        // isEidt is passed through unchanged, so what it switches is decided by the model.
        model.updateFamily(familyId, familyName, lon, lat, address, rooms, isEidt);

    }

    /**
     * 跳转到「家庭设置」页面
     *
     * @param bean
     */
    public void openFamilySetting(FamilyBean bean) {
        // The family is attached under the key familyBean, and the settings screen is started for
        // a result with request code 5.
        Intent intent = new Intent(context, FamilySettingActivity.class);
        intent.putExtra("familyBean", bean);
        ActivityNavigator.startActivityForResult((Activity) context, intent, 5, 0, true);
    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The branch is chosen by resultCode, not requestCode, so the returning screen's result
        // code alone decides how data is read.
        switch (resultCode) {
            case 1002:
                if (data != null) {
                    String roomName = data.getStringExtra("addRoomName");
                    List<RoomCheckBean> roomList1 = view.getData();
                    // The new room is appended already selected (sel true) to the same list the
                    // view returned, and the view is then told to refresh. For example, returning
                    // the name Study adds one checked Study entry at the end of the list.
                    RoomCheckBean checkBean = new RoomCheckBean();
                    checkBean.name = roomName;
                    checkBean.sel = true;
                    roomList1.add(checkBean);
                    view.notifyDataChange(roomList1);
                }

                break;
            case 10001:
                if (data != null) {
                    // Missing coordinates default to 0. Latitude comes from the extra lat and
                    // longitude from lng, and setLocation takes address, lat, lon in that order.
                    double lat = data.getDoubleExtra("lat", 0);
                    double lon = data.getDoubleExtra("lng", 0);
                    String address = data.getStringExtra("address");
                    // A null or empty address becomes "", so setLocation never receives null.
                    if (TextUtils.isEmpty(address)) {
                        address = "";
                    }
                    view.setLocation(address, lat, lon);
                }
                break;
        }
    }


}
