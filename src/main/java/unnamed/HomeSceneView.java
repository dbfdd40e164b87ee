/*
 * Shows the home screen's strip of pinned scenes as a paged grid and passes taps to a scene-list
 * presenter. One shared instance keeps a weak reference to the current Activity. Every getInstance
 * call refreshes that reference, and the presenter, adapter, toasts and dialogs all read it.
 * createView must run first: it inflates the layout, then builds the presenter and the pager
 * adapter. The presenter calls back into updateSceneList, which filters pinned scenes, feeds the
 * adapter and sizes or hides the view. release tears the instance down so the next getInstance
 * starts fresh.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.scene.base.bean.SceneMenuBean;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.main.view.ISceneListView;
import com.tuya.smart.scene.ui.widget.R;
import com.tuya.smart.scene.ui.widget.adapter.HomeScenePagerAdapter;
import com.tuya.smart.statapi.StatService;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class HomeSceneView implements ISceneListView {
    /**
     * Static and weak so the shared instance does not keep a finished Activity alive. Any get()
     * may return null once the Activity is collected, or after release has cleared the reference.
     */
    private static WeakReference<Activity> activityRef;
    private HomeScenePagerAdapter pagerAdapter;
    private View rootView;
    private SceneListPresenter presenter;
    private RelativeLayout sceneLayout;
    private ViewPager scenePager;
    private LinearLayout dotLayout;
    private static HomeSceneView instance;

    /**
     * Replaces the stored Activity on every call, even when the existing instance is returned, so
     * later toasts and dialogs target the caller's Activity.
     */
    public static HomeSceneView getInstance(Activity activity) {
        activityRef = new WeakReference<>(activity);
        if (instance == null) {
            instance = new HomeSceneView();
        }
        return instance;
    }

    private HomeSceneView() {
    }

    /**
     * Asks the presenter to reload scenes when the host stops. Does nothing before createView or
     * after release, because the presenter is null then.
     */
    public void onStop() {
        if (this.presenter != null) {
            this.presenter.refreshSceneList();
        }
    }

    /**
     * The order matters. Views must be looked up before the adapter is attached to scenePager. The
     * presenter must exist before the adapter's click listener can run a scene.
     */
    public View createView(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        this.rootView = layoutInflater.inflate(R.layout.scene_house_home_view, viewGroup, z);
        initViews();
        initPresenter();
        initPagerAdapter();
        return this.rootView;
    }

    private void initViews() {
        this.sceneLayout = (RelativeLayout) this.rootView.findViewById(R.id.home_scene_lay);
        this.scenePager = (ViewPager) this.rootView.findViewById(R.id.scenePager);
        this.dotLayout = (LinearLayout) this.rootView.findViewById(R.id.dot_lay);
        this.scenePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int i) {
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
            }
        });
    }

    /**
     * Taps from the grid arrive here. A scene with an id is run. A scene without an id is opened
     * in the manual editor, but only for home admins.
     */
    private void initPagerAdapter() {
        this.pagerAdapter = new HomeScenePagerAdapter(activityRef.get());
        this.scenePager.setAdapter(this.pagerAdapter);
        // May be null. In that case the tap statistics are skipped, but the scene still runs.
        final StatService statService = (StatService) ServiceLocator.findService(StatService.class.getName());
        this.pagerAdapter.setGridItemClickListener(new HomeScenePagerAdapter.GridItemClickListener() {
            @Override
            public void onItemClick(int i, SmartSceneBean sceneInfoBean) {
                // The home is looked up fresh on each tap from the current home id, so admin
                // status reflects the home selected at that moment.
                HomeBean homeBean = TuyaHomeSdk.newHomeInstance(FamilyHelper.getInstance().getCurrentHomeId()).getHomeBean();
                if (sceneInfoBean.getId() != null) {
                    if (statService != null) {
                        statService.event("41edqSThSxiNGInOJr2Rg");
                        statService.event("763800377cfbd4fec48bc7538752010f");
                    }
                    HomeSceneView.this.presenter.runScene(sceneInfoBean, homeBean.isAdmin());
                    return;
                }
                if (homeBean.isAdmin()) {
                    HomeSceneView.this.presenter.openManualEdit(sceneInfoBean);
                } else {
                    HomeSceneView.this.showNoPermissionDialog();
                }
            }
        });
    }

    private void initPresenter() {
        // Reuses an existing presenter across repeated createView calls. release nulls it, so a
        // new one is built the next time.
        if (this.presenter == null) {
            this.presenter = new SceneListPresenter(activityRef.get(), this);
        }
    }

    /**
     * Clearing the static instance makes the next getInstance build a new view with no presenter.
     * createView must then run again before updateSceneList can be used.
     */
    public void release() {
        if (this.presenter != null) {
            this.presenter.onDestroy();
            this.presenter = null;
        }
        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }
        instance = null;
    }
    @Override
    public void updateSceneList() {
        // Keeps only pinned (top) scenes, in their original order, capped at the first 120. For
        // example, 130 pinned scenes yield 120 items.
        List<SmartSceneBean> allScenes = SceneManager.getInstance().getAllScenes();
        List<SmartSceneBean> filteredList = new ArrayList<>();
        for (SmartSceneBean smartSceneBean : allScenes) {
            if (smartSceneBean.isTop() && filteredList.size() < 120) {
                filteredList.add(smartSceneBean);
            }
        }
        this.pagerAdapter.resetData(filteredList);
        this.rootView.setVisibility(View.VISIBLE);
        // Three or more scenes show the page dots, one or two hide them, and zero hides the whole
        // view. Both visible cases use a 90 dp strip.
        if (filteredList.size() > 2) {
            this.dotLayout.setVisibility(View.VISIBLE);
            setSceneHeight(90.0f);
        } else if (filteredList.size() > 0 && filteredList.size() <= 2) {
            setSceneHeight(90.0f);
            this.dotLayout.setVisibility(View.GONE);
        } else {
            this.rootView.setVisibility(View.GONE);
        }
    }

    private void setSceneHeight(float f) {
        ViewGroup.LayoutParams layoutParams = this.sceneLayout.getLayoutParams();
        layoutParams.height = dpToPx(activityRef.get(), f);
        this.sceneLayout.setLayoutParams(layoutParams);
    }

    /**
     * Rounds to the nearest pixel. 90 dp at density 2.0 gives 180 + 0.5 = 180.5, truncated to 180.
     * At density 1.5 it gives 135.5, so 135.
     */
    private int dpToPx(Context context, float f) {
        return (int) ((f * context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    @Override
    public void updateFail(String str) {
    }

    @Override
    public void removeScene(SceneMenuBean sceneMenuBean) {
    }

    @Override
    public void showToast(String str) {
        ToastUtils.showToast(activityRef.get(), str);
    }

    @Override
    public void showToast(int i) {
        ToastUtils.showToast(activityRef.get(), i);
    }

    @Override
    public void loadStart() {
    }

    @Override
    public void loadFinish() {
    }

    @Override
    public void showExecuteDialog(SmartSceneBean sceneInfoBean) {
        // Executes the scene straight through the presenter; no dialog is shown here.
        this.presenter.executeScene(sceneInfoBean);
    }

    @Override
    public void showNoPermissionDialog() {
        // Skips the dialog when the Activity is gone or finishing, since showing a dialog on a
        // finishing Activity can fail.
        if (!(activityRef == null || activityRef.get() == null || activityRef.get().isFinishing())) {
            FamilyDialogUtils.showConfirmAndCancelDialog(activityRef.get(), activityRef.get().getString(com.tuya.smart.scene.R.string.ty_member_not_operate), activityRef.get().getString(com.tuya.smart.scene.R.string.ty_contact_manager), activityRef.get().getString(com.tuya.smart.scene.R.string.ty_smart_scene_pop_know), null);
        }
    }
}
