/*
 * Loads pages of messages from the home SDK and changes message flags through a request manager.
 * Each call reports into a Result that carries a data value and a network state. Each call posts
 * LOADING first. It then either posts data together with SUCCESS, or posts a failed state built
 * from an error code and message. toStatusBeans turns SDK message lists into MessageStatusBean
 * rows, with a type mapping that depends on the caller's message type.
 */
package unnamed;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.personal.base.bean.MessageStatusBean;
import com.tuya.smart.personal.base.bean.result.NetworkState;
import com.tuya.smart.personal.base.bean.result.Result;
import com.tuya.smart.personal.base.lifecycle.repository.MessageRepository;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.message.MessageBean;
import com.tuya.smart.sdk.bean.message.MessageListBean;
import com.tuya.smart.sdk.bean.message.MessageType;

import java.util.ArrayList;
import java.util.List;

public class MessageRepositoryImpl implements MessageRepository {

    private NetworkRequestManager businessRequest = new NetworkRequestManager();

    @Override
    public void loadMessagesByType(final int msgType, int pageNo, int pageSize, final Result<List<MessageStatusBean>> result) {
        result.networkState.postValue(NetworkState.LOADING);

        MessageType messageType;
        // A value of 1 selects report messages and 2 selects family messages. Any other value,
        // including 3, selects notifications.
        if (msgType == 1){
            messageType = MessageType.MSG_REPORT;
        }else if (msgType == 2){
            messageType = MessageType.MSG_FAMILY;
        }else {
            messageType = MessageType.MSG_NOTIFY;
        }

        TuyaHomeSdk.getMessageInstance().getMessageListByMsgType(pageNo, pageSize, messageType,
                new ITuyaDataCallback<MessageListBean>() {
                    @Override
                    public void onSuccess(MessageListBean messageListBean) {
                        onMessageListLoaded(messageListBean);
                    }

                    public void onMessageListLoaded(MessageListBean messageListBean) {
                        // The data is posted before the SUCCESS state. On error no data is posted,
                        // only the failed state.
                        result.t.postValue(toStatusBeans(msgType,messageListBean));
                        result.networkState.postValue(NetworkState.SUCCESS);
                    }

                    @Override
                    public void onError(String s, String s1) {
                        result.networkState.postValue(NetworkState.falied(s, s1));
                    }
                });


    }

    @Override
    public void loadMessagesBySource(int btnType, String reportSrcId, int pageNo, int pageSize, final Result<List<MessageStatusBean>> result) {
        result.networkState.postValue(NetworkState.LOADING);

        // Fetches report messages that belong to the given source id.
        TuyaHomeSdk.getMessageInstance().getMessageListByMsgSrcId(pageNo, pageSize,
                MessageType.MSG_REPORT,
                reportSrcId, true,
                new ITuyaDataCallback<MessageListBean>() {
                    @Override
                    public void onSuccess(MessageListBean messageListBean) {
                        onMessageListLoaded(messageListBean);
                    }

                    public void onMessageListLoaded(MessageListBean messageListBean) {
                        // Passing 0 makes toStatusBeans mark every row as type 4.
                        result.t.postValue(toStatusBeans(0 ,messageListBean));
                        result.networkState.postValue(NetworkState.SUCCESS);
                    }

                    @Override
                    public void onError(String s, String s1) {
                        result.networkState.postValue(NetworkState.falied(s, s1));
                    }
                });
    }

    @Override
    public void setMessageFlag(final int btnType, String id, String value, final Result<Boolean> result) {
        result.networkState.postValue(NetworkState.LOADING);

        businessRequest.updateMessageFlag(btnType, id, value, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean flag, String s) {
                onSetFlagFailed(businessResponse, flag, s);
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean flag, String s) {
                onSetFlagSuccess(businessResponse, flag, s);
            }

            public void onSetFlagFailed(BusinessResponse businessResponse, Boolean flag, String s) {
                // The failed state takes its code and message from the response object, not from
                // the listener's string argument.
                result.networkState.postValue(NetworkState.falied(businessResponse.getErrorCode(), businessResponse.getErrorMsg()));
            }

            public void onSetFlagSuccess(BusinessResponse businessResponse, Boolean flag, String s) {
                // Unlike the list loads, this path posts SUCCESS before the flag value.
                result.networkState.postValue(NetworkState.SUCCESS);
                result.t.postValue(flag);
            }
        });
    }


    /**
     * entity to bean
     */
    public List<MessageStatusBean> toStatusBeans(int msgType, MessageListBean messageListBean) {
        List<MessageStatusBean> displayList = new ArrayList<>();
        // Every row starts unchecked and out of edit mode. Caller types map to display types as
        // follows: 1 to 5, 2 to 2, 3 to 3, and anything else to 4, including the 0 used by source
        // loads.
        for (MessageBean data : messageListBean.getDatas()) {
            MessageStatusBean bean = new MessageStatusBean();
            bean.setChecked(false);
            bean.setEdit(false);
            if (msgType == 1) {
                bean.setType(5);
            } else if (msgType == 2) {
                bean.setType(2);
            } else if (msgType == 3) {
                bean.setType(3);
            } else {
                bean.setType(4);
            }
            bean.setData(data);
            // Day and month are formatted separately from the message time with the patterns dd
            // and MM. Day 5 of month 3 gives "05" and "03".
            bean.setDay(DateUtil.format(bean.getData().getTime(), "dd"));
            bean.setMonth(DateUtil.format(bean.getData().getTime(), "MM"));
            displayList.add(bean);
        }
        return displayList;
    }


    @Override
    public void cancelRequests() {
        // Cancels the requests held by the request manager that setMessageFlag uses.
        businessRequest.cancelAll();
    }
}
