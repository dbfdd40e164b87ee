/*
 * Sends voice requests to the cloud through the inherited Business async calls. Each request is an
 * ApiParams with an API name and version 1.0, and its answer goes to the caller's ResultListener.
 * Only the command carries post data: the spoken text and the current home's id.
 */
package unnamed;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.speech.bean.DicBean;
import com.tuya.smart.speech.bean.GuideListBean;

import java.util.ArrayList;

/**
 * The speech cloud APIs: a spoken command as text, the guide's phrase cards and the tips.
 */
public class SpeechBusiness extends Business {

    /**
     * The command is tied to the home that FamilyHelper reports as current at call time, and its
     * reply reaches the listener as a plain String.
     */
    public void sendCommand(String text, ResultListener<String> listener) {
        ApiParams params = new ApiParams("tuya.m.voice.command.send", "1.0");
        params.putPostData("text", text);
        params.putPostData("homeId", FamilyHelper.getInstance().getCurrentHomeId());
        asyncRequest(params, String.class, listener);
    }

    /**
     * asyncArrayList parses the reply as a list of DicBean rather than a single object.
     */
    public void queryTodoList(ResultListener<ArrayList<DicBean>> listener) {
        asyncArrayList(new ApiParams("tuya.m.voice.todo.list", "1.0"), DicBean.class, listener);
    }

    public void queryGuideList(ResultListener<GuideListBean> listener) {
        asyncRequest(new ApiParams("tuya.m.voice.guide.list", "1.0"), GuideListBean.class, listener);
    }
}
