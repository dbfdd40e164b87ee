/*
 * Lists the user's feedback conversations and opens screens from them. loadTalks shows a loading
 * indicator and asks the model, which answers on the presenter's handler. Code 1 shows an error;
 * code 2 brings the list, which is stored in feedbackTalks and given to the view. From here the
 * user can open the type chooser or the message list of one conversation.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.personal.base.activity.ChooseFeedbackTypeActivity;
import com.tuya.smart.personal.base.activity.FeedbackListActivity;
import com.tuya.smart.personal.base.bean.FeedbackTalkBean;
import com.tuya.smart.personal.base.model.IFeedbackModel;
import com.tuya.smart.personal.base.model.IFeedbackView;

import java.util.ArrayList;

public class FeedbackPresenter extends BasePresenter {
    private final Context context;
    private final IFeedbackView view;
    private final IFeedbackModel model;
    /**
     * Null until code 2 arrives. onTalkClick reads it by position, so positions must match the
     * list last given to the view.
     */
    private ArrayList<FeedbackTalkBean> feedbackTalks;

    public FeedbackPresenter(Context context, IFeedbackView view) {
        this.context = context;
        this.view = view;

        model = new FeedbackModel(context, mHandler);
    }

    public void loadTalks() {
        LoadingDialogs.showInPageLoading(context);
        model.fetchTalks();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                LoadingDialogs.dismissInPageLoading();
                Result result = (Result) msg.obj;
                ToastUtils.showToast(context, result.getError());
                break;
            case 2:
                LoadingDialogs.dismissInPageLoading();
                Result result1 = (Result) msg.obj;
                feedbackTalks = (ArrayList<FeedbackTalkBean>) result1.getObj();
                view.updateData(feedbackTalks);
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        model.onDestroy();
    }

    public void openChooseType() {
        Intent intent = new Intent(context, ChooseFeedbackTypeActivity.class);
        ActivityNavigator.startActivityForResult((Activity) context, intent, 1001, 0, false);
    }

    public void onTalkClick(int position) {
        FeedbackTalkBean bean = feedbackTalks.get(position);
        Intent intent = new Intent(context, FeedbackListActivity.class);
        // The conversation's id and type become the list screen's extras, under the same keys that
        // its presenter reads.
        intent.putExtra("hdId", bean.getHdId());
        intent.putExtra("hdType", bean.getHdType());
        ActivityNavigator.startIntent((Activity) context, intent, 0, false);
    }

}
