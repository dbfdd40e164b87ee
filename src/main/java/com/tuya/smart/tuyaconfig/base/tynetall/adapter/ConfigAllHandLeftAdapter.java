/*
 * Binds the add-device hub's group names to rows and marks one row as selected. A tapped row
 * reports its position to the callback, and the callback decides whether to move the mark by
 * calling setCheckedPosition.
 */
package com.tuya.smart.tuyaconfig.base.tynetall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.tynetall.interfaces.IHandClickCallBack;

import java.util.List;

/**
 * The add-device hub's groups (history first); the chosen one is marked.
 */
public class ConfigAllHandLeftAdapter extends RecyclerView.Adapter<ConfigAllHandLeftAdapter.GroupHolder> {
    private final Context context;
    private final List<String> groups;
    private final IHandClickCallBack callBack;
    /**
     * Starts at 0, so the first group is marked until a caller picks another; a value outside the
     * list marks no row.
     */
    private int checkedPosition;

    public ConfigAllHandLeftAdapter(Context context, List<String> groups, IHandClickCallBack callBack) {
        this.context = context;
        this.groups = groups;
        this.callBack = callBack;
    }

    public void setCheckedPosition(int position) {
        checkedPosition = position;
        // Redraws every row, because both the old and the new marked row must change their
        // selected state.
        notifyDataSetChanged();
    }

    @Override
    public GroupHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GroupHolder(LayoutInflater.from(context).inflate(R.layout.config_item_hand_left, parent, false));
    }

    @Override
    public void onBindViewHolder(GroupHolder holder, final int position) {
        holder.name.setText(groups.get(position));
        // The mark is the view's selected state, so the row layout decides how a selected row
        // looks.
        holder.name.setSelected(position == checkedPosition);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position passed on is the one bound here; the adapter itself leaves
                // checkedPosition unchanged on a tap.
                callBack.leftClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    static class GroupHolder extends RecyclerView.ViewHolder {
        final TextView name;

        GroupHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv_config_group_name);
        }
    }
}
