// Stand-in for the Tuya SDK's AlarmTimerBean (one timer: time, repeat days, dps, on/off): written from its callers in this app.
package com.tuya.smart.android.device.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AlarmTimerBean implements Parcelable, java.io.Serializable {
    /** Seven characters, Sunday first: "1" repeats that day; "0000000" once. */
    private String loops = "0000000";
    /** The data points to send (a JSON object). */
    private String value;
    /** "HH:mm". */
    private String time;
    /** 1 on, 0 off. */
    private int status = 1;
    /** The timer's id. */
    private String groupId;
    private String timezoneId;

    public AlarmTimerBean() {
    }

    public String getLoops() {
        return loops;
    }

    public void setLoops(String loops) {
        this.loops = loops;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getTimezoneId() {
        return timezoneId;
    }

    public void setTimezoneId(String timezoneId) {
        this.timezoneId = timezoneId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(loops);
        dest.writeString(value);
        dest.writeString(time);
        dest.writeInt(status);
        dest.writeString(groupId);
        dest.writeString(timezoneId);
    }

    public static final Creator<AlarmTimerBean> CREATOR = new Creator<AlarmTimerBean>() {
        @Override
        public AlarmTimerBean createFromParcel(Parcel in) {
            AlarmTimerBean bean = new AlarmTimerBean();
            bean.loops = in.readString();
            bean.value = in.readString();
            bean.time = in.readString();
            bean.status = in.readInt();
            bean.groupId = in.readString();
            bean.timezoneId = in.readString();
            return bean;
        }

        @Override
        public AlarmTimerBean[] newArray(int size) {
            return new AlarmTimerBean[size];
        }
    };
}
