/*
 * Authorises a scanned QR login token through a QRCodeModel that shares this presenter's mHandler.
 * It reports code 4 to the view as a failure with the Result's error text, and code 5 as success.
 */
package unnamed;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.login.base.model.IQRCodeModel;
import com.tuya.smart.login.base.view.IQRCodeAuthView;

/**
 * 二维码登录
 */
public class QRCodeAuthPresenter extends BasePresenter {
    private Context context;
    private IQRCodeAuthView view;
    private IQRCodeModel qrCodeModel;

    public QRCodeAuthPresenter(Context context, IQRCodeAuthView view) {
        this.context = context;
        this.view = view;
        // The model is given this presenter's mHandler, so results arrive in handleMessage.
        qrCodeModel = new QRCodeModel(context, mHandler);
    }

    public void loginWithQrToken(String qrToken) {
        // The null check makes a call with no model a no-op.
        if (qrCodeModel != null) {
            qrCodeModel.authorizeQrToken(qrToken);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 4:
                Result result = (Result) msg.obj;
                // Code 4 passes the Result's error text to the view.
                view.loginFailure(result.getError());
                L.i("QRCodeAuthPresenter", "GET_QR_TOKEN_LOGIN_FAILED");
                break;
            case 5:
                L.i("QRCodeAuthPresenter", "GET_QR_TOKEN_LOGIN_SUCCESS");
                view.loginSuccess();
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (qrCodeModel != null) {
            qrCodeModel.onDestroy();
        }
    }
}
