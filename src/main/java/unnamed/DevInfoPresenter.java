/*
 * Loads a device's information and shows it in a view, and copies text to the clipboard. The
 * device id comes from the launching activity's intent. The model is built with the presenter's
 * handler, so its results come back as messages to handleMessage, which either shows an error or
 * passes the loaded list to the view.
 */
package unnamed;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.panel.base.model.IDevInfoModel;
import com.tuya.smart.panel.base.view.IDevInfoView;

import java.util.ArrayList;

public class DevInfoPresenter extends BasePresenter{
    private Context context;
    private IDevInfoModel devInfoModel;
    private final IDevInfoView devInfoView;

    public DevInfoPresenter(Context context, IDevInfoView view) {
        this.context = context;
        this.devInfoView = view;
        // mHandler comes from BasePresenter; the model reports back through it, which is why
        // handleMessage below gets its results.
        devInfoModel = new DevInfoModel(context, mHandler);
    }

    public void loadDevice() {
        // The context must be the Activity itself, or this cast throws ClassCastException.
        Intent intent = ((Activity)context).getIntent();
        String devId = intent.getStringExtra("intent_devid");
        // A missing or empty id loads nothing, so the view is never updated.
        if (!TextUtils.isEmpty(devId)) {
            devInfoModel.loadDevInfo(devId);
        }
    }

    public void copyToClipboard(String content) {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText("Tuya", content));
    }

    @Override
    public boolean handleMessage(Message msg) {
        Result result;
        // Code 1 carries a Result whose error text is toasted. Code 2 carries a Result whose
        // object is an ArrayList for the view. Other codes go straight to super.
        switch (msg.what) {
            case 1:
                result = (Result)msg.obj;
                ToastUtils.showToast(context, result.getError());
                break;
            case 2:
                result = (Result)msg.obj;
                devInfoView.updateData((ArrayList) result.getObj());
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The model is released after the base presenter's own cleanup.
        devInfoModel.onDestroy();
    }
}
