/*
 * Drives the home dashboard panel: createView inflates the layout, creates a DashboardController
 * with this as its view, wires the views and starts the controller, which later calls back into
 * updateDashboard, showWeather, showHomeTip and the failure methods. The weather and dashboard
 * flags are static, so every instance shares them. The container is shown only when both results
 * have arrived and is hidden when a fetch fails or neither has; requestData resets both flags
 * before each fetch. Clicks on the container open or close the controller depending on panelShown.
 */
package unnamed;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.dashboard.adapter.DashBoardRcyAdapter;
import com.tuya.smart.dashboard.adapter.FlowLayoutManager;
import com.tuya.smart.dashboard.adapter.SpaceItemDecoration;
import com.tuya.smart.dashboard.bean.DashBoardBean;
import com.tuya.smart.dashboard.bean.WeatherBean;
import com.tuya.smart.dashboard.view.IDashBoardView;
import com.tuya.smart.dashboard.view.classic.R;
import com.tuyasmart.stencil.bean.home.HomeTipBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页仪表盘View层
 */
public class DashBoardPresenter implements View.OnClickListener, IDashBoardView {

    /**
     * Static, so a new presenter starts with whatever an earlier one left until requestData or a
     * failure resets it.
     */
    private static boolean dashboardLoaded = false;

    private static boolean weatherLoaded = false;

    /**
     * Set by setPanelVisible and read by onClick to choose between open and close.
     */
    private static boolean panelShown = false;

    private final Activity context;

    private DashBoardRcyAdapter mAdapter;

    private RecyclerView mRecyclerDeviceInfo;

    private TextView mTvWelcome; //欢迎语

    private SimpleDraweeView mIvDayNight; //背景图

    private TextView mTvSetHomeLocation; //欢迎语下面的提示（设置地址）

    private RelativeLayout mFlContainer;

    private RelativeLayout mRlRecycler;

    private DashboardController dashBoardPresenterDelegate;

    private View mRootView; //仪表盘整个界面

    private ArrayList<DashBoardBean> dashboardBeans = null;


    public DashBoardPresenter(Activity activity) {
        context = activity;
    }


    /**
     * Must run before any update callback: dashboardBeans, mAdapter and the view fields are only
     * assigned in initViews.
     */
    public View createView(LayoutInflater inflater, ViewGroup container, boolean attach) {
        mRootView = inflater.inflate(R.layout.homepage_layout_dashboard, container, attach);
        initPresenter();
        initViews();
        return mRootView;
    }

    // 更新仪表盘数据，最多显示3条
    @Override
    public void updateDashboard(ArrayList<DashBoardBean> list) {
        if (list == null) {
            L.e("DashBoardManager", "updateDashboardView  beans = null");
            return;
        }

        List<DashBoardBean> tempList = new ArrayList<>();
        for (DashBoardBean bean : list) {
            // Drops beans whose value is the placeholder --. For example, five beans with one --
            // leave four, which the next step trims to three.
            if (!bean.getValue().equals("--")) {
                tempList.add(bean);
            }
        }

        // The list is cleared before the empty check, so an update with only placeholders empties
        // the adapter and leaves dashboardLoaded unchanged.
        dashboardBeans.clear();

        if (tempList.isEmpty()) {
            mAdapter.updateData(dashboardBeans);
            return;
        }

        if (tempList.size() > 3) {
            tempList.subList(3, tempList.size()).clear();
        }

        dashboardBeans.addAll(tempList);

        mAdapter.updateData(dashboardBeans);

        dashboardLoaded = true;
        L.i("DashBoardManager", "update dashboard：GET_WEATHER_OK：" + weatherLoaded + "   GET_DASHBOARD_OK：" + dashboardLoaded);
        // Shows the container only when both flags are true and hides it only when both are false;
        // with exactly one loaded, the visibility stays as it was.
        if (weatherLoaded && dashboardLoaded) {
            ViewVisibilityUtils.show(mFlContainer);
        } else if (!weatherLoaded && !dashboardLoaded) {
            ViewVisibilityUtils.hide(mFlContainer);
        }
    }


    private void initPresenter() {
        dashBoardPresenterDelegate = new DashboardController(context, this);
    }

    private void initViews() {
        mFlContainer = (RelativeLayout) mRootView.findViewById(R.id.fl_dashboard);
        mFlContainer.setOnClickListener(this);
        // Starts hidden; showHomeTip shows it, as does the arrival of both weather and dashboard
        // data.
        mFlContainer.setVisibility(View.GONE);

        //欢迎语
        mTvWelcome = (TextView) mRootView.findViewById(R.id.tv_welcom);
        mTvSetHomeLocation = (TextView) mRootView.findViewById(R.id.tv_set_home_location);
        mTvSetHomeLocation.setOnClickListener(this);

        //设备recyclerView
        mRecyclerDeviceInfo = (RecyclerView) mRootView.findViewById(R.id.rv_deviceinfo_dashboard);
        mRlRecycler = (RelativeLayout) mRootView.findViewById(R.id.rl_recycler);
        FlowLayoutManager manager = new FlowLayoutManager();
        manager.setScrollEnabled(false);
        mRecyclerDeviceInfo.setLayoutManager(manager);
        // 30dp spacing between items, converted to pixels for the screen density.
        mRecyclerDeviceInfo.addItemDecoration(new SpaceItemDecoration((int) DensityUtils.dipToPx(context, 30.0F)));
        dashboardBeans = new ArrayList<>();
        mAdapter = new DashBoardRcyAdapter(context);
        mAdapter.setOnRecyclerViewListener(new DashBoardRcyAdapter.OnRecyclerViewListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Tapping any dashboard item closes the controller, whatever the position.
                dashBoardPresenterDelegate.close();
            }
        });
        mRecyclerDeviceInfo.setAdapter(mAdapter);


        //背景图
        mIvDayNight = (SimpleDraweeView) mRootView.findViewById(R.id.iv_day_night);
        // Started last so every view and the adapter exist before the controller can call back.
        dashBoardPresenterDelegate.start();
    }

    public void destroy() {
        dashBoardPresenterDelegate.onDestroy();
    }


    // 显示家庭提示（未设置地址）
    @Override
    public void showHomeTip(HomeTipBean bean) {
        setPanelVisible(true);
        mIvDayNight.setImageResource(bean.getImageId());
        mTvWelcome.setText(R.string.dashboard_welcome_home);
        mTvSetHomeLocation.setText(R.string.dashboard_not_have_location);
        mTvWelcome.setVisibility(View.VISIBLE);
        mTvSetHomeLocation.setVisibility(View.VISIBLE);
        mTvWelcome.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26);
        Drawable drawable;
        // Context.getDrawable(int) exists from Lollipop on; older versions go through Resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            drawable = context.getDrawable(R.drawable.homepage_dashboard_arrow);
        else
            drawable = context.getResources().getDrawable(R.drawable.homepage_dashboard_arrow);
        mTvSetHomeLocation.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        mTvSetHomeLocation.setVisibility(View.VISIBLE);
        // Shows the container directly, without consulting the loaded flags.
        mFlContainer.setVisibility(View.VISIBLE);
    }


    // 显示天气
    @Override
    public void showWeather(WeatherBean bean) {
        // A null bean leaves the panel and both flags unchanged.
        if (bean == null) {
            return;
        }
        setPanelVisible(false);
        mTvWelcome.setText(bean.getCondition());
        mTvWelcome.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 32);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            mTvSetHomeLocation.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        else
            mTvSetHomeLocation.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        mTvSetHomeLocation.setVisibility(View.GONE);

        mIvDayNight.setImageURI(bean.getIconUrl());
        // Only this flag changes here; the same both-or-neither rule as in updateDashboard decides
        // visibility.
        weatherLoaded = true;
        if (weatherLoaded && dashboardLoaded) {
            ViewVisibilityUtils.show(mFlContainer);
        } else if (!weatherLoaded && !dashboardLoaded) {
            ViewVisibilityUtils.hide(mFlContainer);
        }
    }

    // 天气获取失败
    @Override
    public void onWeatherFailure() {
        weatherLoaded = false;
        // The failure can arrive before createView has assigned the container, hence the null
        // check.
        if (null != mFlContainer) {
            ViewVisibilityUtils.hide(mFlContainer);
        }
    }

    // 仪表盘数据获取失败
    @Override
    public void onDashboardFailure() {
        dashboardLoaded = false;
        if (null != mFlContainer) {
            ViewVisibilityUtils.hide(mFlContainer);
        }
    }

    public void requestData(final long homeId, int locationId, JSONObject locationObj) {
        // Both flags are cleared before fetching, so the container stays hidden until both new
        // results arrive rather than showing on a previous result.
        weatherLoaded = false;
        dashboardLoaded = false;
        dashBoardPresenterDelegate.fetchData(homeId, locationId, locationObj);
    }

    /**
     * Passing true hides mRlRecycler and records panelShown false; passing false shows it and
     * records true. showHomeTip passes true and showWeather passes false.
     */
    private void setPanelVisible(boolean visible) {
        if (visible) {
            ViewVisibilityUtils.hide(mRlRecycler);
            panelShown = false;
        } else {
            ViewVisibilityUtils.show(mRlRecycler);
            panelShown = true;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fl_dashboard) {
            // When panelShown is false the click opens the controller with this activity;
            // otherwise it closes the controller and reports a statistics event.
            if (!panelShown) {
                dashBoardPresenterDelegate.open(context);
            } else {
                dashBoardPresenterDelegate.close();
                StatHelper.sendEvent("41b7b6fc7ec6a6c4ea486f1e5af55e87");
            }

        }
    }
}
