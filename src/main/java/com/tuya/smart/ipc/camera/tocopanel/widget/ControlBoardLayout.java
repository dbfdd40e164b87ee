/*
 * Control-board view that shows the panel's function buttons in a three-column grid and forwards
 * taps to ControlBoardPresenter. Construction only inflates the layout and sets up the
 * RecyclerView. initControlBoardPresenter must be called afterwards to create the presenter and
 * load the first list, because clicks, refreshes and detaching all go through mPresenter. When the
 * presenter reports a change, updateUIStatus reloads the list from it, and detaching from the
 * window destroys the presenter.
 */
package com.tuya.smart.ipc.camera.tocopanel.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.tuya.smart.ipc.camera.tocopanel.PanelControlAdapter;
import com.tuya.smart.ipc.camera.tocopanel.R;
import com.tuya.smart.ipc.camera.tocopanel.decoration.PanelItemDecoration;
import com.tuya.smart.ipc.camera.tocopanel.presenter.ControlBoardPresenter;
import com.tuya.smart.ipc.camera.tocopanel.view.ICameraPanelView;
import com.tuya.smart.ipc.camera.tocopanel.view.IControlBoardView;

import unnamed.ActivityNavigator;

public class ControlBoardLayout extends RelativeLayout implements IControlBoardView {

    /**
     * Used both as the grid span count and by the item decoration, so the spacing matches the
     * number of columns.
     */
    private static final int CONTROLLER_ITEM_COUNT = 3;
    private ControlBoardPresenter mPresenter;

    private RecyclerView mRvController;
    private PanelControlAdapter mAdapter;
    private Context mContext;

    public ControlBoardLayout(Context context) {
        this(context, null);
    }

    public ControlBoardLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ControlBoardLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initControlBoardPresenter(Context context, ICameraPanelView panelView, String id) {
        // Passing this layout as the board view lets the presenter call updateUIStatus back on it.
        this.mPresenter = new ControlBoardPresenter(context, this, panelView, id);
        this.mAdapter.updateData(mPresenter.getDataPreviewList());
    }


    private void initView(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.camera_layout_control_panel_doorbell, this, true);

        mRvController = (RecyclerView) findViewById(R.id.rv_controller);
        // The adapter also receives this layout; tapped keys come back through
        // mOnItemClickListener.
        mAdapter = new PanelControlAdapter(mContext, mOnItemClickListener,this);
        mRvController.addItemDecoration(new PanelItemDecoration(mContext, CONTROLLER_ITEM_COUNT));
        mRvController.setLayoutManager(new GridLayoutManager(mContext, CONTROLLER_ITEM_COUNT));
        mRvController.setAdapter(mAdapter);
    }

    private PanelControlAdapter.OnItemClickListener mOnItemClickListener = new PanelControlAdapter.OnItemClickListener() {
        @Override
        public void onClick(String key) {
            // Delegates to the presenter, which hands the key to its model.
            mPresenter.onFuncClick(key);
        }
    };

    @Override
    public void updateUIStatus() {
        mAdapter.updateData(mPresenter.getDataPreviewList());
        // Redraws all items after the new list has been handed to the adapter.
        mAdapter.notifyDataSetChanged();
    }

    public void gotoActivity(Intent intent) {
        // The view's context must be an Activity, or this cast throws.
        ActivityNavigator.startIntent((Activity) mContext, intent, 0, false);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases the presenter and, through it, the model when the view leaves the window.
        mPresenter.onDestroy();
    }
}
