package com.tuya.smart.ipc.old.panelmore.adapter;

/**
 * What the user does on a settings row: a click, a check, a switch, a slider.
 */
public interface OnItemOperateListener {
    /**
     * Each id is the one given to the row's item.
     */
    void onClick(String id);

    void onChecked(String id, boolean isChecked);

    void onSwitched(String id, boolean isSwitched);

    void onProgressChanged(String id, int progress);
}
