package unnamed;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.speech.model.ITipModel;
import com.tuya.smart.speech.view.ITipView;

import java.util.List;

public class TipPresenter extends BasePresenter {
    private Context context;
    private ITipModel model;
    private ITipView view;

    public TipPresenter(Context context, ITipView view) {
        super(context);
        this.context = context;
        this.view = view;
        // The model gets this presenter's mHandler, so its 9401 to 9404 results arrive in
        // handleMessage.
        model = new TipModel(context, mHandler);
    }

    public void fetchTips() {
        model.fetchTodoList();
    }

    public void openTips() {
        LoadingDialogs.showFullPageLoading(context, "");
        model.fetchGuideList();
    }


    @Override
    public boolean handleMessage(Message msg) {
        LoadingDialogs.dismissFullPageLoading();
        switch (msg.what) {
            case 9401:
                Result result = (Result) msg.obj;
                if (result.obj == null) {
                    this.view.todoTips(null);
                } else {
                    List dicBeans = (List) result.obj;
                    this.view.todoTips(dicBeans);
                }
                break;
            case 9402:
                Result error = (Result) msg.obj;
                this.view.todoTipsError(error.error);
                break;
            case 9403:
                // Unlike 9401, no null check is made; the list goes straight to controlTips.
                List tipBeans = (List) ((Result) msg.obj).obj;
                this.view.controlTips(tipBeans);
                break;
            case 9404:
                Result resultError = (Result) msg.obj;
                this.view.controlTipsError(resultError.error);
                break;

        }

        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        // The base presenter is destroyed first, then the model releases its SpeechBusiness.
        super.onDestroy();
        if (model != null) {
            ((BaseModel) model).onDestroy();
        }
    }
}
