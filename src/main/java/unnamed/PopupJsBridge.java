/*
 * Exposes three methods to a popup page's script. close dismisses the popup dialog and can report
 * a result, post reports a result without closing, and getPopupData returns the stored payload
 * wrapped as a successful response. Results go to the PageParams in PopupContext under the popup's
 * name.
 */
package unnamed;

import android.app.Activity;
import android.app.DialogFragment;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.jsbridge.business.bean.Response;

public class PopupJsBridge {
    PopupContext popupInfo;

    public PopupJsBridge(PopupContext io) {
        this.popupInfo = io;
    }


    @JavascriptInterface
    public void close(final Object result) {
        final Activity activity = popupInfo.getActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogFragment fragment =
                            (DialogFragment) activity.getFragmentManager().findFragmentByTag(popupInfo.getName());
                    if (fragment != null) {
                        fragment.dismiss();
                        if (result != null) {
                            popupInfo.getParams().onResult(popupInfo.getName(), result.toString());
                        }
                    }
                }
            });
        }
    }

    @JavascriptInterface
    public void post(Object data) {
        // A null payload is ignored, as is any call made while the activity is gone or finishing.
        Activity activity = popupInfo.getActivity();
        if (activity != null && !activity.isFinishing() && data != null) {
            popupInfo.getParams().onResult(popupInfo.getName(), data.toString());
        }
    }

    @JavascriptInterface
    public Object getPopupData(Object data) {
        Response r = new Response();
        r.setSuccess(true);
        r.setData(popupInfo.getData());
        return JSON.toJSON(r);
    }
}
