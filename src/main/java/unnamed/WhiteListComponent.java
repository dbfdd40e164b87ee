/*
 * Keeps a domain allow list for the bridge and answers whether the current page's host is allowed.
 * The request action fetches the list, caches it in the whiteList preferences and can then reload
 * the current URL with the headers it was given. The update action checks the controller's URL
 * host. The static loaded flag is shared by all instances, and the network helper is created on
 * the first request and released when the host is destroyed.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.base.LifecycleEventListener;
import com.tuya.smart.jsbridge.base.component.INativeComponent;

import java.util.Map;

public class WhiteListComponent implements INativeComponent, LifecycleEventListener {

    /**
     * Static, so one reply carrying the list key in any instance makes every instance's host check
     * also consult the cached list.
     */
    public static boolean loaded = false;

    JsBridgeBusiness model;

    @Override
    public int getId() {
        return R.id.whitelist_component;
    }

    @Override
    public Object invoke(BridgeContext bridgeContext, int actionId, Object param) {
        if (actionId == R.id.whitelist_request_list_action) {
            if (param == null) {
                return null;
            }
            // The param must be [Boolean shouldRefresh, Map headers]; a null param or any other
            // length returns null, and a wrong element type throws.
            Object[] params = (Object[]) param;
            if (params.length != 2) {
                return null;
            }
            boolean shouldRefresh = (boolean) params[0];
            Map<String, String > headers = (Map<String, String>) params[1];
            updateWhiteList(bridgeContext, shouldRefresh, headers);
        } else if (actionId == R.id.whitelist_update_list_action) {
            Uri uri = Uri.parse(bridgeContext.getController().getUrl());
            String host = uri.getHost();
            // A host the checker rejects still passes once a list has been fetched and
            // isInWhiteList returns true; before any fetch, only the checker's answer counts.
            boolean valid = DomainChecker.isHostAllowed(host);
            if (!valid && loaded && isInWhiteList(bridgeContext)) {
                valid = true;
            }

            return valid;
        }
        return null;
    }

    @Override
    public void onHostResume() {

    }

    @Override
    public void onHostPause() {

    }

    @Override
    public void onHostStop() {

    }

    @Override
    public void onHostDestroy() {
        // model stays null if no request was made, and then nothing is released.
        if (model != null) {
            model.onDestroy();
        }
    }

    public void updateWhiteList(final BridgeContext bridgeContext, boolean shouldRefresh, final Map<String, String > headers) {
        // The lifecycle listener is registered once, together with the helper, so repeated
        // requests do not add it again.
        if (model == null) {
            model = new JsBridgeBusiness();
            bridgeContext.addLifecycleListener(this);
        }
        // A final copy, so the anonymous listener can capture it.
        final boolean updateController = shouldRefresh;
        model.requestDomainWhiteList(new Business.ResultListener() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Object o, String s) {
                handleFailure(businessResponse, (JSONObject) o, s);
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Object o, String s) {
                handleSuccess(businessResponse, (JSONObject) o, s);
            }

            public void handleFailure(BusinessResponse businessResponse, JSONObject jsonObject, String error) {
                // On failure the page still reloads when a refresh was asked for, using the
                // headers passed in.
                if (updateController) {
                    bridgeContext.getController().loadCurrentUrl(headers);
                }
            }

            public void handleSuccess(BusinessResponse businessResponse, JSONObject jSONObject, String s) {
                if (jSONObject.containsKey("domainWhiteList")) {
                    String data = jSONObject.getString("domainWhiteList");
                    // An empty list skips the cache write and the reload, even when a refresh was
                    // asked for, yet loaded is still set below.
                    if (!TextUtils.isEmpty(data)) {
                        PreferencesHelper spUtil = new PreferencesHelper(bridgeContext, "whiteList");
                        String originData = spUtil.getString("domainWhiteList", "");
                        // Writes only when the stored value is empty or differs, leaving the
                        // preference equal to the fetched string.
                        if (originData.isEmpty()) {
                            spUtil.putString("domainWhiteList", data);
                        } else if (!originData.equals(data)) {
                            spUtil.putString("domainWhiteList", data);
                        }
                        isInWhiteList(bridgeContext);
                        if (updateController) {
                            bridgeContext.getController().loadCurrentUrl(headers);
                        }
                    }
                    loaded = true;
                }
            }
        });
    }

    /**
     * Passes the whiteList preference file and domainWhiteList key to DomainChecker.loadWhiteList
     * and returns its boolean.
     */
    public boolean isInWhiteList(BridgeContext bridgeContext) {
        return DomainChecker.loadWhiteList(bridgeContext, "whiteList", "domainWhiteList");
    }
}
