/*
 * Wraps LinkBusiness calls that read and rename a device's link, and reports each outcome through
 * the handler given to the constructor. queryLinkInfo posts code 1 with the response's error code
 * and message on failure, or code 2 with the LinkInfoBean on success. updateLink posts code 3 on
 * failure, or an empty message 4 on success. onDestroy cancels whatever is still pending on the
 * single LinkBusiness instance.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.panel.base.bean.LinkInfoBean;

public class LinkModel extends BaseModel {
    /**
     * One instance serves both requests, so the one cancelAll in onDestroy reaches both of them.
     */
    private LinkBusiness linkBusiness = new LinkBusiness();

    public LinkModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    public void queryLinkInfo(String devId, String type) {
        linkBusiness.queryLinkInfo(devId, type, new Business.ResultListener<LinkInfoBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, LinkInfoBean bean, String errorCode) {
                // Here this is the anonymous listener, whose private helpers below do the work.
                // The callback's bean and errorCode arguments are not used; only the response's
                // own error fields are forwarded.
                this.handleLinkFailure(businessResponse,bean,errorCode);
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, LinkInfoBean bean, String errorCode) {
                this.handleLinkSuccess(businessResponse,bean,errorCode);
            }

            private void handleLinkFailure(BusinessResponse businessResponse, LinkInfoBean bean, String errorCode) {
                resultError(1,businessResponse.getErrorCode(),businessResponse.getErrorMsg());
            }

            private void handleLinkSuccess(BusinessResponse businessResponse, LinkInfoBean bean, String errorCode) {
                resultSuccess(2,bean);
            }
        });
    }

    public void updateLink(String devId, String type, String newName) {
        linkBusiness.updateLink(devId, type, newName, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String errorCode) {
                this.handleUpdateFailure(businessResponse, aBoolean,errorCode);
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String errorCode) {
                this.handleUpdateSuccess(businessResponse, aBoolean, errorCode);
            }

            private void handleUpdateFailure(BusinessResponse businessResponse, Boolean aBoolean, String errorCode) {
                // Failure of a rename reports code 3, not 1, so a receiver can tell it apart from
                // a failed query.
                resultError(3,
                        businessResponse.getErrorCode(),
                        businessResponse.getErrorMsg());
            }

            private void handleUpdateSuccess(BusinessResponse businessResponse, Boolean aBoolean, String errorCode) {
                // Only the code is sent, so msg.obj is null for this message.
                mHandler.sendEmptyMessage(4);
            }
        });
    }

    @Override
    public void onDestroy() {
        linkBusiness.cancelAll();
    }
}
