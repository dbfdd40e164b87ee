/*
 * Wraps session-bound cloud calls for the scene screens. Each method builds ApiParams from an API
 * name and version, marks the session as required and sends the request asynchronously.
 * asyncRequest parses one object of the given class, asyncArrayList parses a list of that element
 * class, and the result goes to the caller's listener.
 */
package unnamed;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.scene.base.bean.FacePersonGroupBean;
import com.tuya.smart.scene.base.bean.MobileTimesCountBean;
import com.tuya.smart.scene.base.bean.SceneThirdInfoBean;
import com.tuya.smart.scene.base.bean.VoiceUserBean;

import java.util.ArrayList;

public class SceneDataBusiness extends Business {
    public void getMobileTimesCount(final Business.ResultListener<MobileTimesCountBean> callback) {
        // Fetches the remaining notification credits as a MobileTimesCountBean.
        ApiParams apiParams = new ApiParams("tuya.m.mobile.voice.times.count", "1.0");
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, MobileTimesCountBean.class, callback);
    }

    /** Buys phone-call notification credits: the answer says whether the purchase was paid. */
    public void buyMobileTimes(final Business.ResultListener<Boolean> callback) {
        ApiParams apiParams = new ApiParams("tuya.m.mobile.voice.times.buy", "1.0");
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, Boolean.class, callback);
    }

    public void getThirdPartyInfo(final Business.ResultListener<ArrayList<SceneThirdInfoBean>> callback) {

        // This call uses version 2.0 of its API, while the others use 1.0.
        ApiParams apiParams = new ApiParams("tuya.m.third.party.info", "2.0");
        apiParams.setSessionRequire(true);

        asyncArrayList(apiParams, SceneThirdInfoBean.class, callback);
    }

    public void getVoiceUser(String ruleId, final Business.ResultListener<VoiceUserBean> callback) {
        ApiParams apiParams = new ApiParams("tuya.m.linkage.voice.config.user.query", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("ruleId", ruleId);
        asyncRequest(apiParams, VoiceUserBean.class, callback);
    }

    public void getFaceDevList(final Business.ResultListener<ArrayList<String>> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.linkage.face.dev.list", "1.0");
        apiParams.setSessionRequire(true);
        // Both face queries are scoped to the current home, whose id is sent as "gid".
        apiParams.putPostData("gid", FamilyHelper.getInstance().getCurrentHomeId());
        asyncArrayList(apiParams, String.class, listener);
    }

    public void getFacePersonGroups(final Business.ResultListener<ArrayList<FacePersonGroupBean>> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.ai.face.person.group.get", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("gid", FamilyHelper.getInstance().getCurrentHomeId());
        asyncArrayList(apiParams, FacePersonGroupBean.class, listener);
    }
}
