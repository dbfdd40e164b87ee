/*
 * Binds a list of DicBean entries to guide cards. Each card gets a block of quoted phrases and an
 * image loaded from the bean's URL through Fresco's SimpleDraweeView. setData swaps in a new list
 * and refreshes every card. getItemCount treats a null list as empty.
 */
package com.tuya.smart.speech.adapter;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.speech.R;
import com.tuya.smart.speech.bean.DicBean;

import java.util.ArrayList;
import java.util.List;

public class GuideAdapter extends RecyclerView.Adapter<GuideAdapter.GuideViewHolder> {

    private List<DicBean> mData = new ArrayList<>();

    public void setData(List<DicBean> list){
        // Keeps the caller's list reference without copying it, so the caller's later edits show
        // up only after another notify.
        mData = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public GuideViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.speech_item_guide_tip, null);
        return new GuideAdapter.GuideViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GuideViewHolder guideViewHolder, int position) {
        DicBean drawableList = mData.get(position);
        StringBuilder tempStr = new StringBuilder();
        // Each phrase that is neither null nor empty is wrapped in quotes and followed by a
        // newline. For example, ["turn on", ""] builds "\"turn on\"\n".
        for (String temp : drawableList.getDics()) {
            if (!TextUtils.isEmpty(temp)) {
                tempStr.append("\"").append(temp).append("\"");
                tempStr.append("\n");
            }
        }
        // Any appended phrase adds at least four characters, so a length above 2 means at least
        // one phrase was kept. The last character, a trailing newline, is cut off. For example,
        // "\"a\"\n" (length 4) becomes "\"a\"".
        if (tempStr.length() > 2) {
            CharSequence subSequence = tempStr.subSequence(0, tempStr.length() - 1);
            guideViewHolder.tvGuideTips.setText(subSequence.toString());
        } else {
            guideViewHolder.tvGuideTips.setText("");
        }

        // SimpleDraweeView's aspect ratio is width divided by height, so 0.5 makes each image
        // twice as tall as it is wide.
        guideViewHolder.simpleDraweeView.setAspectRatio(0.5f);

        // With no URL the image is cleared and shown as a white opaque background. Alpha is set
        // back to 255 because a recycled holder may carry state from an earlier row.
        if (TextUtils.isEmpty(drawableList.getUrl())) {
            guideViewHolder.simpleDraweeView.setImageURI((Uri) null);
            guideViewHolder.simpleDraweeView.setImageAlpha(255);
            guideViewHolder.simpleDraweeView.setBackgroundColor(0xFFFFFFFF);
        } else {
            guideViewHolder.simpleDraweeView.setImageURI(Uri.parse(drawableList.getUrl()));
        }
    }

    @Override
    public int getItemCount() {
        return mData != null ? mData.size() : 0;
    }

    /**
     * Caches the image and text views of one card so that binding does not search the layout.
     */
    class GuideViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView simpleDraweeView;
        private TextView tvGuideTips;

        public GuideViewHolder(View itemView) {
            super(itemView);
            simpleDraweeView = itemView.findViewById(R.id.ivIcon);
            tvGuideTips = itemView.findViewById(R.id.tvGuideTips);
        }
    }
}
