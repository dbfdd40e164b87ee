// Stand-in for the Kookong IR SDK: written from its callers in this app.
package com.hzy.tvmao;

import com.hzy.tvmao.ir.ac.ACStateV2;
import com.kookong.app.data.IrData;

import java.util.ArrayList;
import java.util.List;

/**
 * An air conditioner remote's state machine: power, mode, temperature, wind speed, vertical wind, expand keys and
 * timers, kept within what the remote's data allows. Its IR parameters and key code are computed from the state and
 * the remote's carrier frequency. Power 0 is on; modes 0 cool, 1 heat, 2 auto, 3 fan, 4 dry; speed 0 is auto;
 * vertical wind 0 swings, 1.. are fixed positions; expand keys 0 light, 1 sleep, 2 turbo.
 */
public class KKACZipManagerV2 {
    private static final int[] EXPAND_KEYS = {0, 1, 2};
    private IrData data;
    private boolean empty = true;
    private int power = 1;
    private int mode;
    private int temp;
    private int speed;
    private int direct;
    private final int[] expand = new int[EXPAND_KEYS.length];
    private final int[] timers = new int[2];
    private final long[] timerStarts = new long[2];

    public void initIRData(IrData irData) {
        data = irData;
        mode = irData.modes[0];
        temp = Math.max(irData.minTemp, Math.min(irData.maxTemp, 26));
        direct = irData.swing ? 0 : (irData.fixedDirections > 0 ? 1 : 0);
        empty = false;
    }

    // ---- the state as a string ----

    public String getACStateV2InString() {
        return power + "," + mode + "," + temp + "," + speed + "," + direct + "," + expand[0] + expand[1] + expand[2];
    }

    public void setACStateV2FromString(String state) {
        String[] parts = state.split(",");
        power = Integer.parseInt(parts[0]);
        mode = Integer.parseInt(parts[1]);
        temp = Integer.parseInt(parts[2]);
        speed = Integer.parseInt(parts[3]);
        direct = Integer.parseInt(parts[4]);
        for (int i = 0; i < expand.length; i++) {
            expand[i] = parts[5].charAt(i) - '0';
        }
        empty = false;
    }

    public boolean stateIsEmpty() {
        return empty;
    }

    // ---- power and mode ----

    public int getPowerState() {
        return power;
    }

    public void changePowerState() {
        power = power == 0 ? 1 : 0;
    }

    public int getCurModelType() {
        return mode;
    }

    /** The next mode the remote has. */
    public void changeACModel() {
        int index = indexOf(data.modes, mode);
        mode = data.modes[(index + 1) % data.modes.length];
    }

    public boolean changeACTargetModel(int model) {
        if (!isContainsTargetModel(model)) {
            return false;
        }
        mode = model;
        return true;
    }

    public boolean isContainsTargetModel(int model) {
        return indexOf(data.modes, model) >= 0;
    }

    // ---- temperature ----

    /** Not in fan mode. */
    public boolean isTempCanControl() {
        return mode != 3;
    }

    public int getCurTemp() {
        return temp;
    }

    public int getMinTemp() {
        return data.minTemp;
    }

    public int getMaxTemp() {
        return data.maxTemp;
    }

    public boolean increaseTmp() {
        return setTargetTemp(temp + 1);
    }

    public boolean decreaseTmp() {
        return setTargetTemp(temp - 1);
    }

    public boolean setTargetTemp(int target) {
        if (!isTempCanControl() || target < data.minTemp || target > data.maxTemp) {
            return false;
        }
        temp = target;
        return true;
    }

    // ---- wind ----

    /** Not in dry mode. */
    public boolean isWindSpeedCanControl() {
        return mode != 4;
    }

    public int getCurWindSpeed() {
        return speed;
    }

    public boolean changeWindSpeed() {
        return setTargetWindSpeed((speed + 1) % data.speeds);
    }

    public boolean setTargetWindSpeed(int target) {
        if (!isWindSpeedCanControl() || target < 0 || target >= data.speeds) {
            return false;
        }
        speed = target;
        return true;
    }

    public ACStateV2.UDWindDirectType getCurUDDirectType() {
        if (data.swing && data.fixedDirections > 0) {
            return ACStateV2.UDWindDirectType.UDDIRECT_FULL;
        } else if (data.swing) {
            return ACStateV2.UDWindDirectType.UDDIRECT_ONLY_SWING;
        }
        return data.fixedDirections > 0 ? ACStateV2.UDWindDirectType.UDDIRECT_ONLY_FIX : ACStateV2.UDWindDirectType.UDDIRECT_NONE;
    }

    public int getCurUDDirect() {
        return direct;
    }

    /** Swing, or the next fixed position. */
    public void changeUDWindDirect(ACStateV2.UDWindDirectKey key) {
        if (key == ACStateV2.UDWindDirectKey.UDDIRECT_KEY_SWING && data.swing) {
            direct = 0;
        } else if (key == ACStateV2.UDWindDirectKey.UDDIRECT_KEY_FIX && data.fixedDirections > 0) {
            direct = direct % data.fixedDirections + 1;
        }
    }

    public boolean setTargetUDWindDirect(int target) {
        if (!getUDWindDirectList().contains(target)) {
            return false;
        }
        direct = target;
        return true;
    }

    public List<Integer> getUDWindDirectList() {
        List<Integer> list = new ArrayList<>();
        if (data.swing) {
            list.add(0);
        }
        for (int i = 1; i <= data.fixedDirections; i++) {
            list.add(i);
        }
        return list;
    }

    // ---- expand keys (light, sleep, turbo) ----

    public boolean isExpandCanUse(int key) {
        return key >= 0 && key < expand.length && isUsedAtCurPower(power) && isUsedAcCurModel(mode) && supports(mode, key);
    }

    /** Expand keys work while the power is on. */
    public boolean isUsedAtCurPower(int powerState) {
        return powerState == 0;
    }

    /** Expand keys work in the modes that have one. */
    public boolean isUsedAcCurModel(int model) {
        return !getExpandKeySupportModel(model).isEmpty();
    }

    public int getExpandKeyState(int key) {
        return expand[key];
    }

    public void changeExpandKeyState(int key) {
        if (isExpandCanUse(key)) {
            expand[key] = expand[key] == 0 ? 1 : 0;
        }
    }

    public boolean isExpandKeyCanClose(int key) {
        return expand[key] != 0;
    }

    /** The light and turbo keys switch on and off; sleep too. */
    public boolean isSingleStateKey(int key) {
        return key >= 0 && key < expand.length;
    }

    public boolean isMoreTwoStateKey(int key) {
        return false;
    }

    /** The expand keys of a mode: sleep in cool and heat, turbo in cool, the light always. */
    public List<Integer> getExpandKeySupportModel(int model) {
        List<Integer> keys = new ArrayList<>();
        for (int key : EXPAND_KEYS) {
            if (supports(model, key)) {
                keys.add(key);
            }
        }
        return keys;
    }

    private static boolean supports(int model, int key) {
        return key == 0 || (key == 1 && (model == 0 || model == 1)) || (key == 2 && model == 0);
    }

    // ---- timers: 0 switch on after, 1 switch off after (hours) ----

    public boolean isTimeingCanUse() {
        return false;
    }

    public boolean isHsBeenSet() {
        return timers[0] > 0 || timers[1] > 0;
    }

    /** Starts (one hour) or clears the timer. */
    public void operateTimeing(int fid) {
        timers[fid] = timers[fid] > 0 ? 0 : 1;
        timerStarts[fid] = System.currentTimeMillis();
    }

    /** A timer that ran out switches the power (timer 0 on, timer 1 off) and ends. */
    public void timeingCheck() {
        for (int fid = 0; fid < timers.length; fid++) {
            if (timers[fid] > 0 && System.currentTimeMillis() >= getTimeingEndTime(fid)) {
                power = fid == 0 ? 0 : 1;
                timers[fid] = 0;
            }
        }
    }

    public int getDisplayTime(int fid) {
        return timers[fid];
    }

    public boolean increaseTime(int fid) {
        if (timers[fid] >= 24) {
            return false;
        }
        timers[fid]++;
        return true;
    }

    public boolean decreaseTime(int fid) {
        if (timers[fid] <= 0) {
            return false;
        }
        timers[fid]--;
        return true;
    }

    /** When the timer ends, in ms since the epoch (0: not set). */
    public long getTimeingEndTime(int fid) {
        return timers[fid] == 0 ? 0 : timerStarts[fid] + timers[fid] * 3600_000L;
    }

    // ---- IR ----

    /** The state as the remote's parameter bytes: header, power, mode, temperature, speed, wind, keys, checksum. */
    public byte[] getAcParams() {
        byte[] params = {(byte) 0xA1, (byte) power, (byte) mode, (byte) (temp - data.minTemp), (byte) speed, (byte) direct,
                (byte) (expand[0] | expand[1] << 1 | expand[2] << 2), 0};
        int sum = 0;
        for (int i = 0; i < params.length - 1; i++) {
            sum += params[i] & 0xFF;
        }
        params[params.length - 1] = (byte) sum;
        return params;
    }

    /** The IR frame of the current state: the carrier in kHz, then each parameter byte and its complement. */
    public byte[] getACKeyIr() {
        byte[] params = getAcParams();
        byte[] frame = new byte[1 + params.length * 2];
        frame[0] = (byte) (data.fre / 1000);
        for (int i = 0; i < params.length; i++) {
            frame[1 + i * 2] = params[i];
            frame[2 + i * 2] = (byte) ~params[i];
        }
        return frame;
    }

    private static int indexOf(int[] values, int value) {
        for (int i = 0; i < values.length; i++) {
            if (values[i] == value) {
                return i;
            }
        }
        return -1;
    }
}
