/*
 * View side of a DP control dialog. It owns a DpControlPresenter created with itself as the view
 * and forwards start, stop and destroy to it. It also shows a content dialog whose selection
 * callbacks go back to that presenter.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.Nullable;

import com.tuya.smart.homepage.view.IDpControlView;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.uispecs.component.dialog.CustomDialog;
import com.tuya.smart.uispecs.component.dialog.bean.ContentViewPagerBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import java.util.List;
import java.util.Map;

/**
 * 设备控制的View接口
 */
public class DpControlViewImpl implements IDpControlView {
    private DpControlPresenter controller;
    private Context context;

    public DpControlViewImpl(Context context) {
        this.context = context;
        // The presenter receives this view in its constructor, so the two refer to each other for
        // their whole lifetime.
        controller = new DpControlPresenter(context, this);
    }

    @Override
    public void start() {
        if (controller != null) {
            controller.register2();
        }
    }

    @Override
    public void stop() {
        if (controller != null) {
            controller.unregister2();
        }
    }

    /**
     * 创建Dialog
     */
    @Nullable
    @Override
    public CustomDialog createDialog(List<ContentViewPagerBean> contentViewPagerBeans, final ITuyaDevice tuyaDevice) {
        // A null or empty page list returns null and shows no dialog, so callers must handle a
        // null result.
        if (contentViewPagerBeans == null || contentViewPagerBeans.isEmpty()) {
            return null;
        }
        return FamilyDialogUtils.showContentDialog(context, contentViewPagerBeans, new FamilyDialogUtils.ConfirmReturnListener() {
            @Override
            public void onItemSelected(int position, Object value) {
                // Both selection and change events send the page position and the chosen value to
                // the presenter.
                controller.onOperate(position, value);
            }

            @Override
            public void onItemChanged(int position, Object value) {
                controller.onOperate(position, value);
            }

            @Override
            public void onConfirm(Map<Integer, Object> dps) {
                // On confirm, the device listener is removed and the device destroyed here; the
                // dps map is not read.
                if (tuyaDevice != null) {
                    tuyaDevice.unRegisterDevListener();
                    tuyaDevice.onDestroy();
                }
            }
        });
    }

    @Override
    public void showToast(int data_unavailable) {
        ToastUtils.showToast(context, data_unavailable);
    }

    @Override
    public void onDestroy() {
        if (controller != null) {
            controller.onDestroy();
        }
    }
}
