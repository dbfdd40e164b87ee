/*
 * The scene tab for the current home. It puts the shared home-scene strip at the top, then two
 * lists: tap-to-run scenes from the manager's full list and automations from its cached list.
 * Buttons open add or sort for kind 0 or 1. Each time the tab is shown, the presenter reloads the
 * scenes and calls updateSceneList, which rebuilds both lists. Running or editing a tap-to-run
 * scene depends on the user being an admin of the current home, read fresh on each tap.
 */
package com.tuya.smart.scene.main.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.SceneMenuBean;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.main.view.ISceneListView;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import java.util.List;

import unnamed.FamilyHelper;
import unnamed.HomeSceneView;
import unnamed.SceneListPresenter;
import unnamed.SceneManager;
import unnamed.ServiceLocator;
import unnamed.ToastUtils;

/**
 * The scene tab: the current home's tap-to-run scenes (tap one to run it) and automations (with their switch), adding
 * either kind, editing one and sorting them.
 */
public class SceneFragment extends Fragment implements ISceneListView {

    private SceneListPresenter presenter;
    private TextView homeName;
    private LinearLayout manualList;
    private LinearLayout smartList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.scene_fragment_list, container, false);
        homeName = root.findViewById(R.id.tv_scene_home_name);
        manualList = root.findViewById(R.id.ll_scene_manual);
        smartList = root.findViewById(R.id.ll_scene_smart);
        // The presenter gets the hosting activity as context and this fragment as the view it
        // calls back.
        presenter = new SceneListPresenter(getActivity(), this);
        // the strip is one for the app: a new tab takes it over from an earlier one
        HomeSceneView.getInstance(getActivity()).release();
        ViewGroup top = root.findViewById(R.id.fl_scene_top);
        // The strip's view is created only after the release above, then placed in the top
        // container.
        top.addView(HomeSceneView.getInstance(getActivity()).createView(inflater, top, false));
        root.findViewById(R.id.btn_scene_add_manual).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Kind 0 is tap-to-run and kind 1 is automation; the sort buttons below use the
                // same numbers.
                presenter.openAddScene(0);
            }
        });
        root.findViewById(R.id.btn_scene_add_smart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.openAddScene(1);
            }
        });
        root.findViewById(R.id.btn_scene_sort).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.openSceneSort(0);
            }
        });
        root.findViewById(R.id.btn_scene_sort_smart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.openSceneSort(1);
            }
        });
        return root;
    }

    /** The tab reads the current home's scenes each time it shows. */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Runs only when the tab becomes visible, not when it is hidden.
            presenter.loadScenes(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.onDestroy();
        // Releases the app-wide strip together with this tab's views, so the next tab starts from
        // a released strip.
        HomeSceneView.getInstance(getActivity()).release();
    }

    /**
     * Asks the SDK for the current home on every call. A home the SDK cannot give back counts as
     * not admin.
     */
    private boolean isAdmin() {
        HomeBean home = TuyaHomeSdk.newHomeInstance(FamilyHelper.getInstance().getCurrentHomeId()).getHomeBean();
        return home != null && home.isAdmin();
    }

    @Override
    public void updateSceneList() {
        // The family service is looked up by class name; when it is absent the header shows an
        // empty name.
        AbsFamilyService families = (AbsFamilyService) ServiceLocator.findService(AbsFamilyService.class.getName());
        homeName.setText(families == null ? "" : families.getCurrentHomeName());
        // Tap-to-run rows come from getAllScenes and automation rows from getCachedScenes, both
        // read again on every refresh.
        show(manualList, SceneManager.getInstance().getAllScenes(), false);
        show(smartList, SceneManager.getInstance().getCachedScenes(), true);
    }

    private void show(LinearLayout list, List<SmartSceneBean> scenes, final boolean automation) {
        // Each refresh inflates the rows anew, so listeners always hold the current scene objects.
        list.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        for (final SmartSceneBean scene : scenes) {
            final View row = inflater.inflate(R.layout.scene_item_scene, list, false);
            ((TextView) row.findViewById(R.id.tv_scene_name)).setText(scene.getName());
            Switch enable = row.findViewById(R.id.sw_scene_enable);
            enable.setVisibility(automation ? View.VISIBLE : View.GONE);
            // The checked state is set before the listener is attached, so drawing a row does not
            // fire a toggle.
            enable.setChecked(scene.isEnabled());
            enable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The new state is written into the scene first, so the presenter's toggle
                    // sees the value the user chose.
                    scene.setEnabled(isChecked);
                    presenter.toggleScene(scene);
                }
            });
            // Only tap-to-run rows run on a tap; automation rows change only through their switch
            // and edit button.
            if (!automation) {
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.runScene(scene, isAdmin());
                    }
                });
            }
            row.findViewById(R.id.tv_scene_edit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Editing a tap-to-run scene needs admin rights, else the no-permission dialog
                    // shows. An automation's edit passes its name, status icon and card views on
                    // to the presenter.
                    if (!automation) {
                        if (isAdmin()) {
                            presenter.openManualEdit(scene);
                        } else {
                            showNoPermissionDialog();
                        }
                    } else {
                        presenter.editScene(scene, (TextView) row.findViewById(R.id.tv_scene_name),
                                (ImageView) row.findViewById(R.id.iv_scene_status), (CardView) row.findViewById(R.id.cv_scene));
                    }
                }
            });
            list.addView(row);
        }
    }

    @Override
    public void updateFail(String error) {
        // After the toast the lists are redrawn from the manager, so rows show the manager's state
        // again.
        ToastUtils.showToast(getActivity(), error);
        updateSceneList();
    }

    @Override
    public void removeScene(SceneMenuBean bean) {
        updateSceneList();
    }

    @Override
    public void showToast(String message) {
        ToastUtils.showToast(getActivity(), message);
    }

    @Override
    public void showToast(int resId) {
        ToastUtils.showToast(getActivity(), resId);
    }

    @Override
    public void loadStart() {
    }

    @Override
    public void loadFinish() {
    }

    @Override
    public void showExecuteDialog(SmartSceneBean scene) {
        // No dialog is shown; the scene is handed straight to the presenter to run.
        presenter.executeScene(scene);
    }

    @Override
    public void showNoPermissionDialog() {
        // The confirm dialog gets no listener, so it only informs and closes.
        FamilyDialogUtils.showConfirmAndCancelDialog(getActivity(), getString(R.string.ty_member_not_operate), getString(R.string.ty_contact_manager),
                getString(R.string.ty_smart_scene_pop_know), null);
    }
}
