/*
 * Shows the messages of one feedback thread, named by hdId and hdType from the launching intent,
 * and refreshes them from the model. The model holds the items: on code 1 handleMessage reads them
 * again, and on code 0 it shows the error text. Adding feedback opens the form for a result, and
 * the list reloads only when the form reports that a message was saved.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.personal.base.activity.AddFeedbackActivity;
import com.tuya.smart.personal.base.model.IFeedbackListModel;
import com.tuya.smart.personal.base.model.IFeedbackListView;

public class FeedbackListPresenter extends BasePresenter {
    public static final String TAG = "bxo";
    private Context context;
    private IFeedbackListView view;
    private IFeedbackListModel model;
    private String hdId;
    private int hdType;

    public FeedbackListPresenter(Context context, IFeedbackListView view) {
        this.context = context;
        this.view = view;
        hdId = ((Activity) this.context).getIntent().getStringExtra("hdId");
        // Defaults to -1 when the intent carries no type; the model gets these values before any
        // request is made.
        hdType = ((Activity) this.context).getIntent().getIntExtra("hdType", -1);
        model = new FeedbackListModel(context, mHandler, hdId, hdType);
    }


    public void reload() {
        // The cached items are shown first so the list is not blank while the request runs.
        updateView();
        LoadingDialogs.showInPageLoading(context);
        requestList();
    }

    private void requestList() {
        model.requestData();
    }

    private void updateView() {
        view.updateData(model.getItems());
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                LoadingDialogs.dismissInPageLoading();
                Result proResult = (Result) msg.obj;
                ToastUtils.showToast(context, proResult.error);
                break;
            case 1:
                LoadingDialogs.dismissInPageLoading();
                updateView();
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

    public void openAddFeedback() {
        Intent intent = new Intent(context, AddFeedbackActivity.class);
        intent.putExtra("hdId", hdId);
        intent.putExtra("hdType", hdType);
        intent.putExtra("extra_from", "from_feedback_list");
        ActivityNavigator.startActivityForResult((Activity) context, intent, 20001, 3, false);
    }

    public void onAddFeedbackResult(Intent data, int requestCode) {
        if (requestCode == 20001) {
            // The form sets this flag to true only when the server returned the new message. The
            // reload here shows no loading indicator, and data must be non-null for this request
            // code.
            if (data.getBooleanExtra("feedback_qa_data", false)) {
                requestList();
            }
        }
    }

}
