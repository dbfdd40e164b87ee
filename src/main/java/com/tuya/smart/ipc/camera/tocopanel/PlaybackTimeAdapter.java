/*
 * Shows a day's recording pieces as rows, each with a type icon, a formatted start time and a
 * duration, and keeps one row highlighted. A click moves the highlight by notifying the old and
 * new positions, then passes that row's bean to the listener. setItems resets the highlight.
 */
package com.tuya.smart.ipc.camera.tocopanel;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.smart.camera.toco.bean.RecTimePiecesBean;
import com.tuya.smart.cmera.uiview.adapter.CommonRecycleAdapter;
import com.tuya.smart.cmera.uiview.calendar.CalendarManager2;

import java.util.List;

import unnamed.ServiceLocator;

public class PlaybackTimeAdapter extends CommonRecycleAdapter<PlaybackTimeAdapter.MyViewHolder> {

    private static final int CUSTOM_VIDEO = 0;
    private static final int DOOR_BELL_VIDEO = 1;
    private static final int MOVE_VIDEO = 2;

    /**
     * -5 is never an adapter position, so no row matches it and nothing shows as selected until
     * the first click.
     */
    private static final int DEFAULT_SELECTED_POSITION = -5;
    private int selectedPosition = DEFAULT_SELECTED_POSITION;

    public interface OnItemOperateListener {
        void onClick(@IdRes int id, Object value);

    }

    /**
     * Inserting at 4 before 2 keeps the later index valid, e.g. "123456" becomes "1234:56", then
     * "12:34:56".
     */
    private static final int INSERT_INDEX_1 = 4;
    private static final int INSERT_INDEX_2 = 2;

    private LayoutInflater mInflater;
    private OnItemOperateListener mListener;

    public PlaybackTimeAdapter(Context context, OnItemOperateListener listener) {
        mInflater = LayoutInflater.from(context);
        mListener = listener;
    }


    @Override
    public void setItems(List items) {
        // This does not notify the RecyclerView; the caller must call notifyDataSetChanged
        // afterwards.
        selectedPosition = DEFAULT_SELECTED_POSITION;
        mItems = items;
    }

    @Override
    public PlaybackTimeAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.camera_recycle_item_playback_timer_item, parent, false);
        return new MyViewHolder(view);
    }


    @Override
    public void onBindViewHolder(PlaybackTimeAdapter.MyViewHolder holder, final int position) {

        RecTimePiecesBean bean = (RecTimePiecesBean) mItems.get(position);

        // Holders are recycled, so the selected state is set again on every bind.
        holder.itemView.setSelected(selectedPosition == position);

        holder.update(bean);

    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView mImgTimerType;
        TextView mTvStartTime;
        TextView mTvTimerType;
        TextView mTvTimer;

        public MyViewHolder(View itemView) {
            super(itemView);
            mImgTimerType = (ImageView) itemView.findViewById(R.id.iv_timer_type);
            mTvStartTime = (TextView) itemView.findViewById(R.id.tv_start_time);
            mTvTimerType = (TextView) itemView.findViewById(R.id.tv_timer_type);
            mTvTimer = (TextView) itemView.findViewById(R.id.tv_timer);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {

                    // The old position is notified first to clear its highlight. The highlight
                    // moves before the bounds check below, which only decides whether the listener
                    // is called.
                    notifyItemChanged(selectedPosition);
                    selectedPosition = getAdapterPosition();
                    notifyItemChanged(selectedPosition);

                    // getAdapterPosition() gives -1 while the holder is being removed or a layout
                    // is pending; no bean is read then.
                    if ((getAdapterPosition() < 0) || (getAdapterPosition() >= mItems.size())) {
                        return;
                    }
                       final RecTimePiecesBean bean = (RecTimePiecesBean) mItems.get(getAdapterPosition());
                    mListener.onClick(view.getId(), bean);

                }
            });

        }

        public void update(RecTimePiecesBean bean) {

            // Only types 0, 1 and 2 are handled; any other value keeps the icon and text from this
            // holder's previous bind.
            if (bean.getType() == 0) {
                mImgTimerType.setImageResource(R.drawable.camera_playback_type_custom);
                mTvTimerType.setText(R.string.ipc_record_type_video_txt);
            } else if (bean.getType() == 1) {
                mImgTimerType.setImageResource(R.drawable.camera_playback_type_doorbell);
                mTvTimerType.setText(R.string.ipc_doorbell_active);
            } else if (bean.getType() == 2) {
                mImgTimerType.setImageResource(R.drawable.camera_playback_type_move);
                mTvTimerType.setText(R.string.ipc_record_type_motion_detected_txt);
            }

            String file = bean.getFile();
            // insert throws if file has fewer than 4 characters.
            StringBuilder sb = new StringBuilder(file);
            sb.insert(INSERT_INDEX_1, ":");
            sb.insert(INSERT_INDEX_2, ":");
            mTvStartTime.setText(sb.toString());
            // The label comes from ServiceLocator's context, and bean.getLast() is formatted by
            // CalendarManager2.changeSecond.
            mTvTimer.setText(ServiceLocator.getContext().getString(R.string.ipc_record_time_txt) + ": " + CalendarManager2.changeSecond(bean.getLast()));
        }
    }

}
