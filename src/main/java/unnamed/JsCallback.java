package unnamed;

import com.tuyasmart.stencil.component.webview.webview.TuyaWebView;

/**
 * The answer path of a hybrid web view action back to its page: the page's TuyaJSBridge.callback gets the answer.
 */
public class JsCallback {
    private TuyaWebView webView;

    /**
     * Without a web view, every answer is dropped.
     */
    public JsCallback() {
    }

    public JsCallback(TuyaWebView webView) {
        this.webView = webView;
    }

    public void success(JsResponse response) {
        answer("success", response.toString());
    }

    public void error(JsResponse response) {
        answer("error", response.toString());
    }

    public void complete() {
        // Success with empty data: {"data":{}}.
        answer("success", new JsResponse().toString());
    }

    public void errorMessage(String message) {
        error(new JsResponse(message));
    }

    private void answer(String status, String json) {
        if (webView != null) {
            // The JSON goes in raw as the second argument, so it must be JSON text. A page without
            // TuyaJSBridge gets nothing.
            webView.evaluateJavascript("javascript:window.TuyaJSBridge && TuyaJSBridge.callback('" + status + "',"
                    + json + ")", null);
        }
    }
}
