/*
 * Feeds a RecyclerView from a list of settings rows by deferring every step to a DelegateList: the
 * view type of a row, the holder it needs and how it is filled all come from the delegate that
 * claims that row. All delegates share one listener, so any row's user action reaches the same
 * OnItemOperateListener. The adapter itself only holds the current row list.
 */
package com.tuya.smart.ipc.old.panelmore.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.tuya.smart.ipc.old.panelmore.adapter.delegate.BottonUpdateDelegate;
import com.tuya.smart.ipc.old.panelmore.adapter.delegate.ButtonItemDelegate;
import com.tuya.smart.ipc.old.panelmore.adapter.delegate.ButtonMessageDelegate;
import com.tuya.smart.ipc.old.panelmore.adapter.delegate.CheckItemDelegate;
import com.tuya.smart.ipc.old.panelmore.adapter.delegate.DelegateList;
import com.tuya.smart.ipc.old.panelmore.adapter.delegate.ClickStatusItemDelegate;
import com.tuya.smart.ipc.old.panelmore.adapter.delegate.SeekBarItemDelegate;
import com.tuya.smart.ipc.old.panelmore.adapter.delegate.SpaceItemDelegate;
import com.tuya.smart.ipc.old.panelmore.adapter.delegate.SwitchItemDelegate;
import com.tuya.smart.ipc.old.panelmore.adapter.delegate.TextItemDelegate;
import com.tuya.smart.ipc.old.panelmore.adapter.delegate.TitleItemDelegate;
import com.tuya.smart.ipc.old.panelmore.adapter.delegate.UpdatingDelegate;
import com.tuya.smart.ipc.old.panelmore.adapter.item.IDisplayableItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the old camera settings pages, each kind drawn by its delegate.
 */
public class CameraSettingCommonRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Delegates are registered in the constructor only, so each view type stays tied to one
     * delegate.
     */
    private final DelegateList mManager = new DelegateList();
    private List<IDisplayableItem> mItems = new ArrayList<>();

    public CameraSettingCommonRecycleAdapter(Context context, OnItemOperateListener listener) {
        // Order matters: the first delegate that accepts a row draws it, and its position here
        // becomes the view type, e.g. a row claimed first by CheckItemDelegate gets type 1.
        mManager.add(new SwitchItemDelegate(context, listener))
                .add(new CheckItemDelegate(context, listener))
                .add(new ClickStatusItemDelegate(context, listener))
                .add(new ButtonItemDelegate(context, listener))
                .add(new ButtonMessageDelegate(context, listener))
                .add(new BottonUpdateDelegate(context, listener))
                .add(new SeekBarItemDelegate(context, listener))
                .add(new SpaceItemDelegate(context))
                .add(new TextItemDelegate(context, listener))
                .add(new TitleItemDelegate(context))
                .add(new UpdatingDelegate(context));
    }

    public void setItems(List<IDisplayableItem> items) {
        // The given list is stored as is, not copied, and nothing is notified; the caller must
        // tell the RecyclerView of the change, e.g. with notifyDataSetChanged, or the old rows
        // keep showing.
        mItems = items;
    }

    @Override
    public int getItemViewType(int position) {
        return mManager.getItemViewType(mItems, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return mManager.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        mManager.onBindViewHolder(mItems, position, holder);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }
}
