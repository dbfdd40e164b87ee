package com.tuya.smart.homepage.presenter;

import com.tuya.smart.homepage.bean.NoticeMsgBean;

/**
 * The pages the home tab opens (see {@link unnamed.HomeRouter}).
 */
public interface IRouterPresenter {
    /** Network diagnosis. */
    void openNetDiagnosis();

    /** The no-home page. */
    void openNoFamily(boolean isClearHistory);

    /** The devices shared with the user in a home. */
    void openFriendShare(long homeId);

    /** A notice's page. */
    void openNotice(NoticeMsgBean noticeMsgBean);

    /** Add a device. */
    void openAddDevice();

    /** The home's devices. */
    void openFamilyDevices(long homeId);

    /** Speech. */
    void openSpeech();

    /** Room management. */
    void openRoomManage();

    /** Refresh the mesh. */
    void openMeshRefresh();

    /** Personal info. */
    void openPersonalInfo();
}
