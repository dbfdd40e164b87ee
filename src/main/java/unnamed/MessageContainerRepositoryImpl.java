/*
 * Keeps the three message-center containers (alarm, family and notification) and their has-new
 * flags. A refresh asks the server for the flags, saves them in preferences and posts a rebuilt
 * list. buildMessageContainers reads those saved flags, so it also returns the last known state
 * without a refresh.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.bean.MessageContainerBean;
import com.tuya.smart.personal.base.bean.MessageHasNew;
import com.tuya.smart.personal.base.lifecycle.repository.MessageContainerRepository;

import java.util.ArrayList;
import java.util.List;

public class MessageContainerRepositoryImpl implements MessageContainerRepository {

    /**
     * One request manager per repository instance serves every refresh, and onDestroy is passed on
     * to it.
     */
    private NetworkRequestManager businessRequest = new NetworkRequestManager();

    @Override
    public void refreshMessageContainers(final Context mContext, final LiveValue<List<MessageContainerBean>> result) {
        businessRequest.getMessageHasNew(new Business.ResultListener() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Object o, String s) {
               onNewFlagsFailed(businessResponse,(MessageHasNew)o, s);
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Object o, String s) {
                onNewFlagsLoaded(businessResponse,(MessageHasNew)o,s);
            }

            public void onNewFlagsLoaded(BusinessResponse businessResponse, MessageHasNew messageHasNew, String s) {
                // A null body posts nothing. The flags are saved before the rebuild, because the
                // rebuild reads them back from preferences.
                if (null != messageHasNew){
                    AppPreferences.set("message_alarm_has_new", messageHasNew.isAlarm());
                    AppPreferences.set("message_family_has_new", messageHasNew.isFamily());
                    AppPreferences.set("message_notification_has_new", messageHasNew.isNotification());
                    List<MessageContainerBean> messageTypeList = buildMessageContainers(mContext);
                    result.postValue(messageTypeList);
                }
            }

            // A failed request posts nothing, so the result keeps whatever value it held before.
            public void onNewFlagsFailed(BusinessResponse businessResponse, MessageHasNew messageHasNew, String s) {
            }
        });
    }

    @Override
    public List<MessageContainerBean> buildMessageContainers(Context mContext) {
        List<MessageContainerBean> messageTypeList = new ArrayList<>();
        // Type ids 1, 2 and 3 match the msgType values that
        // MessageRepositoryImpl.loadMessagesByType maps to report, family and notify messages.
        // Each flag reads false until a refresh has stored it.
        MessageContainerBean item1 = new MessageContainerBean(
                mContext.getString(R.string.message_center_alarm)
                , 1
                , AppPreferences.getBoolean("message_alarm_has_new", false)
                , mContext.getString(R.string.auto_test_message_tag_alarm)
                , "4lPNGV7FJd0TytMWAIlYq");

        MessageContainerBean item2 = new MessageContainerBean(
                mContext.getString(R.string.message_center_family)
                , 2
                , AppPreferences.getBoolean("message_family_has_new", false)
                , mContext.getString(R.string.auto_test_message_tag_family)
                , "44NhlNmZYtiAkePW4MFus");

        MessageContainerBean item3 = new MessageContainerBean(
                mContext.getString(R.string.message_center_notify)
                , 3
                , AppPreferences.getBoolean("message_notification_has_new", false)
                , mContext.getString(R.string.auto_test_message_tag_notify)
                , "4iaqCi29r7orQ4GCrnENN");

        // The list is always in this order: alarm, family, notification.
        messageTypeList.add(item1);
        messageTypeList.add(item2);
        messageTypeList.add(item3);

        return messageTypeList;
    }

    @Override
    public void onDestroy() {
        businessRequest.onDestroy();
    }
}
