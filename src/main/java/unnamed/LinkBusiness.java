/*
 * Reads and renames a device's link of a type through two session-bound cloud requests, passing
 * the parsed answer to the caller's listener.
 */
package unnamed;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.panel.base.bean.LinkInfoBean;

/**
 * The name of a device's link of a type (tuya.m.linkage.dev.link.info / .rename).
 */
public class LinkBusiness extends Business {

    public void queryLinkInfo(String devId, String type, ResultListener<LinkInfoBean> listener) {
        ApiParams params = new ApiParams("tuya.m.linkage.dev.link.info", "1.0");
        // devId and type pick the link; renaming adds the new name to the same pair.
        params.putPostData("devId", devId);
        params.putPostData("type", type);
        params.setSessionRequire(true);
        asyncRequest(params, LinkInfoBean.class, listener);
    }

    public void updateLink(String devId, String type, String name, ResultListener<Boolean> listener) {
        ApiParams params = new ApiParams("tuya.m.linkage.dev.link.rename", "1.0");
        params.putPostData("devId", devId);
        params.putPostData("type", type);
        params.putPostData("name", name);
        params.setSessionRequire(true);
        asyncRequest(params, Boolean.class, listener);
    }

    public void cancelAll() {
        // Only delegates to this Business's onDestroy.
        onDestroy();
    }
}
