package com.tuya.smart.cmera.uiview.bean;

/**
 * One recorded time slice (seconds since 1970): its start, end and where playing it starts; ordered by start.
 */
public class TimePieceBean implements Comparable<TimePieceBean> {
    private int startTime;
    private int endTime;
    private int playTime;

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public int getPlayTime() {
        return playTime;
    }

    public void setPlayTime(int playTime) {
        this.playTime = playTime;
    }

    @Override
    public int compareTo(TimePieceBean other) {
        // Only start is compared, so pieces sharing a start rank equal; Integer.compare avoids the
        // overflow a subtraction could hit.
        return Integer.compare(startTime, other.startTime);
    }
}
