package com.tuya.smart.ipc.panelmore.view;

import com.tuya.smart.camera.base.view.IBaseListView;

/**
 * The SD card page: its list, and what it tells about the card.
 */
public interface IStorageCardView extends IBaseListView {
    void confirmSDCardFormatDialog();

    void showSDCardNoneDialog();

    /**
     * Closes the dialog opened by showSDCardNoneDialog.
     */
    void dismissSDCardNoneDialog();

    void showTimeOutDialog();

    void showSDCardErrorDialog();

    void showSDCardMerroylessDialog();

    void showSDCardFormat();

    void showRecycleView();
}
