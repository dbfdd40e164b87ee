/*
 * Shows a list of tip strings, one row per tip, with each wrapped in double quotes. setTips
 * replaces the list reference and refreshes every row. A null list counts as zero rows.
 */
package com.tuya.smart.speech.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.smart.speech.R;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("ALL")
public class TipsAdapter extends RecyclerView.Adapter<TipsAdapter.TipViewHolder> {

    List<String> mTips = new ArrayList<>();

    @NonNull
    @Override
    public TipViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.speech_item_tip, null);
        return new TipViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TipViewHolder tipViewHolder, int i) {
        String tips = mTips.get(i);
        // For example, "turn on the light" is shown as "\"turn on the light\"". A null entry would
        // show as the quoted text null.
        tipViewHolder.tvContent.setText("\"" + tips + "\"");
    }

    @Override
    public int getItemCount() {
        return mTips != null ? mTips.size() : 0;
    }

    class TipViewHolder extends RecyclerView.ViewHolder {
        private TextView tvContent;

        public TipViewHolder(View itemView) {
            super(itemView);
            tvContent = itemView.findViewById(R.id.tvTip);
        }
    }

    public void setTips(List<String> strings) {
        // Stores the reference rather than a copy and refreshes all rows in one pass.
        mTips = strings;
        notifyDataSetChanged();
    }
}
