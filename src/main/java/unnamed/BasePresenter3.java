package unnamed;

import android.content.Context;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.panel.firmware.presenter.IFirmwareUpgrade;

/**
 * The base of the Bluetooth firmware presenters: the device, the page and the progress view; the panel's automatic
 * check and the check the user asks for.
 */
public abstract class BasePresenter3 extends BasePresenter implements IFirmwareUpgrade {
    protected final Context context;
    protected final String devId;
    protected final IFirmwareUpgradeView view;

    public BasePresenter3(Context context, String devId) {
        super(context);
        this.context = context;
        this.devId = devId;
        // Each presenter builds its own progress dialog view on the context it was given.
        this.view = new FirmwareUpgradeDialogView(context);
    }

    public abstract void autoCheckUpgrade();

    public abstract void checkUpgrade();

    /**
     * Opening the panel runs the automatic check, while the user's request runs the explicit one.
     */
    @Override
    public void checkUpgradeOnPanelOpen() {
        autoCheckUpgrade();
    }

    @Override
    public void checkUpgradeByUser() {
        checkUpgrade();
    }

    /** A short message on the page. */
    protected void showTip(String tip) {
        ToastUtils.showToast(context, tip);
    }
}
