/*
 * Holds one motion-detection screen region for a camera, lets the caller set, send, discard or
 * reload it, and reports results through the handler. setScreenNapShot creates or reuses the
 * shared bean and puts the converted rectangle in region0. publishScreenNapshot sends that bean as
 * JSON only when the camera reports support. getScreenNapShot replaces the bean with the device's
 * stored setting. A confirmed MOTION_SCREEN_SETTING event becomes MSG_SCREENSHOT_SET.
 */
package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.cmera.uiview.utils.DensityUtil;
import com.tuya.smart.ipc.panelmore.bean.CameraMotionDesignatedScreenBean;
import com.tuya.smart.ipc.panelmore.utils.PanelMoreUtils;

import unnamed.MessageFactory;

public class ScreenNapShotModel extends BasePanelMoreModel implements IScreenNapShotModel {
    private CameraMotionDesignatedScreenBean motionDesignatedScreenBean;
    public static final int MSG_SCREENSHOT_SET = 10001;
    public static final int MSG_SCREENSHOT_GET = 10002;


    public ScreenNapShotModel(Context context,  String devId, SafeHandler handler) {
        super(context, devId, handler);
    }

    @Override
    public String getDevId() {
        return mDeviceBean!=null?mDeviceBean.getDevId():null;
    }

    @Override
    public void setScreenNapShot(int left, int top, int width, int height) {
        if (null == motionDesignatedScreenBean) {
            motionDesignatedScreenBean = new CameraMotionDesignatedScreenBean();
        }
        // The count is fixed at 1 and only region0 is written, so other region fields of a reused
        // or parsed bean are left as they were.
        motionDesignatedScreenBean.setNum(1);
        // The stored region is the result of nativeToRegion with the DensityUtil scale and ratio
        // values, not the raw left, top, width and height passed in.
        CameraMotionDesignatedScreenBean.Region region
                = PanelMoreUtils.nativeToRegion(left , top,width,height,
                        DensityUtil.SCALEX,DensityUtil.SCALEY,DensityUtil.WRATIO,DensityUtil.HRATIO);
        motionDesignatedScreenBean.setRegion0(region);
    }

    @Override
    public void publishScreenNapshot() {
        if(mMQTTCamera.isSupportMotionDesignateScreenSetting()){
           // The bean is null before any set or get and after cancelSnapshot, and then nothing is
           // sent.
           if(motionDesignatedScreenBean!=null){
               String screenStr = JSONObject.toJSONString(motionDesignatedScreenBean);
               mMQTTCamera.requestMotionDesignatedScreenSetting(screenStr);
           }
        }
    }

    @Override
    public void cancelSnapshot() {
        motionDesignatedScreenBean = null;
    }

    @Override
    public void getScreenNapShot() {
        if(mMQTTCamera.isSupportMotionDesignateScreenSetting()){
          String  param = (String) mMQTTCamera.getMotionDesignateScreenSetting();
          // With a stored setting, arg1 is 0 and the parsed bean is attached. With an empty one,
          // arg1 is 1 and no object is attached. An unsupported camera gets no message at all.
          if(!TextUtils.isEmpty(param)){
              motionDesignatedScreenBean = JSONObject.parseObject(param,CameraMotionDesignatedScreenBean.class);
              mHandler.sendMessage(MessageFactory.createMessageWithArgAndObj(MSG_SCREENSHOT_GET,0,motionDesignatedScreenBean));
          }else{
              mHandler.sendMessage(MessageFactory.createMessageWithArg(MSG_SCREENSHOT_GET,1));
          }
        }

    }

    @Override
    public void onEventMainThread(CameraNotifyModel model) {
        super.onEventMainThread(model);
        switch (model.getAction()){
            case MOTION_MONITOR:
                motionMonitorEventDeal(model);
                break;
            default:break;
        }
    }

    private void motionMonitorEventDeal(CameraNotifyModel model){
        // Only status 1 is reported, so a failed screen setting posts nothing.
        if(CameraNotifyModel.SUB_ACTION.MOTION_SCREEN_SETTING == model.getSubAction() && model.getStatus()==1){
            resultSuccess(MSG_SCREENSHOT_SET,model.getObj());
        }
    }
}
