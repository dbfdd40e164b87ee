/*
 * Serves the shared name-editing screen. It adds or renames rooms, updates a family and loads the
 * room-name check list through FamilyUpdateModel, and handleMessage routes the coded replies to
 * the view. Two actions never reach the model: saveOther and requestKeyboard post empty messages 8
 * and 22 to the presenter's own handler, which then calls saveOtherSuc or showKeyBord.
 */
package unnamed;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.bean.TRoomBean;
import com.tuya.smart.family.model.IUpdateNameModel;
import com.tuya.smart.family.view.IUpdateNameView;

import java.util.List;

public class UpdateNamePresenter extends BasePresenter {

    private IUpdateNameView view;
    private IUpdateNameModel model;

    public UpdateNamePresenter(Context context, IUpdateNameView view) {
        this.view = view;
        this.model = new FamilyUpdateModel(context, mHandler);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Codes 3 and 6 report update success, 4, 5 and 7 all hand the error text to updateFail, 1
        // returns the saved room, and 2 returns the list of room names.
        switch (msg.what) {
            case 3:
                view.updateSuc();
                break;
            case 4:
                Result result1 = (Result) msg.obj;
                view.updateFail(result1.error);
                break;
            case 5:
                Result result2 = (Result) msg.obj;
                view.updateFail(result2.error);
                break;
            case 22:
                view.showKeyBord();
                break;
            case 1:
                Result result3 = (Result) msg.obj;
                // getObj is expected to hold a TRoomBean for code 1; any other type fails at this
                // cast.
                view.saveSuc((TRoomBean) result3.getObj());
                break;
            case 2:
                Result result4 = (Result) msg.obj;
                view.updateRoomNames((List) result4.obj);
                break;
            case 8:
                view.saveOtherSuc();
                break;
            case 6:
                view.updateRoomSuc();
                break;
            case 7:
                Result result5 = (Result) msg.obj;
                String error = result5.error;
                view.updateFail(error);
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }


    public void saveRoomName(long homeId, String roomName) {
        model.addRoom2(homeId, roomName);
    }

    public void loadRoomCheckList() {
        model.loadRoomCheckList();
    }

    public void updateFamily(FamilyBean familyBean) {
        model.updateFamily(familyBean);
    }

    public void saveOther(String s) {
        // The string argument is ignored, and because the message is sent asynchronously,
        // saveOtherSuc runs on a later pass of the handler's looper.
        mHandler.sendEmptyMessage(8);
    }

    public void updateRoomName(long roomId, String name) {
        model.updateRoom2(roomId, name);
    }

    public void requestKeyboard() {
        // Posting message 22 instead of calling the view directly defers showKeyBord until the
        // current work on the handler's thread has finished.
        mHandler.sendEmptyMessage(22);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The model is released at destroy, so all request methods must be called before this
        // runs.
        model = null;
    }
}
