/*
 * Requests a home's dashboard data and turns the answer into view calls: either a no-location tip,
 * or the city followed by the list of name and value pairs. The home id of the last fetch is kept
 * so that open can start that home's settings page. A failed request reports failure for both the
 * weather part and the dashboard part.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.dashboard.bean.DashBoardBean;
import com.tuya.smart.dashboard.bean.WeatherBean;
import com.tuya.smart.dashboard.view.IDashBoardView;
import com.tuya.smart.dashboard.view.classic.R;
import com.tuya.smart.family.activity.FamilySettingActivity;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuyasmart.stencil.bean.home.HomeTipBean;

import java.util.ArrayList;

/**
 * Loads the dashboard card of a home (tuya.m.home.dashboard.get) and hands it to {@link IDashBoardView}: the
 * "set home location" tip for a home without location, else the place and the home's values.
 */
public class DashboardController {
    private final Activity activity;
    private final IDashBoardView view;
    private final Business business = new Business();
    /**
     * Stays 0 until fetchData runs; open sends whatever value it holds.
     */
    private long homeId;

    public DashboardController(Activity activity, IDashBoardView view) {
        this.activity = activity;
        this.view = view;
    }

    public void start() {
    }

    public void fetchData(long homeId, int locationId, JSONObject locationObj) {
        // Stored before the request is sent, so open refers to the newest home even while the
        // answer is pending.
        this.homeId = homeId;
        ApiParams params = new ApiParams("tuya.m.home.dashboard.get", "1.0");
        params.setSessionRequire(true);
        params.putPostData("homeId", homeId);
        business.asyncRequest(params, JSONObject.class, new Business.ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, JSONObject answer, String apiName) {
                view.onWeatherFailure();
                view.onDashboardFailure();
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, JSONObject answer, String apiName) {
                // A missing located flag counts as false. The tip is then shown and neither the
                // weather nor the values are sent.
                if (!answer.getBooleanValue("located")) {
                    view.showHomeTip(new HomeTipBean(R.drawable.homepage_dashboard_no_location));
                    return;
                }
                WeatherBean weather = new WeatherBean();
                // The city text goes into the weather bean's condition field, which is what
                // showWeather receives.
                weather.setCondition(answer.getString("city"));
                view.showWeather(weather);
                ArrayList<DashBoardBean> beans = new ArrayList<>();
                JSONArray values = answer.getJSONArray("values");
                // A missing values array gives an empty list, which is still passed to
                // updateDashboard. Each item supplies its name and value strings.
                for (int i = 0; values != null && i < values.size(); i++) {
                    DashBoardBean bean = new DashBoardBean();
                    bean.setName(values.getJSONObject(i).getString("name"));
                    bean.setValue(values.getJSONObject(i).getString("value"));
                    beans.add(bean);
                }
                view.updateDashboard(beans);
            }
        });
    }

    /** The home's settings, where its location is set. */
    public void open(Activity from) {
        FamilyBean bean = new FamilyBean();
        // The settings page gets a bean carrying only the home id.
        bean.setHomeId(homeId);
        Intent intent = new Intent(from, FamilySettingActivity.class);
        intent.putExtra("familyBean", bean);
        ActivityNavigator.startIntent(from, intent, 0, false);
    }

    public void close() {
    }

    public void onDestroy() {
        business.onDestroy();
    }
}
