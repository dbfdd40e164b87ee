/*
 * Lists the user's homes as plain text rows inside a LinearLayout. FamilyManagePresenter loads
 * them on every resume and hands them to updateData, which rebuilds all rows. A tap opens a home's
 * settings. A long tap saves a new order with that home first, and a successful save loads the
 * list again so the rows show it.
 */
package com.tuya.smart.family.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.family.R;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.view.IFamilyManageView;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.FamilyManagePresenter;
import unnamed.ToastUtils;

/**
 * The user's homes: each opens its settings, a long tap moves it to the top; "Create a home" opens the Mist page family_add_family.mist.
 */
public class FamilyManageActivity extends BaseActivity implements IFamilyManageView {

    private FamilyManagePresenter presenter;
    private LinearLayout familiesView;
    /**
     * The list last passed to updateData, kept by reference; long taps reorder a copy of it. It
     * may be null.
     */
    private List<FamilyBean> families;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.family_activity_manage);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.family_manage);
        familiesView = findViewById(R.id.ll_families);
        presenter = new FamilyManagePresenter(this, this);
        findViewById(R.id.tv_add_family).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.openAddFamily();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume picks up homes created or changed on pages opened from here.
        presenter.loadFamilies();
    }

    @Override
    public void updateData(List<FamilyBean> list) {
        // Old rows are cleared before the null check, so a null list leaves the screen empty.
        familiesView.removeAllViews();
        families = list;
        if (list == null) {
            return;
        }
        // Final so that each row's listeners keep their own home.
        for (final FamilyBean bean : list) {
            TextView item = new TextView(this);
            item.setText(bean.getFamilyName());
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.openFamilySetting(bean);
                }
            });
            item.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // a long tap moves the home to the top of the list
                    List<FamilyBean> sorted = new ArrayList<>(families);
                    // Removes the bean (by equals) before putting it first, so it is not listed
                    // twice. For example, long-tapping C in A, B, C saves C, A, B.
                    sorted.remove(bean);
                    sorted.add(0, bean);
                    // The rows stay as they are until saveSuc reloads the list.
                    presenter.saveFamilies(sorted);
                    // Returning true consumes the long tap, so no click follows it.
                    return true;
                }
            });
            familiesView.addView(item, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void saveFail(String error, String errorCode) {
        ToastUtils.showToast(this, error);
    }

    @Override
    public void saveSuc() {
        // Loads again so the rows show the saved order.
        presenter.loadFamilies();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    public String getPageName() {
        return "FamilyManageActivity";
    }
}
