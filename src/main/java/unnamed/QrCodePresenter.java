/*
 * Builds a QR code from the ssid, password and token in the intent bundle and shows it on the view
 * during construction. Later, openNextConfigStep forwards the same three values under new keys as
 * a type 12 config event. The bundle is kept until onDestroy sets it to null, so
 * openNextConfigStep must run before destroy. The presenter can also open a help screen and raise
 * the window's brightness.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.WindowManager;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.tuyaconfig.base.activity.QCConfigHelpActivity;
import com.tuya.smart.tuyaconfig.base.view.IQRCodeView;

public class QrCodePresenter extends BasePresenter {
    private IQRCodeView view;
    private Activity activity;
    private Bitmap qrBitmap;
    private Bundle bundle;

    public QrCodePresenter(Context context, IQRCodeView qrCodeView, Bundle intentData) {
        super(context);
        view = qrCodeView;
        activity = (Activity) context;
        bundle = intentData;
        int orgQrWidth = DisplayUtils.getScreenWidth(context);
        // The QR side is the screen width minus 50 dp, as converted to pixels by
        // DisplayUtils.dip2px.
        showQrCode(intentData, orgQrWidth - DisplayUtils.dip2px(context, 50f));
    }

    private void showQrCode(Bundle bundle, int width) {
        String ssid = bundle.getString("INTENT_CONFIG_DEV_SSID");
        String password = bundle.getString("INTENT_CONFIG_DEV_PASSWORD");
        String token = bundle.getString("INTENT_CONFIG_DEV_TOKEN");
        // createQrBitmap returns null if encoding fails, and that null is passed to the view
        // unchanged.
        qrBitmap = createQrBitmap(ssid, token, password, width);
        view.showQRCode(qrBitmap);
    }

    public void openHelpPage(Context context) {
        Intent intent = new Intent(context, QCConfigHelpActivity.class);
        // NEW_TASK allows the start from a context that may not be an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void openNextConfigStep(Context context) {
        Bundle bundle = new Bundle();
        String ssid = this.bundle.getString("INTENT_CONFIG_DEV_SSID");
        String password = this.bundle.getString("INTENT_CONFIG_DEV_PASSWORD");
        String token = this.bundle.getString("INTENT_CONFIG_DEV_TOKEN");
        bundle.putString("extra_key_ssid", ssid);
        bundle.putString("extra_key_pwd", password);
        bundle.putString("extra_key_token", token);
        // The outgoing keys (extra_key_ssid, extra_key_pwd, extra_key_token) differ from the
        // INTENT_CONFIG_DEV_ keys read from the stored bundle.
        ConfigEventSender.postTypeWithBundle(12, bundle);
    }

    public Bitmap createQrBitmap(String ssid, String token, String password, int dimen) {
        // escape backslashes and quotes so the values stay valid inside the JSON payload
        String ssid1 = ssid;
        String password1 = password;
        // ssid and password must be non-null, since contains is called on them. Backslashes are
        // doubled before quotes are escaped, so the backslash added before a quote is not doubled
        // again. For example, a\b becomes a\\b and a"b becomes a\"b.
        if (ssid.contains("\\")) {
            ssid1 = ssid.replaceAll("\\\\", "\\\\\\\\");
        }
        if (password.contains("\\")) {
            password1 = password.replaceAll("\\\\", "\\\\\\\\");
        }
        if (ssid.contains("\"")) {
            ssid1 = ssid1.replaceAll("\"", "\\\\\"");
        }
        if (password.contains("\"")) {
            password1 = password1.replaceAll("\"", "\\\\\"");
        }
        // Uses short keys p, s and t for password, ssid and token. For example, password pw, ssid
        // home and token tok give {"p":"pw","s":"home","t":"tok"}.
        String content = "{\"p\":\"" + password1 + "\",\"s\":\"" + ssid1 + "\",\"t\":\"" + token + "\"}";
        Bitmap bitmap = null;
        try {
            bitmap = QrCodeEncoder.createQrCode(content, dimen);
        } catch (QrEncodeException e) {
            // An encoding failure is only printed, so the method returns null.
            e.printStackTrace();
        }
        return bitmap;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        bundle = null;
        TuyaSdk.getEventBus().unregister(this);
    }

    public void raiseScreenBrightness() {
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        // Sets 0.7 on the window's 0 to 1 brightness scale, for this activity's window only.
        attributes.screenBrightness = 0.7f;
        activity.getWindow().setAttributes(attributes);
    }
}
