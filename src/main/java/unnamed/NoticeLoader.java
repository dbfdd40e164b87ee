package unnamed;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.homepage.bean.NoticeMsgBean;

/**
 * Asks the cloud for the notice the home page shows in its popup.
 */
public class NoticeLoader extends Business {

    public void getNoticeMsg(ResultListener<NoticeMsgBean> listener) {
        ApiParams params = new ApiParams("tuya.m.home.notice.get", "1.0");
        // The request is sent with the signed-in user's session.
        params.setSessionRequire(true);
        asyncRequest(params, NoticeMsgBean.class, listener);
    }
}
