/*
 * Backs a device or group "more" menu. It reads the panel type, device id, name, group id and
 * group flag from the launching intent, records the admin flag and current room, and builds the
 * menu list through the model. refreshItems rebuilds the list; for types 4 and 5 it first fetches
 * share info, whose callbacks post messages 1015 to 1018 that handleMessage turns into a menu with
 * or without a share name. Renames arrive as message 1012, and both exit paths report a changed
 * name to the caller through the result intent.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.bean.ShareInfoBean;
import com.tuya.smart.panel.base.model.IThirdControlPanelMore;
import com.tuya.smart.panel.base.view.IPanelMoreView;

/**
 * The presenter of panel more page
 */
public abstract class PanelMorePresenter extends BasePresenter {
    protected Context context;
    protected IPanelMoreView view;
    public IThirdControlPanelMore moreModel;
    private String originalName;
    protected String panelName;
    protected String devId;
    protected boolean moreEnabled;
    protected long groupId;
    protected boolean isGroup;

    private boolean roomChanged;
    private String roomName = "";
    protected long roomId = -1;
    private int panelType;

    public PanelMorePresenter(Context context, Intent intent, IPanelMoreView viewImpl) {
        this.context = context;
        this.view = viewImpl;

        this.moreModel = new ThirdControlMenuModel(context);

        // Accepts the panel type as an int extra or, when that is absent, as a numeric string
        // under the same key; a missing or non-numeric string makes parseInt throw
        // NumberFormatException.
        panelType = intent.getIntExtra("extra_panel_more_panel", -1);
        if (panelType == -1)
            panelType = Integer.parseInt(intent.getStringExtra("extra_panel_more_panel"));
        devId = intent.getStringExtra("extra_panel_dev_id");
        panelName = intent.getStringExtra("extra_panel_name");
        // Kept so the exit paths can tell whether the name changed on this page.
        originalName = panelName;
        groupId = intent.getLongExtra("extra_panel_group_id", -1L);
        isGroup = intent.getBooleanExtra("extra_is_group", false);
        // Must follow the moreModel assignment, since checkMoreEnabled casts that field.
        moreEnabled = checkMoreEnabled();

        RoomBean roomBean = findRoom();
        if (roomBean != null) {
            roomName = roomBean.getName();
        }
    }


    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {

            // A rename result: store the new name and rebuild the menu so it shows it.
            case 1012:
                Result result = (Result) msg.obj;
                panelName = (String) result.getObj();
                refreshItems();
                break;

            case 1013:
                exitWithResult();
                break;
            case 1014:
                exitWithResult();
                break;
            case 1015:
            // Share info arrived: the menu gets the share name and no room name.
            case 1017:
                Result resul = (Result) msg.obj;
                ShareInfoBean infoBean = (ShareInfoBean) resul.getObj();
                view.updateItemList(moreModel.getMenuList(context, devId, panelType, infoBean.getShareName(), null));
                break;
            case 1016:
            // Share fetch failed: the menu is built with neither a share name nor a room name.
            case 1018:
                view.updateItemList(moreModel.getMenuList(context, devId, panelType, null, null));
                break;
            case 1011:
                ToastUtils.showToast(context, msg.arg1);
                break;
            default:
                break;
        }

        return super.handleMessage(msg);
    }

    /**
     * Exit panel menu
     */
    public void exitPanel() {
        // roomChanged reflects only the most recent refreshRoom, which resets it each time.
        if (roomChanged) {
            HomepageEventDispatcher.dispatchRoomRelationChanged();
        }
        Intent intent = new Intent();
        // The caller gets RESULT_OK with the new title only when the name differs from the one
        // passed in; otherwise it gets RESULT_CANCELED with no data.
        if (panelName != null && !panelName.equals(originalName)) {
            intent.putExtra("extra_result_change_title", panelName);
            view.exit(Activity.RESULT_OK, intent);
        } else
            view.exit(Activity.RESULT_CANCELED, null);
    }

    private void exitWithResult() {

        Intent intent = new Intent();

        if (!this.panelName.equals(originalName)) {
            intent.putExtra("extra_result_change_title", this.panelName);
        }

        // Unlike exitPanel, this always returns RESULT_OK with the need-exit flag and adds the
        // title only when it changed.
        intent.putExtra("extra_result_need_exit", true);

        view.exit(Activity.RESULT_OK, intent);
    }

    /**
     * Refresh menu item list
     */
    public void refreshItems() {
        refreshRoom();
        if (panelType == 4) {
            loadDeviceShareInfo();
        } else if (panelType == 5) {
            loadGroupShareInfo();
        } else {
            view.updateItemList(moreModel.getMenuList(context, devId, panelType, panelName, roomName));
        }
    }

    public void loadGroupShareInfo() {
        // Asynchronous; failure posts 1018 and shows the server's error message, while success
        // wraps the ShareInfoBean in a Result and posts 1017, so the menu is rebuilt through the
        // handler.
        new MemberShareBusiness().shareGroup(groupId, new Business.ResultListener<ShareInfoBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ShareInfoBean bizResult, String apiName) {
                mHandler.sendEmptyMessage(1018);
                ToastUtils.showToast(context, bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ShareInfoBean bizResult, String apiName) {
                L.d("PanelMorePresenter", "name--" + bizResult.getName());
                L.d("PanelMorePresenter", "phone--" + bizResult.getMobile());
                Result result = new Result(bizResult);
                mHandler.sendMessage(MessageFactory.createMessageWithObj(1017, result));
            }
        });
    }


    public boolean checkMoreEnabled() {
        return ((ThirdControlMenuModel) moreModel).isAdmin();
    }

    private void refreshRoom() {
        RoomBean roomBean = findRoom();

        roomChanged = false;
        if (roomBean != null) {
            // E.g. a stored room "Kitchen" and a lookup returning "Bedroom" sets roomChanged; a
            // lookup with no room while a name is stored also counts as a change and resets the
            // room to "" and -1.
            if (!roomName.equals(roomBean.getName())) {
                roomChanged = true;
            }
            roomName = roomBean.getName();
            roomId = roomBean.getRoomId();
        } else {
            if (!roomName.isEmpty()) {
                roomChanged = true;
            }
            roomName = "";
            roomId = -1;
        }
    }

    private RoomBean findRoom() {
        // Group lookup happens only when the panel is flagged as a group and has a real id;
        // otherwise the device lookup by devId is used.
        if (isGroup && groupId != -1) {
            return TuyaHomeSdk.getDataInstance().getGroupRoomBean(groupId);
        }

        return TuyaHomeSdk.getDataInstance().getDeviceRoomBean(devId);
    }

    public void loadDeviceShareInfo() {
        // Same flow as the group fetch, with 1015 posted on success and 1016 on failure.
        new MemberShareBusiness().shareDevice(devId, new Business.ResultListener<ShareInfoBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ShareInfoBean bizResult, String apiName) {
                mHandler.sendEmptyMessage(1016);
                ToastUtils.showToast(context, bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ShareInfoBean bizResult, String apiName) {
                L.d("PanelMorePresenter", "name--" + bizResult.getName());
                L.d("PanelMorePresenter", "phone--" + bizResult.getMobile());
                Result result = new Result(bizResult);
                mHandler.sendMessage(MessageFactory.createMessageWithObj(1015, result));
            }
        });
    }


    public void onMenuItemClick(int id) {

        if (id == R.id.panel_action_echo) {
            UrlRouter.open(context, new PersonalUrlProvider().getEchoUrl2(context.getString(R.string.menu_title_echo)));
        } else if (id == R.id.panel_action_google_home) {
            UrlRouter.open(context, new PersonalUrlProvider().getGoogleUrl2(context.getString(R.string.menu_title_gh)));
        }
    }

    public void openWebUrl(String url) {
        // Null or empty URLs are ignored; otherwise the app's clientId is appended as a query
        // parameter before routing.
        if (TextUtils.isEmpty(url))
            return;
        String finalUrl = url + "?clientId=" + AppConfig.clientId;
        UrlRouter.open(context, finalUrl);
    }

    /**
     * Process activity result
     *
     * @param requestCode Request code
     * @param resultCode  Result code
     * @param data        The result data
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results with request code 1005 or 1006 rebuild the menu; all others are
        // ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1005:
                    refreshItems();
                    break;
                case 1006:
                    refreshItems();
                    break;
            }
        }
    }
}
