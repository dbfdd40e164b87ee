/*
 * Lists, by name, the devices a group change failed for, in a RecyclerView that the dialog fills
 * through setData.
 */
package com.tuya.smart.bluemesh.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.smart.bluemesh.bean.MeshGroupFailBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The devices a local group change did not reach (the failure dialog's list).
 */
public class MeshGroupAddFailListAdapter extends RecyclerView.Adapter<MeshGroupAddFailListAdapter.FailHolder> {
    private final Context context;
    private final List<MeshGroupFailBean> data = new ArrayList<>();

    public MeshGroupAddFailListAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<MeshGroupFailBean> failed) {
        // Copies the entries into the adapter's own list, so later changes to the caller's list do
        // not show until setData runs again; failed must not be null.
        data.clear();
        data.addAll(failed);
        notifyDataSetChanged();
    }

    @Override
    public FailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; parent still
        // supplies the layout params.
        return new FailHolder(LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false));
    }

    @Override
    public void onBindViewHolder(FailHolder holder, int position) {
        holder.name.setText(data.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class FailHolder extends RecyclerView.ViewHolder {
        final TextView name;

        FailHolder(View itemView) {
            super(itemView);
            // Looked up once per holder, so binding only has to set the text.
            name = itemView.findViewById(android.R.id.text1);
        }
    }
}
