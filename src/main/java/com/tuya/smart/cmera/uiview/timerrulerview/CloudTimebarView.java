/*
 * Lists a day's recorded clips as one text row each, in the list's order, and turns a tap on a row
 * into a bar-move-finish event that plays that clip from its start. The clip list is kept so that
 * setCurrentTimeInMillisecond can mark the row whose clip holds a playback time, matching rows to
 * clips by index. Clip times are in seconds and playback times in milliseconds. setNotTouch blocks
 * the taps without changing the rows.
 */
package com.tuya.smart.cmera.uiview.timerrulerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.cmera.uiview.bean.TimePieceBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The day's time bar of recordings: one line each recorded clip ("HH:mm:ss - HH:mm:ss"); moving the bar to a clip
 * (a tap) plays it from its start. The clip playing is marked.
 */
public class CloudTimebarView extends LinearLayout {

    public interface OnBarMoveListener {
        void onBarMoveFinish(long startTime, long endTime, long playTime);

        void onBarMove(long currentSeekTime, long centreTimeInMilis, long endTimeInMillis);

        void onBarActionDown();
    }

    private OnBarMoveListener mListener;
    /**
     * This flag is read at tap time, so it also blocks rows built before it was set.
     */
    private boolean mNotTouch;
    private List<TimePieceBean> mClips = new ArrayList<>();

    public CloudTimebarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setMode(int mode) {
    }

    public void setOnBarMoveListener(OnBarMoveListener listener) {
        mListener = listener;
    }

    public void setQueryNewVideoData(boolean query) {
    }

    public void setChangeOrientation(boolean change, int orientation) {
    }

    /** While true the bar does not move. */
    public void setNotTouch(boolean notTouch) {
        mNotTouch = notTouch;
    }

    public void setRecordDataExistTimeClipsList(List<TimePieceBean> clips) {
        // A null list counts as empty: every row is removed and none is added. The given list is
        // kept by reference, so the marking below follows later changes to it.
        mClips = clips == null ? new ArrayList<TimePieceBean>() : clips;
        removeAllViews();
        // The format uses the device's time zone and default locale, and one instance serves every
        // row.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        for (final TimePieceBean clip : mClips) {
            TextView line = new TextView(getContext());
            line.setPadding(16, 12, 16, 12);
            // Clip times are in seconds, so they are multiplied by 1000 for Date. Example: a start
            // of 3600 and an end of 3660 read "01:00:00 - 01:01:00" in a UTC time zone.
            line.setText(format.format(new Date(clip.getStartTime() * 1000L)) + " - "
                    + format.format(new Date(clip.getEndTime() * 1000L)));
            line.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!mNotTouch && mListener != null) {
                        // Start and end are passed in seconds, and the play time is the clip's
                        // start, so playback begins at the clip's first second.
                        mListener.onBarMoveFinish(clip.getStartTime(), clip.getEndTime(), clip.getStartTime());
                    }
                }
            });
            addView(line);
        }
    }

    /** Marks the clip that holds the time (ms). */
    public void setCurrentTimeInMillisecond(long time) {
        // Both bounds keep the index valid when the rows and the clips differ in count.
        for (int i = 0; i < mClips.size() && i < getChildCount(); i++) {
            TimePieceBean clip = mClips.get(i);
            // The end is exclusive. Example: a clip from 100 to 160 seconds is marked for 100000
            // to 159999 ms, and at 160000 a clip starting at 160 takes the mark.
            getChildAt(i).setSelected(time >= clip.getStartTime() * 1000L && time < clip.getEndTime() * 1000L);
        }
    }
}
