/*
 * Shows an UpdatingItem as a row with a title, a ProgressBar and divider lines, with no listener,
 * so the row only reports state and takes no input. onBindViewHolder hands the list item to the
 * holder's update, which picks the visible dividers from the item's locate value and then sets the
 * title and bar progress.
 */
package com.tuya.smart.ipc.old.panelmore.adapter.delegate;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tuya.smart.ipc.old.panelmore.R;
import com.tuya.smart.ipc.old.panelmore.adapter.item.IDisplayableItem;
import com.tuya.smart.ipc.old.panelmore.adapter.item.UpdatingItem;

import java.util.List;


public class UpdatingDelegate extends BaseListDelegate<List<IDisplayableItem>> {
    private LayoutInflater mInflater;

    public UpdatingDelegate(Context context) {
        this.mInflater = LayoutInflater.from(context);
    }
    @Override
    protected boolean isForViewType(@NonNull List<IDisplayableItem> list, int i) {
        return list.get(i) instanceof UpdatingItem;
    }

    @Override
    protected void onBindViewHolder(@NonNull List<IDisplayableItem> list, int i, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull List<Object> list1) {
        // The cast assumes this position passed isForViewType; payloads are not read, so each bind
        // redraws title, dividers and progress.
        ViewHolder vHolder = (ViewHolder) viewHolder;
        vHolder.update((UpdatingItem) list.get(i));

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        return new ViewHolder(mInflater.inflate(R.layout.camera_recycle_item_updating_btn,viewGroup,false));

    }




    static class ViewHolder extends RecyclerView.ViewHolder{
        View dividerStart,dividerMid,dividerEnd;
        TextView mTvTitle;
        ProgressBar mProgressBar;

        public ViewHolder(View itemView) {
            super(itemView);
            dividerStart = itemView.findViewById(R.id.menu_list_divider_start);
            dividerMid = itemView.findViewById(R.id.menu_list_divider_mid);
            dividerEnd = itemView.findViewById(R.id.menu_list_divider_end);

            mTvTitle = (TextView) itemView.findViewById(R.id.menu_list_title);
            mProgressBar = (ProgressBar) itemView.findViewById(R.id.progressBar1);
        }

        public void update(UpdatingItem item){
            // Dividers are reset to GONE before the switch because holders are reused; without
            // this a row once bound as END would keep showing its end divider.
            dividerStart.setVisibility(View.GONE);
            dividerMid.setVisibility(View.GONE);
            dividerEnd.setVisibility(View.GONE);
            // START shows the start divider, MIDDLE the middle one, END both middle and end; other
            // values leave all hidden, and a null locate would throw NullPointerException in the
            // enum switch.
            switch (item.getLocate()) {
                case START:
                    dividerStart.setVisibility(View.VISIBLE);
                    break;
                case MIDDLE:
                    dividerMid.setVisibility(View.VISIBLE);
                    break;
                case END:
                    dividerMid.setVisibility(View.VISIBLE);
                    dividerEnd.setVisibility(View.VISIBLE);
                    break;
            }
            mTvTitle.setText(item.getTitle());
            mProgressBar.setProgress(item.getProgress());
        }
    }
}
