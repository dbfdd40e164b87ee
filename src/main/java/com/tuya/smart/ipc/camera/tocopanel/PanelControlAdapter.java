/*
 * Shows each ControlFuncBean as a button with its name and a top icon, and reports taps on enabled
 * buttons by function id. updateData only swaps the adapter's own copy of the list; refreshing the
 * views is left to whoever calls it. Each bind maps the bean's status onto the view's enabled and
 * selected states, and sets a fresh click listener for the current item.
 */
package com.tuya.smart.ipc.camera.tocopanel;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.smart.camera.base.bean.ControlFuncBean;
import com.tuya.smart.ipc.camera.tocopanel.view.IControlBoardView;

import java.util.ArrayList;
import java.util.List;

/**
 * The TOCO panel's control board buttons: name and icon of each function; a disabled one does nothing.
 */
public class PanelControlAdapter extends RecyclerView.Adapter<PanelControlAdapter.FuncHolder> {

    public interface OnItemClickListener {
        void onClick(String key);
    }

    private final Context mContext;
    private final OnItemClickListener mListener;
    /**
     * Filled by copying the caller's list, so later changes to that list don't reach the adapter.
     */
    private final List<ControlFuncBean> mItems = new ArrayList<>();

    public PanelControlAdapter(Context context, OnItemClickListener listener, IControlBoardView board) {
        mContext = context;
        mListener = listener;
    }

    public void updateData(List<ControlFuncBean> items) {
        mItems.clear();
        mItems.addAll(items);
    }

    @Override
    public FuncHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FuncHolder(LayoutInflater.from(mContext).inflate(R.layout.camera_item_control_func, parent, false));
    }

    @Override
    public void onBindViewHolder(FuncHolder holder, int position) {
        // Captured by the listener below. The listener is replaced on every bind, so a recycled
        // holder always reports the item it now shows.
        final ControlFuncBean func = mItems.get(position);
        holder.name.setText(func.getName());
        // The icon goes in the top drawable slot, above the name.
        holder.name.setCompoundDrawablesWithIntrinsicBounds(0, func.getFuncRes(), 0, 0);
        // UN_ENABLE disables the button, SELECT marks it selected, and UN_SELECT leaves it enabled
        // and not selected.
        holder.itemView.setEnabled(func.getStatus() != ControlFuncBean.STATUS.UN_ENABLE);
        holder.itemView.setSelected(func.getStatus() == ControlFuncBean.STATUS.SELECT);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked again when tapped, so a button bound as UN_ENABLE never reaches the
                // listener.
                if (v.isEnabled()) {
                    mListener.onClick(func.getId());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    static class FuncHolder extends RecyclerView.ViewHolder {
        final TextView name;

        FuncHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_control_func);
        }
    }
}
