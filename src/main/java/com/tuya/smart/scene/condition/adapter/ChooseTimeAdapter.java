/*
 * Backs a RecyclerView single-choice list of text rows, each with a checkbox. checkItem holds the
 * chosen index, or -1 for none. checkItems mirrors it as one flag per row. The constructor marks
 * the starting position. A row tap moves the mark and redraws every row.
 */
package com.tuya.smart.scene.condition.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.smart.scene.R;
import com.tuya.smart.uispecs.component.CheckBoxWithAnim;

import unnamed.ViewClickUtil;

public class ChooseTimeAdapter extends RecyclerView.Adapter<ChooseTimeAdapter.ChooseTimeViewHolder> {

    private Context mContext;
    private String[] mData;
    private boolean[] checkItems;
    /**
     * Callers read the current choice through getCheckItem. A starting position of -1, or one
     * outside the array, leaves no row checked.
     */
    private int checkItem = -1;

    public int getCheckItem() {
        return checkItem;
    }

    public ChooseTimeAdapter(Context mContext, String[] data, int position) {
        this.mContext = mContext;
        this.mData = data;
        this.checkItem = position;
        this.checkItems = new boolean[mData.length];
        for (int i = 0; i < data.length; i++) {
            if (i == checkItem) {
                checkItems[i] = true;
            } else {
                checkItems[i] = false;
            }
        }
    }


    @NonNull
    @Override
    public ChooseTimeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ChooseTimeViewHolder(View.inflate(mContext, R.layout.scene_item_choose_time, null));
    }

    @Override
    public void onBindViewHolder(@NonNull ChooseTimeViewHolder holder, final int position) {
        // The checkbox itself does not take clicks, so only a tap on the whole row changes the
        // choice.
        holder.checkbox.setClickable(false);
        holder.title.setText(mData[position]);
        // Cleared first because holders are reused, so a recycled row never keeps an old check.
        holder.checkbox.setChecked(false);
        if (checkItems[position]) {
            holder.checkbox.setChecked(true, true);
        }
        ViewClickUtil.setClickListener(holder.itemView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the row that is already chosen does nothing. Otherwise, with checkItem 2
                // and a tap on row 0, checkItems[2] becomes false, checkItems[0] becomes true, and
                // checkItem becomes 0.
                if (checkItem != position && checkItems.length > position) {
                    if (checkItem >= 0) {
                        checkItems[checkItem] = false;
                    }
                    checkItems[position] = true;
                    notifyDataSetChanged();
                    checkItem = position;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.length;
    }

    class ChooseTimeViewHolder extends RecyclerView.ViewHolder {

        private TextView title;
        private CheckBoxWithAnim checkbox;

        public ChooseTimeViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            checkbox = (CheckBoxWithAnim) itemView.findViewById(R.id.checkbox);
        }
    }
}
