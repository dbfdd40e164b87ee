/*
 * Backs the list of shares this user has received. A ShareDataLoader makes the requests and
 * reports back through the presenter's handler, and handleMessage turns those messages into view
 * updates. Deleting a share goes through two dialogs before reaching the loader. Opening a share
 * starts the detail screen with share type 101, the value ShareDevsDetailsPresenter uses for its
 * received-share branch. onDestroy also destroys the loader.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.smart.home.sdk.bean.SharedUserInfoBean;
import com.tuya.smart.sharedevice.ui.UserShareDetailActivity;
import com.tuya.smart.sharedevice.view.ISharedReceivedView;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuyasmart.stencil.R;

import java.util.ArrayList;

public class SharedReceivedPresenter extends BasePresenter {

    private Activity activity;
    private ISharedReceivedView view;

    private ShareDataLoader shareLoader;

    private AbsDeviceService deviceService;

    public SharedReceivedPresenter(Activity context, ISharedReceivedView view) {
        activity = context;
        this.view = view;

        // The loader is given this presenter's handler, so its results come back as messages to
        // handleMessage.
        shareLoader = new ShareDataLoader(activity, mHandler);
        // May be null when no such service is registered; handleMessage checks it before use.
        deviceService = (AbsDeviceService) ServiceLocator.findService(AbsDeviceService.class.getName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        shareLoader.onDestroy();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Each case matches a message code sent by the loader. Any other code goes only to the
        // superclass handler.
        switch (msg.what) {
            // share family removed
            case 49:
                // Reloads the received list first, then informs the device service if one was
                // found.
                removeShareFamily();
                if (deviceService != null) {
                    deviceService.onShareFamilyRemoved();
                }
                break;
            // request failed
            case -30:
                // Ends loading and resets the base view before toasting. msg.obj must be a Result
                // so that its error can be read.
                view.finishLoad();
                view.reloadBaseView();
                ToastUtils.showToast(activity, ((Result)msg.obj).error);
                break;
            // received share list loaded
            case 51:
                view.finishLoad();
                // msg.obj must be a Result whose payload is a list. It is passed on as a raw
                // ArrayList, so element types are not checked here.
                view.updateList((ArrayList) ((Result)(msg.obj)).getObj());

        }
        // Every message, handled here or not, is also passed to the superclass.
        return super.handleMessage(msg);
    }

    /**
     * Reloads the received share list; handleMessage calls it after a shared family is removed.
     */
    public void removeShareFamily() {
        shareLoader.loadReceivedShareList();
    }

    public void deleteShare(String memberId) {
        shareLoader.removeReceivedShare(memberId);
    }

    public void openShareDetail(SharedUserInfoBean bean) {
        Intent intent = new Intent(activity, UserShareDetailActivity.class);

        intent.putExtra("intent_share_type", 101);
        intent.putExtra("intent_share_username", bean.getUserName());
        // Becomes the relation id that ShareDevsDetailsPresenter reads back with getLongExtra.
        intent.putExtra("intent_share_relation_id", Long.valueOf(bean.getMemeberId()));
        ActivityNavigator.startIntent(activity, intent, 0, false);
    }

    public void confirmDeleteShare(final SharedUserInfoBean bean) {
        // The label takes the first non-empty value from remark name, then user name. Otherwise it
        // uses the mobile number, even if that is empty too.
        String str = "";
        if (!TextUtils.isEmpty(bean.getRemarkName())) {
            str = bean.getRemarkName();
        } else if (!TextUtils.isEmpty(bean.getUserName())) {
            str = bean.getUserName();
        } else {
            str = bean.getMobile();
        }

        FamilyDialogUtils.showConfirmAndCancelDialog(activity,
                "",
                str,
                activity.getString(R.string.operation_delete),
                activity.getString(R.string.cancel),
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        // This second warning dialog is the only path to deletion. Its OK passes
                        // the member id to the loader as a string.
                        FamilyDialogUtils.showOkCancelDialog(activity,
                                activity.getString(R.string.ty_simple_confirm_title),
                                activity.getString(R.string.ty_delete_share_pop_android),
                                new FamilyDialogUtils.ConfirmAndCancelListener() {
                                    @Override
                                    public void onConfirmClick() {
                                        deleteShare(String.valueOf(bean.getMemeberId()));
                                    }

                                    @Override
                                    public void onCancelClick() {

                                    }
                                });
                    }

                    @Override
                    public void onCancelClick() {

                    }
                }
        );
    }
}
