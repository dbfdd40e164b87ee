package com.tuya.smart.scene.action.view;

import com.tuya.smart.scene.base.bean.MobileTimesCountBean;
import com.tuya.smart.scene.base.bean.OperateBean;
import com.tuya.smart.scene.base.bean.VoiceUserBean;

import java.util.List;

/**
 * The page of a notification action: an app push and, with credits, a phone call.
 */
public interface IPushOperatorView {
    void showChooseList(List<OperateBean> operates);

    /**
     * The credits left. The page keeps the count and uses it to decide whether the phone row can
     * be chosen.
     */
    void showTimesCountData(MobileTimesCountBean count);

    void showVoiceUser(VoiceUserBean user);
}
