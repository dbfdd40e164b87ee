/*
 * Turns navigation requests from the presenters into screen launches. Most methods build a
 * UrlRouter request for a route name, sometimes with a Bundle of extras, and some also send a stat
 * event. openNotice instead starts UserTipsActivity directly with the notice's fields. All
 * launches use the activity given to the constructor.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.homepage.activity.UserTipsActivity;
import com.tuya.smart.homepage.bean.NoticeMsgBean;
import com.tuya.smart.homepage.presenter.IRouterPresenter;

public class HomeRouter implements IRouterPresenter {
    private Activity activity;

    public HomeRouter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void openNetDiagnosis() {
        UrlRouter.execute(UrlRouter.makeBuilder(activity, "netdiagnosis_home"));
    }

    @Override
    public void openNoFamily(boolean isClearHistory) {
        Bundle bundle = new Bundle();

        // isClearHistory is passed as whenFamilyRemove, together with action no_family, on the
        // familyAction route.
        bundle.putBoolean("whenFamilyRemove", isClearHistory);
        bundle.putString("action", "no_family");

        UrlRouter.execute(UrlRouter.makeBuilder(activity, "familyAction").putExtras(bundle));
    }

    @Override
    public void openAddDevice() {
        UrlRouter.execute(UrlRouter.makeBuilder(activity, "config_device"));

        StatUtils.sendEvent("4TJGW9Cbq4CEQfEsUNi1M");
    }

    @Override
    public void openFamilyDevices(long homeId) {
        Bundle bundle = new Bundle();

        bundle.putLong("homeId", homeId);

        UrlRouter.execute(UrlRouter.makeBuilder(activity, "family_devices").putExtras(bundle));
    }

    @Override
    public void openFriendShare(long homeId) {
        Bundle bundle = new Bundle();

        // The share type is always 1000; homeId is added only when positive, so 0 or a negative id
        // leaves the key out.
        bundle.putInt("receive share type", 1000);
        if (homeId > 0) {
            bundle.putLong("homeId", homeId);
        }

        UrlRouter.execute(UrlRouter.makeBuilder(activity, "friend").putExtras(bundle));
    }

    @Override
    public void openSpeech() {
        UrlRouter.execute(UrlRouter.makeBuilder(activity, "speech"));

        StatUtils.sendEvent("44roGFQqs6YEKgldNr01u");
    }

    @Override
    public void openRoomManage() {
        UrlRouter.execute(UrlRouter.makeBuilder(activity, "room_manage"));

        StatUtils.sendEvent("4rOyhkMP5rJkl9SgraBRw");
    }

    @Override
    public void openMeshRefresh() {
        Bundle bundle = new Bundle();
        // The meshAction route gets its action through the bundle, the same way openNoFamily does.
        bundle.putString("action", "meshRefresh");
        UrlRouter.execute(UrlRouter.makeBuilder(activity, "meshAction").putExtras(bundle));
    }

    @Override
    public void openPersonalInfo() {
        UrlRouter.execute(UrlRouter.makeBuilder(activity, "personal_info"));
    }

    @Override
    public void openNotice(NoticeMsgBean noticeMsgBean) {
        // A null notice opens nothing. The notice content is passed under the Uri key, alongside
        // the title, button text and id.
        if (noticeMsgBean != null) {
            String title = noticeMsgBean.getTitle();
            String uri = noticeMsgBean.getContent();
            String buttonText = noticeMsgBean.getButtonText();
            long id = noticeMsgBean.getId();
            Intent intent = new Intent(activity, UserTipsActivity.class);
            intent.putExtra("notice title", title);
            intent.putExtra("Uri", uri);
            intent.putExtra("notice button text", buttonText);
            intent.putExtra("notice id", id);

            ActivityNavigator.startIntent(activity,
                    intent, 0, false);
        }
    }
}
