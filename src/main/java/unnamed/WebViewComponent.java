/*
 * Forwards web view bridge actions to the page controller: show, hide or make invisible, load a
 * URL, move through history, and reload the current URL with given headers. The three query
 * actions return the controller's Boolean, or false when the context is null; the rest return
 * null.
 */
package unnamed;

import android.text.TextUtils;

import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.base.component.INativeComponent;

import java.util.Map;

public class WebViewComponent implements INativeComponent {
    @Override
    public Object invoke(BridgeContext bridgeContext, int actionId, Object param) {
        if (actionId == R.id.webview_shwow_action) {
            showWebView(bridgeContext);
        } else if (actionId == R.id.webview_hide_action) {
            hideWebView(bridgeContext);
        } else if (actionId == R.id.webview_invisiable_action) {
            makeInvisible(bridgeContext);
        } else if (actionId == R.id.webview_load_url_action) {
            loadUrl(bridgeContext, (String) param);
        } else if (actionId == R.id.webview_can_forward_action) {
            return canGoForward(bridgeContext);
        } else if (actionId == R.id.webview_can_go_back_action) {
            return canGoBack(bridgeContext);
        } else if (actionId == R.id.webview_go_page_action) {
            // The param must be a non-null Integer step count, which is passed to goBackOrForward;
            // unboxing a null fails.
            return goPage(bridgeContext, (int) param);
        } else if (actionId == R.id.webview_load_header_action) {
            // The raw Map cast is unchecked; keys and values are taken to be Strings.
            loadHeader(bridgeContext, (Map) param);
        }
        return null;
    }

    @Override
    public int getId() {
        return R.id.webview_component;
    }

    private void makeInvisible(BridgeContext bridgeContext) {
        if (bridgeContext != null) {
            bridgeContext.getController().makeWebViewInvisible();
        }
    }
    public void showWebView(BridgeContext bridgeContext) {
        if (bridgeContext != null) {
            bridgeContext.getController().showWebView();
        }
    }

    public void hideWebView(BridgeContext bridgeContext) {
        if (bridgeContext != null) {
            bridgeContext.getController().hideWebView();
        }
    }

    public void loadUrl(BridgeContext bridgeContext, String url) {
        // A null or empty URL is ignored; otherwise it goes to the controller's
        // loadUrlWithCommonHeaders.
        if (bridgeContext != null && !TextUtils.isEmpty(url)) {
            bridgeContext.getController().loadUrlWithCommonHeaders(url);
        }
    }

    public boolean canGoForward(BridgeContext bridgeContext) {
        if (bridgeContext != null) {
            return bridgeContext.getController().canGoForward();
        }

        return false;
    }

    public boolean canGoBack(BridgeContext bridgeContext) {
        if (bridgeContext != null) {
            return bridgeContext.getController().canGoBack();
        }

        return false;
    }

    public boolean goPage(BridgeContext bridgeContext, int page) {
        if (bridgeContext != null) {
            return bridgeContext.getController().goBackOrForward(page);
        }

        return false;
    }

    /**
     * Reloads the page at the controller's current URL with this header map, the same call
     * WhiteListComponent makes after its list fetch.
     */
    public void loadHeader(BridgeContext bridgeContext, Map<String, String> header) {
        if (bridgeContext != null) {
            bridgeContext.getController().loadCurrentUrl(header);
        }
    }
}
