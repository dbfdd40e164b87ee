/*
 * Drives one doorbell camera panel. At construction it looks up the device by id and builds a P2P
 * camera object for provider 2, then sends each asynchronous result to the presenter's handler as
 * a message code, with arg 0 for success and 1 for failure. The expected order is as follows:
 * requestCameraInfo fills the P2P credential fields, then createDevice uses them on a pool thread,
 * then connect sends the id, password, local key and token. After that, startPlay and startTalk
 * work on the live session. While the panel is resumed, this model is registered as the camera's
 * frame and session listener, and the callbacks write the playing and talking flags that the
 * getters read.
 */
package com.tuya.smart.ipc.camera.doorbellpanel.model;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OnP2PCameraListener;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack;
import com.tuya.smart.camera.ipccamerasdk.bean.CameraInfoBean;
import com.tuya.smart.camera.ipccamerasdk.business.CameraBusiness;
import com.tuya.smart.camera.ipccamerasdk.p2p.ICameraP2P;
import com.tuya.smart.camera.middleware.p2p.CameraStrategy;
import com.tuya.smart.camera.utils.ActivityUtils;
import com.tuya.smart.camera.utils.AudioUtils;
import com.tuya.smart.camera.utils.thread.UPThreadPoolManager;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.nio.ByteBuffer;

import unnamed.MessageFactory;

/**
 * Implements the camera listener so that, between onResume and onPause, decoded frames and session
 * changes are sent to this object and turned into handler messages.
 */
public class DoorBellDirectCameraPanelModel extends BaseModel implements OnP2PCameraListener, IDoorBellDirectCameraPanelModel {

    protected DeviceBean mDeviceBean;
    private CameraBusiness mCameraBusiness;
    protected ICameraP2P mTuyaSmartCamera;

    /**
     * This field and the next five stay null until requestCameraInfo succeeds; connect and
     * createDevice read them without waiting, so calling those first passes nulls or does nothing.
     */
    private String mP2pId = null;
    private String mInitString = null;
    private String mP2pKey = null;
    private String mlocalId = null;
    private String token = null;
    private String mP2p3Id = null;
    /**
     * Starts at -1 so that createDevice, which only acts on types 2 and 4, skips device creation
     * until camera info has arrived.
     */
    private int p2pType = -1;
    /**
     * Both flags are written only from camera callbacks and only read by isTalking and isPlaying,
     * so they show the last reported result, not a pending request.
     */
    private boolean isTalking;
    private boolean isPlaying;
    /**
     * Chooses the camera implementation through CameraStrategy; the constructor always sets it to
     * 2.
     */
    protected int sdkProvider;

    /**
     * 创建时读取的静音模式
     */
    private int callMode;
    /**
     * Taken from the device bean on a successful info request and passed to connect together with
     * mPwd, which comes from the camera info password.
     */
    private String mLocalKey;
    private String mPwd;

    /**
     * If the device id is unknown, the camera screen is finished and construction stops early,
     * which leaves the camera and business objects null; the null checks in the other methods rely
     * on this.
     */
    public DoorBellDirectCameraPanelModel(Context context, String devId, SafeHandler mHandler) {
        super(context, mHandler);
        mDeviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (mDeviceBean == null) {
            ActivityUtils.finishCamera();
            return;
        }
        sdkProvider = 2;
        try {
            // The strategy supplies a class for the provider, and that class is created through
            // its public no-argument constructor; any reflection failure is only printed.
            mTuyaSmartCamera = (ICameraP2P) CameraStrategy.getCamera(sdkProvider).getConstructor().newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mCameraBusiness = new CameraBusiness();
        // Reads the mute state before this model changes it, so stopMute can tell whether the
        // current state differs from the one at creation.
        callMode = mTuyaSmartCamera.getMute(null);
    }

    @Override
    public void generateMonitor(Object view) {
        if (mTuyaSmartCamera != null) {
            mTuyaSmartCamera.generateCameraView(view);
        }
    }

    @Override
    public void connect() {
        if (mTuyaSmartCamera != null) {
            // Reports code 2033: arg 0 on success, or arg 1 with the error code as the message
            // object on failure.
            mTuyaSmartCamera.connect(new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    mHandler.sendMessage(MessageFactory.createMessageWithArg(2033, 0));
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    mHandler.sendMessage(MessageFactory.createMessageWithArgAndObj(2033, 1, errCode));

                }
            }, mP2pId,
                    mPwd, mLocalKey, token);
        }
    }

    @Override
    public void disconnect() {
        // Disconnects only while the camera reports that it is connecting or connected, so a
        // repeated call does nothing.
        if (mTuyaSmartCamera != null && mTuyaSmartCamera.isConnecting()) {
            mTuyaSmartCamera.disconnect(null);
        }
    }

    @Override
    public int getSdkProvider() {
        return sdkProvider;
    }

    @Override
    public boolean inOnline() {
        if (mDeviceBean != null) {
            return mDeviceBean.getIsOnline();
        }
        return false;
    }

    @Override
    public boolean isShare() {
        if (mDeviceBean != null) {
            return mDeviceBean.getIsShare();
        }
        return false;
    }

    @Override
    public boolean isConnect() {
        if (mTuyaSmartCamera != null) {
            return mTuyaSmartCamera.isConnecting();
        }
        return false;
    }

    @Override
    public boolean isInitCamera() {
        return mTuyaSmartCamera != null;
    }

    @Override
    public String getDeviceName() {
        if (mDeviceBean != null) {
            return mDeviceBean.getName();
        }
        return null;
    }

    @Override
    public String getProductId() {
        if (mDeviceBean != null) {
            return mDeviceBean.getProductId();
        }
        return null;
    }

    @Override
    public String getDevId() {
        if (mDeviceBean != null) {
            return mDeviceBean.getDevId();
        }
        return null;
    }

    @Override
    public String getUUID() {
        if (mDeviceBean != null) {
            return mDeviceBean.getUuid();
        }
        return null;
    }


    /**
     * Removing the listener stops frame and session callbacks while the screen is hidden, and the
     * audio mode is set back to normal.
     */
    @Override
    public void onPause() {
        if (mTuyaSmartCamera != null) {
            mTuyaSmartCamera.removeOnP2PCameraListener();
        }
        AudioUtils.changeToNomal(mContext);
    }

    @Override
    public void onResume() {
        // Reads the audio mode and registers this model again, which pairs with onPause.
        if (mTuyaSmartCamera != null) {
            AudioUtils.getModel(mContext);
            mTuyaSmartCamera.registorOnP2PCameraListener(this);
        }
    }

    @Override
    public void requestCameraInfo() {
        if (mCameraBusiness != null) {
            // Uses mDeviceBean directly, so this assumes the device was found at construction;
            // both failure paths send 2053 with arg 1.
            mCameraBusiness.requestCameraInfo(mDeviceBean.getDevId(), new Business.ResultListener<CameraInfoBean>() {
                @Override
                public void onFailure(BusinessResponse bizResponse, CameraInfoBean bizData, String errorMessage) {
                    mHandler.sendMessage(MessageFactory.createMessageWithArg(2053, 1));

                }

                @Override
                public void onSuccess(BusinessResponse bizResponse, CameraInfoBean bizData, String errorMessage) {
                    // A response without P2P config counts as a failure, so no credential fields
                    // change.
                    if (bizData == null || bizData.getP2pConfig() == null) {
                        mHandler.sendMessage(MessageFactory.createMessageWithArg(2053, 1));
                        return;
                    }
                    if (bizData.getP2pId() != null) {
                        // The P2P id can hold several comma-separated values and only the first is
                        // kept, for example "abc,def" becomes "abc".
                        mP2pId = bizData.getP2pId().split(",")[0];
                    }
                    mP2p3Id = bizData.getId();
                    p2pType = bizData.getP2pSpecifiedType();
                    if (TuyaHomeSdk.getUserInstance().getUser() != null) {
                        mlocalId = TuyaHomeSdk.getUserInstance().getUser().getUid();
                    }
                    mInitString = bizData.getP2pConfig().getInitStr();
                    mP2pKey = bizData.getP2pConfig().getP2pKey();
                    if (bizData.getP2pConfig().getIces() != null) {
                        // The ICE server list is turned into its string form and later passed to
                        // connect as the token.
                        token = bizData.getP2pConfig().getIces().toString();
                    }
                    // Joins the init string and P2P key with a colon, for example "init" and "key"
                    // become "init:key", which createDevice then passes on.
                    mInitString = mInitString + ":" + mP2pKey;
                    mLocalKey = mDeviceBean.getLocalKey();
                    mPwd = bizData.getPassword();
                    mHandler.sendMessage(MessageFactory.createMessageWithArg(2053, 0));

                }
            });
        }
    }

    @Override
    public void createDevice() {
        if (mTuyaSmartCamera == null) {
            return;
        }

        // Runs off the caller's thread; the results reach the UI only through handler messages
        // with code 2099.
        UPThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Type 2 needs both the P2P id and the init string. Type 4 needs the id from
                // bizData.getId(). Any other type, including -1, sends no message at all.
                if (2 == p2pType) {
                    if (!TextUtils.isEmpty(mP2pId) && !TextUtils.isEmpty(mInitString)) {
                        mTuyaSmartCamera.createDevice(new OperationDelegateCallBack() {
                            @Override
                            public void onSuccess(int sessionId, int requestId, String data) {
                                mHandler.sendMessage(MessageFactory.createMessageWithArg(2099, 0));
                            }

                            @Override
                            public void onFailure(int sessionId, int requestId, int errCode) {
                                mHandler.sendMessage(MessageFactory.createMessageWithArg(2099, 1));

                            }
                        }, p2pType, getDevId(), mP2pId, mInitString, mlocalId);
                    }

                } else if (4 == p2pType) {
                    if (!TextUtils.isEmpty(mP2p3Id)) {
                        // In this branch the generic id from camera info takes the place of the
                        // P2P id in the same argument position.
                        mTuyaSmartCamera.createDevice(new OperationDelegateCallBack() {
                            @Override
                            public void onSuccess(int sessionId, int requestId, String data) {
                                mHandler.sendMessage(MessageFactory.createMessageWithArg(2099, 0));
                            }

                            @Override
                            public void onFailure(int sessionId, int requestId, int errCode) {
                                mHandler.sendMessage(MessageFactory.createMessageWithArg(2099, 1));

                            }
                        }, p2pType, getDevId(), mP2p3Id, mInitString, mlocalId);
                    }
                }
            }
        });
    }


    @Override
    public void startPlay() {
        if (mTuyaSmartCamera != null) {
            // Sets isPlaying only after a successful start and reports code 3001 with arg 0 or 1.
            mTuyaSmartCamera.startPreview(new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    isPlaying = true;
                    mHandler.sendMessage(MessageFactory.createMessageWithArg(3001, 0));
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    mHandler.sendMessage(MessageFactory.createMessageWithArg(3001, 1));
                }
            });
        }
    }

    @Override
    public void stopPlay() {
        if (mTuyaSmartCamera != null) {
            // Clears isPlaying only when the stop succeeds; a failed stop leaves the flag true and
            // sends no message.
            mTuyaSmartCamera.stopPreview(new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    isPlaying = false;
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                }
            });
        }
    }

    @Override
    public void startTalk() {
        if (mTuyaSmartCamera != null) {
            // Success sends 2022 and failure sends 2021, and failure leaves isTalking false.
            mTuyaSmartCamera.startAudioTalk(new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    isTalking = true;
                    mHandler.sendEmptyMessage(2022);
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    isTalking = false;
                    mHandler.sendEmptyMessage(2021);
                }
            });
        }
    }

    @Override
    public void stopTalk() {
        if (mTuyaSmartCamera != null) {
            // Both outcomes clear the flag and send the same 2023, so the UI treats a failed stop
            // as stopped.
            mTuyaSmartCamera.stopAudioTalk(new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    isTalking = false;
                    mHandler.sendEmptyMessage(2023);
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    isTalking = false;
                    mHandler.sendEmptyMessage(2023);
                }
            });
        }
    }

    @Override
    public boolean isTalking() {
        return isTalking;
    }

    @Override
    public boolean isPlaying() {
        return isPlaying;
    }

    @Override
    public void startMute() {
        if (mTuyaSmartCamera != null) {
            if (mTuyaSmartCamera.getMute(null) != 0) {
                setCallMute(0);
            }
        }
    }

    @Override
    public void stopMute() {
        if (mTuyaSmartCamera != null) {
            // Sets mode 1 only when the current mode differs from the one read at creation and is
            // not already 1. For example, a creation mode of 1 and a current mode of 0 sends 1,
            // while a creation mode of 0 and a current mode of 0 does nothing.
            if (callMode != mTuyaSmartCamera.getMute(null)) {
                if (mTuyaSmartCamera.getMute(null) != 1) {
                    setCallMute(1);
                }
            }
        }
    }

    /**
     * On success the callback data is parsed as the applied mode and sent with code 2024, arg 0,
     * using that mode as the object; failure sends 2024 with arg 1.
     */
    private void setCallMute(int mode) {
        if (mTuyaSmartCamera != null) {
            mTuyaSmartCamera.setMute(null, mode, new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    int data_mode = Integer.valueOf(data);
                    mHandler.sendMessage(MessageFactory.createMessageWithArgAndObj(2024, 0, data_mode));
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    mHandler.sendMessage(MessageFactory.createMessageWithArg(2024, 1));

                }

            });
        }
    }

    /**
     * Releases the P2P session and the network business and nulls their fields, so later calls to
     * null-guarded methods do nothing.
     */
    @Override
    public void onDestroy() {
        mDeviceBean = null;
        mP2pId = null;
        mP2p3Id = null;
        mInitString = null;
        if (mCameraBusiness != null) {
            mCameraBusiness.onDestroy();
            mCameraBusiness = null;
        }
        if (mTuyaSmartCamera != null) {
            mTuyaSmartCamera.destroyP2P();
            mTuyaSmartCamera = null;
        }
    }


    @Override
    public void onReceiveFrameYUVData(int cameraId, ByteBuffer y, ByteBuffer u, ByteBuffer v, int width, int height, int fps, int type, long timestamp, long czTimestamp, long czDiffTs, Object camera) {
        // Frame contents are ignored; each decoded frame only posts its timestamp with code 2080,
        // which lets the panel see that video is arriving.
        mHandler.sendMessage(MessageFactory.createMessageWithArgAndObj(2080, 0, timestamp));
    }

    @Override
    public void receiveFrameDataForMediaCodec(int cameraId, byte[] buffer, int length, int isKey, byte[] header, boolean ispps, int type) {

    }

    @Override
    public void onSessionStatusChanged(Object camera, int sessionId, int sessionStatus) {
        // Every session status change is reported as a connection failure with code 2033 and arg
        // 1, whatever the status value is.
        mHandler.sendMessage(MessageFactory.createMessageWithArgAndObj(2033, 1, "connect failure"));
    }

}
