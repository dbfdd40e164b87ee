package com.tuya.smart.ipc.old.panelmore.view;

/**
 * The old SD card page: its list, and what it tells about the card.
 */
public interface IStorageCardView extends IBaseListView {
    void confirmSDCardFormatDialog();

    /**
     * showSDCardNoneDialog and dismissSDCardNoneDialog work as a pair for the no-card notice.
     */
    void showSDCardNoneDialog();

    void dismissSDCardNoneDialog();

    void showTimeOutDialog();

    void showSDCardErrorDialog();

    void showSDCardMerroylessDialog();

    void showSDCardFormat();

    void showRecycleView();
}
