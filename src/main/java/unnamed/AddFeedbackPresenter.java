/*
 * Checks and submits a feedback message, then either opens the feedback list or returns a result
 * to the calling screen. The constructor reads the thread id and type from the launching intent
 * once, and every submission sends them. The model answers on the presenter's handler with code 1
 * for failure and code 2 for success.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.personal.base.activity.FeedbackListActivity;
import com.tuya.smart.personal.base.bean.FeedbackMsgBean;
import com.tuya.smart.personal.base.model.IAddFeedbackModel;
import com.tuya.smart.personal.base.model.IAddFeedbackView;
import com.tuyasmart.stencil.R;

public class AddFeedbackPresenter extends BasePresenter {

    private final Context context;
    private final IAddFeedbackView view;
    private final IAddFeedbackModel model;
    private String hdId;
    private int hdType;

    public AddFeedbackPresenter(Context context, IAddFeedbackView view) {
        this.context = context;
        this.view = view;

        model = new AddFeedbackModel(context, mHandler);

        // The context must be the Activity that was launched with these extras; hdType falls back
        // to 0 when the extra is missing.
        hdId = ((Activity) this.context).getIntent().getStringExtra("hdId");
        hdType = ((Activity) this.context).getIntent().getIntExtra("hdType", 0);
    }


    public void sendFeedback() {

        String msg = view.getFeedbackMessage();
        String contact = view.getFeedbackContact();
        L.d("AddFeedbackPresenter", "send feedback:" + msg + "  " + contact);
        contact = contact == null ? "" : contact;

        // This limit is the same value getMaxLength returns. For example, a 301-character message
        // is rejected and a 300-character one passes; an empty message is rejected by the next
        // check.
        if (msg.length() > 300) {
            ToastUtils.showWarning(context, context.getString(R.string.feedback_out_of_range));
            return;
        }
        if (msg.length() == 0) {
            ToastUtils.showWarning(context, context.getString(R.string.feaadback_is_null));
            return;
        }
        // The full-page loading stays until handleMessage dismisses it, which it does for either
        // result code.
        LoadingDialogs.showFullPageLoading(context, R.string.feed_back_submiting);
        model.submit(msg, contact, hdId, hdType);
    }

    private void finishWithResult(FeedbackMsgBean bean) {

        Intent aIntent = ((Activity) context).getIntent();
        // When the form was opened from the type chooser, it goes on to the list for the same
        // thread. Otherwise it returns RESULT_OK to its caller, with feedback_qa_data true only
        // when the server returned a message bean; the list screen reads that flag to decide
        // whether to reload.
        if ("choose_feedback".equals(aIntent.getStringExtra("extra_from"))) {
            Intent intent = new Intent(context, FeedbackListActivity.class);
            intent.putExtra("hdId", hdId);
            intent.putExtra("hdType", hdType);
            ActivityNavigator.startIntent((Activity) context, intent, 0, true);
        } else {
            aIntent.putExtra("feedback_qa_data", bean != null);
            ((Activity) context).setResult(Activity.RESULT_OK, aIntent);
            ((Activity) context).finish();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                LoadingDialogs.dismissFullPageLoading();
                Result result1 = (Result) msg.obj;
                ToastUtils.showToast(context, result1.getError());
                break;
            case 2:
                LoadingDialogs.dismissFullPageLoading();
                ToastUtils.showToast(context, R.string.feedback_success_result);
                Result result2 = (Result) msg.obj;
                finishWithResult((FeedbackMsgBean) result2.getObj());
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

    public int getMaxLength() {
        return 300;
    }

}
