/*
 * Presents the screen shown when the user has no family. At construction it asks INoFamilyModel
 * for pending invitations and then offers them one at a time, and it can also create a default
 * family. The Activity is finished when a family is joined, when the family service reports a
 * shift, or when a page-close event arrives. The model replies to a SafeHandler wrapping this
 * presenter, so handleMessage here receives codes 1000 to 1002. The presenter registers with the
 * SDK event bus and as the family service's shift observer, and onDestroy removes both.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.commonbiz.api.family.OnFamilyChangeObserver;
import com.tuya.smart.family.R;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.event.FamilyJoinEvent;
import com.tuya.smart.family.model.INoFamilyModel;
import com.tuya.smart.family.view.INoFamilyView;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuyasmart.stencil.event.PageCloseEvent;
import com.tuyasmart.stencil.event.type.PageCloseEventModel;

import java.util.Collections;
import java.util.List;

public class NoFamilyPresenter extends BasePresenter implements Handler.Callback, OnFamilyChangeObserver, FamilyJoinEvent, PageCloseEvent {

    public static final String TAG = "bit";
    private Activity activity;
    private INoFamilyModel model;
    private INoFamilyView view;
    private List<FamilyBean> waitingFamilyList;
    private AbsFamilyService familyService;
    private int currentIndex;


    public NoFamilyPresenter(Activity context, INoFamilyView view) {
        L.i(NoFamilyPresenter.TAG, "NoFamilyPresenter on create");
        this.activity = context;
        this.view = view;
        TuyaSdk.getEventBus().register(this);
        // A SafeHandler built on this presenter, rather than the inherited mHandler, receives the
        // model's replies; it is the Handler.Callback that handleMessage implements.
        model = new NoFamilyModel(activity, new SafeHandler(this));
        model.queryInvitedFamilyList();

        // The service is looked up by its class name, and registering this presenter makes
        // onFamilyShift receive the home id and name of a shift.
        familyService = (AbsFamilyService) ServiceLocator.findService(AbsFamilyService.class.getName());
        familyService.registerFamilyShiftObserver(this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Code 1000 stores the invited families and shows the first, 1001 passes the created
        // family to the view, and 1002 passes the create error and its code.
        switch (msg.what) {
            case 1001:
                Result result1 = (Result) msg.obj;
                FamilyBean familyBean1 = (FamilyBean) result1.obj;
                view.createSuc(familyBean1);
                break;
            case 1002:
                Result result2 = (Result) msg.obj;
                String error = result2.error;
                String errorCode = result2.errorCode;
                view.createFail(error, errorCode);
                break;
            case 1000:
                Result familyResult = (Result) msg.obj;
                // The list is kept so later showInvitationDialog(true) calls can step through it;
                // passing false leaves currentIndex as it is, which is 0 on the first load.
                waitingFamilyList = (List<FamilyBean>) familyResult.obj;
                showInvitationDialog(false);
                break;
            default:
                break;
    }

        // Returning false tells the Handler the message was not fully handled, so the Handler's
        // own handleMessage may also run.
        return false;
}

    /**
     * A continue advances the index before showing. Example: with three invitations, the first
     * load shows index 0 and two continues show 1 and 2. A third continue moves to 3, which stops
     * because 3 >= size.
     */
    public void showInvitationDialog(boolean isContinue) {
        if (isContinue) {
            currentIndex++;
        }
        L.d(TAG, "showInvitationDialog isContinue=" + isContinue + " currentIndex=" + currentIndex);
        if (waitingFamilyList == null || waitingFamilyList.isEmpty()) {
            L.w(TAG, "showInvitationDialog waitingFamilyList is empty");
            return;
        }
        if (currentIndex >= waitingFamilyList.size()) {
            L.w(TAG, "showInvitationDialog currentIndex > invitationSize so done");
            return;
        }
        FamilyBean familyBean = waitingFamilyList.get(currentIndex);
        // With no view attached the index still advances, but no dialog is shown.
        if (view != null) {
            view.showInvitationDialog(familyBean);
        }
    }

    public void createDefaultFamily() {
        // Uses the localised default home name, 0.0 for both coordinates, null for the fourth
        // argument and an empty list for the last; the reply arrives as 1001 or 1002.
        model.createFamily(activity.getString(R.string.ty_home_default_home_name), 0.0, 0.0, null, Collections.emptyList());
    }


    @Override
    public void onEvent(PageCloseEventModel event) {
        L.d(TAG, "NoFamilyPresenter  PageCloseEventModel finish..");
        // The event's contents are not inspected, so any page-close event finishes this screen.
        activity.finish();
    }

    @Override
    public void onEvent(FamilyInvitationAcceptedEvent event) {
        L.d(TAG, "NoFamilyPresenter  FamilyJoinEventModel finish..");
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);

        // Removing the observer stops onFamilyShift from calling finish on an Activity that is
        // already destroyed.
        if (familyService != null) {
            familyService.unRegisterFamilyShiftObserver(this);
        }
    }

    @Override
    public void onFamilyShift(long homeId, String name) {
        L.d(TAG, "NoFamilyPresenter  onFamilyShift finish.." + homeId + "--" + name);
        activity.finish();
    }
}
