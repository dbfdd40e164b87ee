/*
 * Loads the list of feedback types into the view and opens the add-feedback form for the chosen
 * type. The model reports through the presenter's handler: code 1 shows the error text, and code 2
 * stores the returned list and passes it to the view. Both codes clear the in-page loading that
 * loadFeedbackTypes started.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.personal.base.activity.AddFeedbackActivity;
import com.tuya.smart.personal.base.bean.FeedbackTypeViewBean;
import com.tuya.smart.personal.base.model.IChooseFeedbackTypeModel;
import com.tuya.smart.personal.base.model.IChooseFeedbackTypeView;

import java.util.ArrayList;

public class ChooseFeedbackTypePresenter extends BasePresenter {
    private final Context context;
    private final IChooseFeedbackTypeView view;
    private final IChooseFeedbackTypeModel model;
    /**
     * Null until the first successful load. onFeedbackTypeClick reads it by position, so clicks
     * must come after code 2 arrives.
     */
    private ArrayList<FeedbackTypeViewBean> feedbackTypes;

    public ChooseFeedbackTypePresenter(Context context, IChooseFeedbackTypeView view) {
        this.context = context;
        this.view = view;

        model = new ChooseFeedbackTypeModel(context, mHandler);
    }

    public void loadFeedbackTypes() {
        LoadingDialogs.showInPageLoading(context);
        model.fetchFeedbackTypes();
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
                feedbackTypes = (ArrayList<FeedbackTypeViewBean>) result1.getObj();
                view.updateData(feedbackTypes);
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

    public void onFeedbackTypeClick(int position) {
        FeedbackTypeViewBean bean = feedbackTypes.get(position);
        // Only entries of type 1 open the form; other types do nothing. The extra_from value makes
        // the form go on to the feedback list after a successful submit instead of returning a
        // result.
        if (bean.getType() == 1) {
            Intent intent = new Intent(context, AddFeedbackActivity.class);
            intent.putExtra("extra_from", "choose_feedback");
            intent.putExtra("hdType", bean.getHdType());
            intent.putExtra("hdId", bean.getHdId());
            ActivityNavigator.startIntent((Activity) context, intent, 3, true);
        }
    }

}
