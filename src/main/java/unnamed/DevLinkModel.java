/*
 * Keeps the link list of one device and refreshes it from every call. The list request, a removal
 * and an update all go through request, which adds the device id and session and, on success,
 * stores the returned list and reports it. The constructor starts the first load, so the handler
 * must be ready before the model is built.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.panel.base.bean.DevLinkBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The links of the page's device (its Activity's extra devId), loaded at once (tuya.m.linkage.dev.link.list: 2, or
 * 1); removing one or changing how they follow answers the new list (4, or 3).
 */
public class DevLinkModel extends BaseModel {
    private final Business business = new Business();
    private final String devId;
    private List<DevLinkBean> links = new ArrayList<>();

    public DevLinkModel(Context context, SafeHandler handler) {
        super(context, handler);
        // The context must be an Activity whose intent has a devId extra; otherwise the cast fails
        // or the id is null.
        devId = ((Activity) context).getIntent().getStringExtra("devId");
        request(new ApiParams("tuya.m.linkage.dev.link.list", "1.0"), 2, 1);
    }

    public void removeDevLink(String linkedDevId) {
        ApiParams params = new ApiParams("tuya.m.linkage.dev.link.remove", "1.0");
        params.putPostData("linkedDevId", linkedDevId);
        request(params, 4, 3);
    }

    public void updateDevLink(int linkType, String cmd) {
        ApiParams params = new ApiParams("tuya.m.linkage.dev.link.update", "1.0");
        params.putPostData("linkType", linkType);
        params.putPostData("cmd", cmd);
        request(params, 4, 3);
    }

    /**
     * Size of the last list a successful request returned; 0 before the first answer.
     */
    public int getLinkCount() {
        return links.size();
    }

    private void request(ApiParams params, final int success, final int failure) {
        params.putPostData("devId", devId);
        params.setSessionRequire(true);
        business.asyncArrayList(params, DevLinkBean.class, new Business.ResultListener<ArrayList<DevLinkBean>>() {
            @Override
            public void onFailure(BusinessResponse response, ArrayList<DevLinkBean> list, String apiName) {
                resultError(failure, response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, ArrayList<DevLinkBean> list, String apiName) {
                // Any successful call replaces the stored list, including removals and updates; a
                // failure keeps the old one.
                links = list;
                resultSuccess(success, list);
            }
        });
    }

    @Override
    public void onDestroy() {
        business.onDestroy();
    }
}
