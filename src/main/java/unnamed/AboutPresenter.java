/*
 * Drives the About screen: it gets menu rows from the model, shows them in the view, and turns a
 * tapped row's target string into an action. A target can open a link through the URL router with
 * the row title, start an update check, open the app market, or count taps on the version row
 * until build details appear. The tap counter and its one-second timeout share state through the
 * presenter's handler. Update checks report back through onUpdateStatus, which closes the loading
 * dialog that checkVersion opened before it acts on the status.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.TyCommonUtil;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.api.service.SchemeService;
import com.tuya.smart.personal.base.model.ApkUpdateModel;
import com.tuya.smart.personal.base.model.IAboutModel;
import com.tuya.smart.personal.base.model.IAboutView;
import com.tuya.smart.upgrade.UpdateUtil;
import com.tuya.smart.upgrade.bean.UpdateBean;
import com.tuya.smart.upgrade.sqlite.model.UpdateDOWrapper;
import com.tuyasmart.stencil.R;
import com.tuyasmart.stencil.bean.IMenuBean;
import com.tuyasmart.stencil.bean.MenuBean;

import java.util.List;

public class AboutPresenter extends BasePresenter implements ApkUpdateModel.UpdateCallback {

    protected final Context context;
    private IAboutView view;
    private IAboutModel model;
    private ApkUpdateModel updateModel;
    /**
     * Set by checkVersion and cancelled in onUpdateStatus once a status arrives; null until the
     * first check.
     */
    private Dialog loadingDialog;
    private List<MenuBean> menuItems;
    /**
     * Counts taps on the version row in a row; both the debug-info branch and the 153 timeout
     * message in handleMessage reset it to zero.
     */
    private int checkVersionClicks = 0;

    public AboutPresenter(Context context, IAboutView view) {
        this.context = context;
        this.view = view;
        // The model gets the presenter's handler, so its results come back as messages to
        // handleMessage.
        model = new AboutModel(context, mHandler);
        updateModel = new ApkUpdateModel(context);
    }

    public void refreshMenu(boolean isPortalOnly, boolean isTablet, boolean isInternational) {
        menuItems = model.getMenuBeans(isPortalOnly, isTablet, isInternational);
        view.updateViewWithAdapter(menuItems);
    }

    public void onMenuClick(final MenuBean menuBean) {
        IMenuBean menuItemData = menuBean.getData();
        // Divider rows only separate groups and never act, even when they carry data.
        if(menuBean.isDivider()) {
            return;
        }

        if (menuItemData != null && menuItemData.getTarget() != null) {
            handleMenuTarget(menuItemData, menuBean);
        }
    }

    /**
     * Returns true when a branch handled the target and false for an unknown one; onMenuClick does
     * not use the result.
     */
    private boolean handleMenuTarget(IMenuBean menuItemData, MenuBean menuBean) {
        String target = menuItemData.getTarget();
        L.d("AboutPresenter", "target " + target);
        // Both router branches pass the row title, but only web and file links also pass the row's
        // needToken value, under the key needTaken.
        if (target.startsWith("tuyaSmart")) {
            Bundle bundle = new Bundle();
            bundle.putString("Title", menuBean.getTitle());
            UrlRouter.open(context, target, bundle);
        } else if (target.startsWith("http://")
                || target.startsWith("https://")
                || target.startsWith("file://")) {
            Bundle bundle = new Bundle();
            bundle.putString("Title", menuBean.getTitle());
            bundle.putString("needTaken", menuBean.getData().getNeedToken());
            UrlRouter.open(context, target, bundle);
        } else if (TextUtils.equals(menuItemData.getTarget().toLowerCase(), "checkVersion".toLowerCase())) {
            checkVersion();
        } else if (TextUtils.equals(target, "rate")) {
            boolean isNotStartApp = TyCommonUtil.goToMarket(context);

            if (!isNotStartApp) {
                ToastUtils.showWarning(context, context.getString(R.string.ty_thanks));
            }
        } else if (TextUtils.equals(menuItemData.getTarget().toLowerCase(), "version".toLowerCase())) {
            // more than three taps within a second each show the debug info
            checkVersionClicks++;
            // Removing the pending timeout first makes each tap restart the one-second window
            // instead of stacking messages. For example, taps at 0, 0.5, 1.2 and 1.9 seconds reach
            // a count of 4 and show the info, but any gap over one second lets message 153 reset
            // the count.
            mHandler.removeMessages(153);
            if (checkVersionClicks > 3) {
                showDebugInfo();
                checkVersionClicks = 0;
            } else {
                mHandler.sendEmptyMessageDelayed(153, 1000L);
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * Opens a cancellable loading dialog and then starts the update check with this presenter as
     * the callback; cancelling the dialog destroys the update model.
     */
    private void checkVersion() {
        StatHelper2.logEvent("about_new_version", null);
        loadingDialog = LoadingDialogs.showLoadingDialog(context, context.getString(R.string.checking), new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                updateModel.onDestroy();
            }
        });
        loadingDialog.show();
        updateModel.checkUpdate(this);
    }

    private void showDebugInfo() {
        // Builds one semicolon-separated line with the app version, SDK version and build commit
        // id. The line is always written to the local log and is shown either through the log
        // upload action or as a toast.
        String desc = "APP version " + AppConfig.versionName + ";Stencil Lib version 1.11.0;SDK version " + TuyaSmartNetWork.mSdkVersion + ";Build commitId " + context.getString(com.tuya.smart.personal.R.string.build_commitid);

        final SchemeService schemeService = (SchemeService) ServiceLocator.findService(SchemeService.class.getName());
        // The upload dialog is used only when the scheme service exists and has a module for the
        // upload_log_action target; otherwise the text is shown as a toast.
        if (schemeService != null && schemeService.getModuleClassByTarget("upload_log_action") != null) {
            UrlBuilder uploadAction = UrlRouter.makeBuilder(context, "upload_log_action");
            Bundle uploadData = new Bundle();
            uploadData.putString("action", "showLogUploadDialog");
            uploadData.putString("data", desc);
            uploadAction.putExtras(uploadData);
            UrlRouter.execute(uploadAction);
        } else {
            ToastUtils.showToast(context, desc);
        }

        L.logInLocal("AboutPresenter", desc);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        model.onDestroy();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // the version tap count times out
        if (msg.what == 153) {
            checkVersionClicks = 0;
            return true;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onUpdateStatus(UpdateDOWrapper updateDOWrapper) {
        // The dialog may already be gone if the user cancelled it, so it is cancelled only while
        // it is showing.
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
        // Only these four statuses are handled; any other status just closes the dialog.
        // Cancelling the download dialog asks the view to refresh its menu list.
        switch (updateDOWrapper.status) {
            case UNDOWNLOADING:
                UpdateUtil.showDonwloadDialog(context, updateDOWrapper.getUpdateBean(), new UpdateUtil.UpdateDownloadDialogListener() {
                    @Override
                    public void onCancel() {
                        view.updateMenuList();
                    }

                    @Override
                    public void onSubmit(UpdateBean updateBean) {
                        ToastUtils.showToast(context, context.getString(R.string.update_downloading, updateBean.getVersion()));
                    }
                });
                break;
            case DOWNLOADED:
                UpdateUtil.showInstallDialog(context, updateDOWrapper.updateDO, null);
                break;
            case NONEWVERSION:
                ToastUtils.showToast(context, context.getString(R.string.update_no_new_version));
                break;
            case DOWNLOADING:
                ToastUtils.showToast(context, context.getString(R.string.update_downloading, updateDOWrapper.updateDO.version));
                break;
        }
    }
}
