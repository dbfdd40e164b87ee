/*
 * Abstract chat model that starts a fresh message for each listening session and sends recognized
 * text off for execution, while subclasses supply the platform setup and the actual listening.
 * requestExecute uses SpeechBusiness.sendCommand when CountryUtils2 reports a foreign account, and
 * otherwise uses the home SDK speech instance with the home id. Every outcome, success or failure,
 * becomes a mode-2 MessageBean reported under code 9089, the code ChatPresenter routes to
 * handleContinueCommand.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.VoiceCommandBean;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.speech.R;
import com.tuya.smart.speech.bean.MessageBean;
import com.tuya.smart.speech.model.IChatModel;

public abstract class AbstractChatModel extends BaseModel implements IChatModel {
    /**
     * Owned by this model and released in onDestroy; only the foreign-account branch of
     * requestExecute uses it.
     */
    private SpeechBusiness mBusiness = new SpeechBusiness();
    /**
     * Replaced on every startListen call, so it only ever holds the bean of the latest listening
     * session.
     */
    public MessageBean mCurMessageBean;

    /**
     * Not called anywhere in this class; each subclass decides when to run it.
     */
    protected abstract void initPlatform();

    public AbstractChatModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    /**
     * The returned int is ignored by startListen.
     */
    protected abstract int startListening();

    @Override
    public void startListen() {
        // The bean and its timestamp are set before startListening runs, so they already exist
        // when listening begins.
        mCurMessageBean = new MessageBean();
        mCurMessageBean.setTimeStamp(System.currentTimeMillis());
        startListening();
    }

    @Override
    public void stopListen() {

    }

    @Override
    public void requestExecute(long homeId, String text) {
        if (CountryUtils2.isForeignAccount()) {
            mBusiness.sendCommand(text, new Business.ResultListener<String>() {
                @Override
                public void onFailure(BusinessResponse bizResponse, String bizResult, String apiName) {
                    // A failed command still goes out through resultSuccess, with the server's
                    // error message as the reply text, so the receiver shows it like any other
                    // reply.
                    MessageBean messageBean = getServerResponse(bizResponse.getErrorMsg());
                    resultSuccess(9089, messageBean);
                }

                @Override
                public void onSuccess(BusinessResponse bizResponse, String bizResult, String apiName) {
                    // On success the reply is the fixed localized voice_guidance_ok string rather
                    // than any server text.
                    MessageBean messageBean = getServerResponse(mContext.getString(R.string.voice_guidance_ok));
                    resultSuccess(9089, messageBean);
                }
            });
        } else {

            TuyaHomeSdk.getSpeechInstance().executeCommandWithSpeechText(text, homeId, new ITuyaDataCallback<VoiceCommandBean>() {
                @Override
                public void onSuccess(VoiceCommandBean result) {
                    MessageBean item = getServerResponse(result.getDmText());
                    // keepSession is copied from the result here, while the error branch forces it
                    // to false.
                    item.setKeepSession(result.isKeepSession());
                    resultSuccess(9089, item);
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    MessageBean item = getServerResponse(errorMessage);
                    item.setKeepSession(false);
                    resultSuccess(9089, item);
                }
            });
        }
    }

    /**
     * Every reply built here gets mode 2, the same mode ChatPresenter sets on the error beans it
     * builds itself.
     */
    private MessageBean getServerResponse(String dm_text) {
        MessageBean serverResponse = new MessageBean();
        serverResponse.setText(dm_text);
        serverResponse.setMode(2);
        return serverResponse;
    }


    @Override
    public void onDestroy() {
        mBusiness.onDestroy();
    }

}
