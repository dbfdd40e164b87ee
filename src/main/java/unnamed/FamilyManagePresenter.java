/*
 * Lists, reorders and opens families. loadFamilies and saveFamilies go to the model. Its replies
 * close the loading dialog and reach the view, with list results filtered first. openFamilySetting
 * and openAddFamily start other screens from the activity, which is the view itself cast to
 * Activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.family.activity.AddFamilyActivity;
import com.tuya.smart.family.activity.FamilySettingActivity;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.model.IFamilyManageModel;
import com.tuya.smart.family.view.IFamilyManageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 家庭管理的逻辑控制类
 *
 */
public class FamilyManagePresenter extends BasePresenter {

    private IFamilyManageModel model;
    private IFamilyManageView view;

    private Activity activity;

    public FamilyManagePresenter(Context context, IFamilyManageView view) {
        model = new FamilyManageModel(context, mHandler);
        this.view = view;
        // The view must be an Activity, or this cast throws ClassCastException.
        this.activity = (Activity) view;
    }

    public void loadFamilies() {
        model.queryFamilyList();
    }

    @Override
    public boolean handleMessage(Message msg) {

        // The loading dialog is dismissed on every reply, whether success or failure.
        LoadingDialogs.dismissFullPageLoading();
        switch (msg.what) {
            case 1:
                Result result2 = (Result) msg.obj;
                List<FamilyBean> list2 = (List<FamilyBean>) result2.obj;
                view.updateData(filterActiveFamilies(list2));
                break;
            case 3:
                Result result3 = (Result) msg.obj;
                view.saveFail(result3.error, result3.errorCode);
                break;
            case 2:
                view.saveSuc();
                break;
        }

        return super.handleMessage(msg);
    }

    private List<FamilyBean> filterActiveFamilies(List<FamilyBean> list) {

        // A null or empty list is returned as it is, so the view may receive null.
        if (list == null || list.isEmpty()) {
            return list;
        }
        List<FamilyBean> newList = new ArrayList<>();
        for (FamilyBean bean : list) {
            // Order is kept. For example, families with statuses 1, 3 and 2 leave two families,
            // those with status 1 and 2.
            if (bean.getFamilyStatus() != 3) {//跳过状态为 3 的家庭
                newList.add(bean);
            }
        }
        return newList;
    }


    public void saveFamilies(List<FamilyBean> list) {
        model.sortFamilies(list);
    }

    /**
     * 跳转到「家庭设置」页面
     *
     * @param bean
     */
    public void openFamilySetting(FamilyBean bean) {
        Intent intent = new Intent(activity, FamilySettingActivity.class);
        intent.putExtra("familyBean", bean);
        // Uses the same extra key and request code 5 as the family editing screen, but passes
        // false as the last argument.
        ActivityNavigator.startActivityForResult(activity, intent, 5, 0, false);
    }

    public void openAddFamily() {
        MistNavigator.openMistPage(AddFamilyActivity.class,
                activity,
                "family_add_family.mist",
                null, 20000);
    }

}
