/*
 * Answers URL questions for the bridge. updateOldUrl stores a referer on the controller.
 * overrideUrl decides whether native code takes over a navigation, and interceptUrl checks a URL's
 * host against DomainChecker. The two query actions return a Boolean, and the update action
 * returns null.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;

import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.base.component.INativeComponent;

import java.net.MalformedURLException;
import java.net.URL;

public class UrlComponent implements INativeComponent {
    @Override
    public int getId() {
        return R.id.url_component;
    }

    @Override
    public Object invoke(BridgeContext bridgeContext, int actionId, Object param) {
        if (actionId == R.id.url_update_old_url_action) {
            updateOldUrl(bridgeContext, (String)param);
        } else if (actionId == R.id.url_is_override_url_action) {
            return overrideUrl(bridgeContext, (String) param);
        } else if (actionId == R.id.url_is_intercept_url_action) {
            return interceptUrl((String) param);
        }
        return null;
    }

    private void updateOldUrl(BridgeContext bridgeContext, String newUrl) {
        if (bridgeContext != null) {
            bridgeContext.getController().setReferer(newUrl);
        }
    }

    /**
     * Returns true when native code has taken the URL over and false to let it load; url must be
     * non-null. Prefixes are tried in order: weixin, alipay, the router scheme, tel, then
     * AppLinkHandler.
     */
    private boolean overrideUrl(BridgeContext bridgeContext, String url) {
        if (bridgeContext == null) {
            return false;
        }
        // Launch failures, such as no app handling the scheme, show a toast but still count as
        // handled.
        if (url.startsWith("weixin")) {
            try {
                Uri e1 = Uri.parse(url);
                bridgeContext.startActivity(new Intent(Intent.ACTION_VIEW, e1));
            } catch (Exception e) {
                ToastUtils.showToast(bridgeContext, bridgeContext.getString(R.string.tuyaHybrid_download_latest_wechat));
            }

            return true;
        } else if (url.startsWith("alipay")) {
            try {
                Uri e1 = Uri.parse(url);
                bridgeContext.startActivity(new Intent(Intent.ACTION_VIEW, e1));
            } catch (Exception e) {
                ToastUtils.showToast(bridgeContext, bridgeContext.getString(R.string.tuyaHybrid_alipay_app_no_find_download));
            }

            return true;
        } else if (url.startsWith(UrlRouter.getScheme())) {
            // If the controller claims the URL, it is consumed without routing; otherwise the
            // hard-coded literal is swapped for the router's scheme before opening.
            if (bridgeContext.getController().shouldInterceptUrl(url))
                return true;

            url = url.replace("tuyasmart", UrlRouter.getScheme());
            UrlRouter.open(bridgeContext, url);
            return true;
        } else if (url.startsWith("tel")) {
            String action = url.replace("//", "");
            Intent intent1 = new Intent(Intent.ACTION_DIAL, Uri.parse(action));
            try {
                bridgeContext.startActivity(intent1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        } else {
            try {
                // A true result or any Throwable from the handler counts as handled; only a false
                // result falls through to return false.
                boolean error = AppLinkHandler.handleUrl(bridgeContext.getActivity(), url);
                if (error) {
                    return true;
                }
            } catch (Throwable ignore) {
                return true;
            }
        }
        return false;
    }

    /**
     * True only when the URL parses and DomainChecker allows its host; a malformed URL gives
     * false.
     */
    private boolean interceptUrl(String url) {
        try {
            URL e = new URL(url);
            String host = e.getHost();
            if (!DomainChecker.isHostAllowed(host)) {
                return false;
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }
}
