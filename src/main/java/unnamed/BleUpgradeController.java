/*
 * Drives one BLE device's notification handling, pairing, data-point publishing, time sync and
 * firmware upgrade on top of the inherited device controller. Notifications on the secondary
 * characteristic go to the data channel; all others are parsed by the native library with a
 * session key made from the device random and the login key, reduced to a command type and result
 * code, and dispatched. Upgrade runs in one of two modes picked from the device's OTA reply. Each
 * mode sends its firmware blocks one at a time, and each block is triggered by a send success
 * (mode 1) or a device reply (mode 3). Outcomes go out as handler messages, where 305 means
 * success and 304 means failure.
 */
package unnamed;

import android.os.Message;
import android.text.TextUtils;

import com.tuya.ble.jni.BLEJniLib;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.ble.api.DataChannelListener;
import com.tuya.smart.ble.bean.BLEDevInfoBean;
import com.tuya.smart.ble.bean.BLEDpResponseBean;
import com.tuya.smart.ble.bean.BLEOtaBean;
import com.tuya.smart.ble.bean.ExtTypeResponseBean;
import com.tuya.smart.ble.bean.NormalResponseBean;
import com.tuya.smart.ble.bean.NormalResponseSecretBean;
import com.tuya.smart.ble.bean.OTA2AccessBean;
import com.tuya.smart.ble.bean.OTA2IndexBean;
import com.tuya.smart.ble.bean.RequestPackage;
import com.tuya.smart.ble.bean.TimeDpResponseBean;
import com.tuya.smart.bluetooth.response.OnBleUpgradeListener;
import com.tuya.smart.bluetooth.sender.XResponse;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Uses two upgrade senders that only exist after startUpgrade, so any OTA notification or message
 * handled before that call finds both senders null.
 */
public class BleUpgradeController extends BleDeviceController {

    private static final String TAG = "tyble_ControllerV1";

    /**
     * Sender for the mode 1 upgrade; it is created in startUpgrade together with the localKey and
     * the main handler.
     */
    private BleUpgradeDataModel otaV1Sender;
    /**
     * Sender for the mode 3 upgrade. Its maximum, version and start index are set from device
     * replies before blocks are pulled from it.
     */
    private OtaV2Sender otaV2Sender;
    /**
     * Receives every notification from the secondary notify characteristic. It is given the device
     * address and id once pairing succeeds.
     */
    private BleDataChannelController dataChannel;
    /**
     * Set to 3 or 1 when the OTA request reply arrives, and read only by getUpgradeErrorCode to
     * choose which sender reports progress.
     */
    private int otaVersion = 1;

    public BleUpgradeController() {
        dataChannel = new BleDataChannelController();
    }

    @Override
    void onCharacteristicNotify(UUID serviceUUID, UUID characterUUID, byte[] value) {
        // Secondary-characteristic data skips native parsing completely, so it never reaches the
        // type dispatch below.
        if (BleUuids.SECONDARY_NOTIFY_CHARACTER_UUID.equals(characterUUID)) {
            dataChannel.handleNotification(value);

        } else {
            L.d(TAG, "onCharacteristicChanged.... bytes " + ByteFormatter.toHexDump(value));
            logInfo("receive:[" + ByteFormatter.toHexDump(value) + "]");

            // The session key is derived again on every notification, so the key uses the srand
            // stored by the latest device info reply; before that reply (or with no login key)
            // null is passed.
            Object recv = BLEJniLib.a().a(value, enableSecondaryNotify());
            // A null result means the frame is only part of a message, and nothing is dispatched
            // until the rest arrives.
            if (recv == null) {
                L.i(TAG, "onNotificationReceived: wait for next package");
            } else {
                L.d(TAG, "onCharacteristicChanged  .... ret " + recv.toString());
                logInfo("Parse:[" + recv.toString() + "]");

                // Both values stay at -1 when the parsed object matches no branch. In that case
                // the dispatch falls through to default and does nothing.
                int type = -1; // 命令码

                int normalRet = -1; // 命令执行结果码

                if (recv instanceof BLEDevInfoBean) {
                    type = 0;
                } else if (recv instanceof NormalResponseBean) {
                    type = ((NormalResponseBean) recv).getType();
                    normalRet = ((NormalResponseBean) recv).getData();
                } else if (recv instanceof ExtTypeResponseBean) {
                    type = ((ExtTypeResponseBean) recv).type;
                    normalRet = ((ExtTypeResponseBean) recv).subType;
                } else if (recv instanceof TimeDpResponseBean) {
                    type = ((TimeDpResponseBean) recv).type;
                    normalRet = ((TimeDpResponseBean) recv).subType;
                } else if (recv instanceof BLEDpResponseBean) {
                    type = ((BLEDpResponseBean) recv).getType();
                } else if (recv instanceof NormalResponseSecretBean) {
                    type = ((NormalResponseSecretBean) recv).getType();
                    // The secret response carries its result code as encrypted text. The text is
                    // decrypted with the session key and parsed as a decimal integer; an empty
                    // decryption leaves normalRet at -1, which every case here treats as failure.
                    String dec = AesStringCipher.decryptToString(((NormalResponseSecretBean) recv).getData(),
                            enableSecondaryNotify(), false);

                    if (!TextUtils.isEmpty(dec)) {
                        normalRet = Integer.parseInt(dec);
                    }
                } else if (recv instanceof BLEOtaBean) {
                    L.d(TAG, "notify BLEOtaBean   .... status " + ((BLEOtaBean) recv).getStatus());
                    logError("notify BLEOtaBean   .... status " + ((BLEOtaBean) recv).getStatus());
                    // 305: upgrade succeeded, 304: upgrade failed
                    switch (((BLEOtaBean) recv).getStatus()) {
                        case 0:
                            logError("[upload][SUCCESS] upgrade success!");
                            mainHandler.sendEmptyMessage(305);
                            break;
                        case 1:
                            logError("[upload][ERROR] upgrade fail");
                            mainHandler.sendEmptyMessage(304);
                            break;
                        default:
                            logError("[upload][ERROR] upgrade fail unknown");
                            mainHandler.sendEmptyMessage(304);
                    }
                    return;
                } else if (recv instanceof OTA2AccessBean) {
                    OTA2AccessBean bean = (OTA2AccessBean) recv;
                    type = bean.getType();
                    normalRet = bean.getStatus();
                } else if (recv instanceof OTA2IndexBean) {
                    OTA2IndexBean bean = (OTA2IndexBean) recv;
                    type = bean.getType();
                    normalRet = bean.getStatus();

                }
                L.d(TAG, "type  " + type + "  normalRet " + normalRet);

                switch (type) {
                    case 0: // device info response
                        L.d(TAG, "type  FRA_QRY_DEV_INFO_RESP " + type + "  normalRet " + normalRet);
                        if (recv instanceof BLEDevInfoBean) {
                            BLEDevInfoBean bean = (BLEDevInfoBean) recv;

                            // These pair fields are kept for later steps. srand and the login key
                            // feed enableSecondaryNotify, so the session key changes from this
                            // point on.
                            pairInfo.dv = bean.getDeviceVersionString();
                            pairInfo.pv = bean.getProtocalVersionString();
                            pairInfo.srand = bean.getRandom();
                            pairInfo.authKey = bean.getAuthKeyString();

                            // The reply route depends on whether the pairing info still counts as
                            // unconfigured; one path posts 102, the other posts 106.
                            if (pairInfo.isNoConfig()) {
                                mainHandler.sendEmptyMessage(102);
                            } else {
                                mainHandler.sendEmptyMessage(106);
                            }
                        }
                        break;
                    case 1: // pair response
                        L.d(TAG, "type  PAIR_RESP " + type + "  normalRet " + normalRet);
                        // Only a result of 0 marks the device as paired and binds the data channel
                        // to its address and id; any other code posts 107.
                        if (normalRet == 0) {
                            pairInfo.isPaired = true;
                            dataChannel.setDevice(pairInfo.address, pairInfo.devId);
                            mainHandler.sendEmptyMessage(108);
                            logInfo("[SUCCESS] pair success ");
                        } else {
                            mainHandler.sendEmptyMessage(107);
                            logInfo("[ERROR] pair error, ret = " + normalRet);
                        }

                        break;
                    case 2:
                        if (normalRet == 0) {
                            L.d(TAG, "cmd send success ");
                        }
                        break;
                    case 3:
                        if (recv instanceof BLEDpResponseBean) {
                            dpManager.handleDpResponse(0, (BLEDpResponseBean) recv);
                        }
                        // After a type 3 data-point report, packages built by the native library
                        // are sent in normal mode through isGattConnected, whether or not the
                        // object was a data-point bean.
                        isGattConnected();
                        break;
                    case 4:
                        if (recv instanceof BLEDpResponseBean) {
                            dpManager.handleDpResponse(0, (BLEDpResponseBean) recv);
                        }
                        break;
                    case 5: // login key set response
                        L.d(TAG, "type  FRM_PWD_SET_RESP " + type + "  normalRet " + normalRet);
                        // A result of 0 moves straight on to connectToGatt, which builds its
                        // packages from the uuid and login key with the current session key.
                        if (normalRet == 0) {
                            connectToGatt();
                        } else {
                            mainHandler.sendEmptyMessage(107);
                            logInfo("[ERROR] login key set error, ret = " + normalRet);
                        }
                        break;
                    case 6:
                        mainHandler.sendEmptyMessage(112);
                        break;
                    case 10: // time and time dp requests
                        // Subtypes 129 and 130 first fetch server time and answer asynchronously,
                        // 132 opens the data channel with no listener, and 133 handles a timed
                        // data point in place.
                        if (normalRet == 129) {
                            // time sync
                            sendMessage(32785);
                        } else if (normalRet == 130) {
                            // timezone sync
                            sendMessage(32786);
                        } else if (normalRet == 132) {
                            dataChannel.openDataChannel((DataChannelListener) null);
                        } else if (normalRet == 133) {
                            // time_dp
                            if (recv instanceof TimeDpResponseBean) {
                                int dpTime = ((TimeDpResponseBean) recv).dpTime;
                                BLEDpResponseBean bleDpResponseBean = ((TimeDpResponseBean) recv).dpResponseBean;
                                // The device gets an ack for each timed data-point frame: 0 when a
                                // data-point payload came with it and was handed to the dp
                                // manager, 1 when it did not.
                                if (bleDpResponseBean != null) {
                                    dpManager.handleDpResponse(dpTime, bleDpResponseBean);
                                    sendTimeDpAck(true);
                                } else {
                                    sendTimeDpAck(false);
                                }
                            }
                        } else {
                            L.e(TAG, "onNotificationReceived: unhandled subtype  = " + normalRet);
                        }
                        break;
                    case 12: // OTA request response
                        if (normalRet == 0) {
                            NormalResponseBean responseBean = (NormalResponseBean) recv;
                            int version = responseBean.getVersion();
                            logError("[start][WARNING] upgrade start ,OTA version = " + version);
                            L.d(TAG, "[start][WARNING] upgrade start ,OTA version = " + version);
                            // Only version 3 selects the block-based mode with a device-given
                            // maximum. Every other version falls back to mode 1 and loads its
                            // firmware at once.
                            if (version == 3) {
                                otaVersion = 3;
                                otaV2Sender.setMaximum(responseBean.getMaximum());
                                otaV2Sender.setVersion(3);
                                logError("[start][WARNING] upgrade start OTA 2.0 function, maximun = " + responseBean.getMaximum());
                            } else {
                                otaVersion = 1;
                                logError("[start][WARNING] upgrade start OTA 1.0 function");
                                otaV1Sender.loadFirmware(1);
                            }
                        } else {
                            logError("[start][ERROR] upgrade reject. ret = " + String.valueOf(normalRet));
                            mainHandler.sendEmptyMessage(304);
                        }
                        break;
                    case 13: // OTA 2.0 file info check
                        if (normalRet == 0) {
                            logError("[start] ota 2.0 file info check normal");
                            // The device's access reply goes to the mode 3 sender for checking,
                            // and the result code is sent back as bytes from
                            // ByteUtils2.intToBytes.
                            sendOta2FileCheck((OTA2AccessBean) recv);
                        } else {
                            logError("[start]【ERROR】 ota 2.0 file info check error ret = " + normalRet);
                            mainHandler.sendEmptyMessage(304);
                        }
                        break;
                    case 14: // OTA data check
                        if (normalRet == 0) {
                            L.i(TAG, "onNotificationReceived: check normal start Next");
                            logError("[upload] onNotificationReceived: check normal ");
                            // A passed data check pulls and sends the next mode 3 block, or the
                            // final command once the sender has no blocks left.
                            notifyDisconnect2();
                        } else {
                            logError("[start][ERROR] send ota check data error! ");
                            mainHandler.sendEmptyMessage(304);
                        }
                        break;
                    case 15: // OTA 2.0 final result
                        if (normalRet == 0) {
                            logError("[upload] ota 2.0 mcu result success");
                            mainHandler.sendEmptyMessage(305);
                        } else {
                            logError("[upload][ERROR] ota 2.0 mcu result error ");
                            mainHandler.sendEmptyMessage(304);
                        }
                        break;
                    case 11: // OTA 2.0 start offset
                        if (normalRet == 0) {
                            OTA2IndexBean responseBean = (OTA2IndexBean) recv;
                            logError("[start] ota 2.0  offset =  " + responseBean.getIndex());
                            // Sending resumes at the index the device reports, so the next block
                            // pulled follows from that offset rather than from zero.
                            otaV2Sender.setIndex(responseBean.getIndex());
                            notifyDisconnect2();
                        } else {
                            logError("[start][ERROR] ota 2.0 upgrade can't update for index check error ");
                            mainHandler.sendEmptyMessage(304);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        L.d(TAG, "handleMessage: msg " + msg.what);
        switch (msg.what) {
            // arg1 picks the upgrade mode: 1 sends the next mode 1 package, 3 sends the mode 3
            // file info, and any other value posts failure (304).
            case 302: // send next OTA data, arg1 is the OTA version
                if (msg.arg1 == 1) {
                    enableDataNotify();
                } else if (msg.arg1 == 3) {
                    notifyConfigSuccess();
                } else {
                    mainHandler.sendEmptyMessage(304);
                }
                break;

            case 303:
                // Message 303 is mapped straight to the upgrade-failure message 304.
                mainHandler.sendEmptyMessage(304);
                break;

            default:
                return super.handleMessage(msg);
        }
        // Handled codes return false here; unknown codes return whatever the parent handler
        // returns.
        return false;
    }

    @Override
    void onDeviceInfoStart() {
        // Sent as raw bytes, not as a package list, and the response only logs, so failure here
        // does not post any handler message.
        byte[] bytes = BLEJniLib.a().c();
        BleSendTask bleSendTask = new BleSendTask(bytes, new XResponse() {
            @Override
            public void a(Exception exception) {
                L.e(TAG, "onError: " + exception.getMessage());
            }

            @Override
            public void a() {
                L.d(TAG, "onCommandSuccess: ");
            }
        });

        submitTask(bleSendTask);
    }

    @Override
    void onActiveStart() {
        // An unconfigured device gets packages built from the login key alone; a configured one
        // goes straight to connectToGatt.
        if (pairInfo.isNoConfig()) {
            discoverServices(BLEJniLib.a().a(pairInfo.loginKey));
        } else {
            connectToGatt();
        }
    }

    private void connectToGatt() {
        // Depends on the session key, so the packages built here differ before and after a device
        // info reply has stored srand.
        discoverServices(BLEJniLib.a().a(pairInfo.uuid, pairInfo.loginKey, enableSecondaryNotify()));
    }

    @Override
    void onConfigSuccess() {
        discoverServices(BLEJniLib.a().h());
    }

    /**
     * Its only work is sending packages in normal mode, and it is called after each type 3
     * notification.
     */
    private void isGattConnected() {
        discoverServices(BLEJniLib.a().g());
    }

    private void sendTimeDpAck(boolean success) {
        byte[] cmd;
        // 0 acks a timed data point that was handled and 1 acks one that was not. The byte goes
        // out under subtype 133, the same subtype as the request.
        if (success) {
            cmd = new byte[]{0};
        } else {
            cmd = new byte[]{1};
        }
        discoverServices(BLEJniLib.a().a(133, cmd));
    }

    @Override
    void onUpgradeBlock() {
        logError("request OTA");
        // The OTA request goes out in block mode, and its reply comes back as type 12 in
        // onCharacteristicNotify.
        sendPackages(BLEJniLib.a().d(), true);
    }

    private void sendPackages(List<RequestPackage> requestPackages, boolean usingBlock) {
        // All packages are flattened into a single byte array, so the whole list travels as one
        // send task.
        byte[] pack = PackageDataConverter.extractData(requestPackages);

        BleSendTask bleSendTask = new BleSendTask(pack, new XResponse() {
            @Override
            public void a(Exception exception) {
                L.e(TAG, "onError: " + exception.getMessage());
            }

            @Override
            public void a() {
                L.d(TAG, "onCommandSuccess: ");
            }
        });
        // Block mode is used for OTA traffic; every other command sent through here uses normal
        // mode.
        bleSendTask.setMode(usingBlock ? BleSendTask.Mode.BLOCK : BleSendTask.Mode.NORMAL);
        submitTask(bleSendTask);
    }

    private void discoverServices(List<RequestPackage> requestPackages) {
        // Sends the packages in normal mode; this is the path used for pairing, time and ack
        // commands.
        sendPackages(requestPackages, false);
    }

    private void notifyConfigSuccess() {
        logError("[start] ota 2.0 start  send file info");
        // The file info is built by the mode 3 sender from the product id, and its length is
        // passed along with it to build the packages.
        byte[] fileInfo = otaV2Sender.buildFileInfo(pairInfo.productId);
        sendPackages(BLEJniLib.a().a(fileInfo, fileInfo.length), true);
    }

    private void sendOta2FileCheck(OTA2AccessBean otA2AccessData) {
        // The device's access data goes to the sender for checking, and its integer result is what
        // goes back to the device.
        int ret = otaV2Sender.checkFileInfo(otA2AccessData);
        sendPackages(BLEJniLib.a().b(ByteUtils2.intToBytes(ret)), true);
    }

    private void notifyDisconnect2() {
        // Stops quietly, apart from a log line, once the controller is not upgrading, so replies
        // that arrive late cannot restart sending.
        if (!isUpgrading()) {
            logError("[v2ota error] isOta Status = false");
            return;
        }

        byte[] data = otaV2Sender.nextRequestPackage();
        // Message 306 is posted before each block is sent, and also before the final command.
        mainHandler.sendEmptyMessage(306);
        // A null block means the file is used up; the final command is then sent and the mode 3
        // flow waits for the type 15 result.
        if (data != null) {
            List<RequestPackage> requestPackages = BLEJniLib.a().a(data);
            L.d(TAG, "otaV2SendData " + requestPackages.size());
            logError("[upload] ota 2.0 send per big package  percent = " + otaV2Sender.getProgressPercent() + "%");
            sendPackages(requestPackages, true);
        } else {
            List<RequestPackage> requestPackages = BLEJniLib.a().e();
            logError("[upload] ota 2.0 send last package! wait mcu result");
            sendPackages(requestPackages, true);
        }
    }

    @Override
    public void startUpgrade(String localKey, String upgradeKey, OnBleUpgradeListener upgradeListener) {
        // Both senders are rebuilt on every call, so a new upgrade starts fresh state whatever
        // happened in a previous one.
        otaV1Sender = new BleUpgradeDataModel(mainHandler, localKey);
        otaV2Sender = new OtaV2Sender(mainHandler, localKey);
        super.setUpgradeListener(upgradeListener);
    }

    @Override
    public void resetFactory(IResultCallback callback) {
        List<RequestPackage> requestPackages = BLEJniLib.a().f();
        // The callback reports only whether the reset command was sent, not any reply from the
        // device.
        BleSendTask task = new BleSendTask(PackageDataConverter.extractData(requestPackages), new XResponse() {
            @Override
            public void a(Exception exception) {
                L.e(TAG, "onError: " + exception.getMessage());
                callback.onError("error", "cmd send error");
            }

            @Override
            public void a() {
                L.d(TAG, "onCommandSuccess: ");
                callback.onSuccess();
            }
        });
        submitTask(task);
    }

    @Override
    public void publishDps(String devId, String protocolStr, final IResultCallback callback) {
        L.d(TAG, "sendDps() called with: devId = [" + devId + "], dps = [" + protocolStr
                + "], iControlCallback = [" + callback + "]");
        logInfo("[1.0publish] dps = " + protocolStr);
        // Data points are refused while an upgrade is running, so they cannot mix with OTA blocks
        // in the send queue.
        if (isUpgrading()) {
            callback.onError("error", "now is upgrade ota");
            L.e(TAG, "now is upgrade ota");
            logInfo("[send][error]now is upgrade ota");
            return;
        }
        DpCodec.DpEncodeResult result = DpCodec.encode(0, devId, protocolStr);
        // Any missing encoded list or an empty id list ends the call with an error before anything
        // is sent.
        if (result.dpIds == null
                || result.dpType == null
                || result.dpValueSrcs == null
                || result.dpIds.size() == 0) {
            L.e(TAG, "sendDps dpIdList is empty");
            logInfo("[1.0publish]no dps or dps is invalid");
            callback.onError("error", "no dps or dps is invalid");
            return;
        }

        // Splits the encoded values into parallel arrays so index i of the ids, types, lengths and
        // values all describe the same data point.
        byte[][] dpValueSrcs = new byte[result.dpValueSrcs.size()][];
        int[] dpLench = new int[result.dpValueSrcs.size()];
        for (int i = 0; i < result.dpValueSrcs.size(); i++) {
            dpValueSrcs[i] = result.dpValueSrcs.get(i).getData();
            dpLench[i] = result.dpValueSrcs.get(i).getLen();
        }
        // The session key is passed too, so the packages built depend on the current srand and
        // login key.
        List<RequestPackage> requestPackages = BLEJniLib.a().a(PackageDataConverter.toIntArray(result.dpIds),
                PackageDataConverter.toIntArray(result.dpType),
                dpLench, dpValueSrcs, enableSecondaryNotify());
        BleSendTask task = new BleSendTask(PackageDataConverter.extractData(requestPackages), new XResponse() {
            @Override
            public void a(Exception exception) {
                L.e(TAG, "onError: " + exception.getMessage());
                // On failure the exception message goes to the caller, unlike resetFactory, which
                // reports a fixed text.
                callback.onError("error", exception.getMessage());
            }

            @Override
            public void a() {
                L.d(TAG, "onCommandSuccess: ");
                callback.onSuccess();
            }
        });
        submitTask(task);
    }


    @Override
    int getUpgradeErrorCode() {
        // Despite its name this returns the upgrade progress percent, taken from the sender that
        // matches the mode picked by the last OTA reply.
        if (otaVersion == 3) {
            return otaV2Sender.getProgressPercent();
        } else {
            return otaV1Sender.getProgressPercent();
        }
    }

    private void enableDataNotify() {
        // The same guard as the mode 3 path: nothing is sent unless an upgrade is running.
        if (!isUpgrading()) {
            logError("[ota error] isOta Status = false");
            return;
        }

        byte[] data = otaV1Sender.nextRequestPackage();
        mainHandler.sendEmptyMessage(306);
        BleSendTask task;
        // With no data left, the final command is built from the last package index. Its success
        // override is empty, so the result must come later as an OTA status notification.
        if (data == null) {
            logError("[send][OVER] sendOtaData over  waiting ota return ");
            byte[] commandByte = BLEJniLib.a().a(otaV1Sender.getPackageIndex());
            task = new BleSendTask(commandByte, new XResponse() {
                @Override
                public void a(Exception exception) {
                    mainHandler.sendEmptyMessage(304);
                }

                @Override
                public void a() {

                }
            });
        } else {
            logError("[send] sendOtaData percent = " + otaV1Sender.getProgressPercent() + "%, index = " +
                    otaV1Sender.getPackageIndex());
            task = new BleSendTask(data, new XResponse() {
                @Override
                public void a(Exception exception) {
                    mainHandler.sendEmptyMessage(304);
                }

                @Override
                public void a() {
                    // Each successful send pulls the next package, so mode 1 runs as a chain of
                    // sends until the sender returns null or a send fails.
                    enableDataNotify();
                }
            });
        }
        // Every mode 1 package is queued paused, in block mode, and aimed at the write service and
        // characteristic rather than the task defaults.
        task.setPaused(true);
        task.setMode(BleSendTask.Mode.BLOCK);
        task.setServiceUuid(BleUuids.WRITE_SERVICE_UUID);
        task.setCharacteristicUuid(BleUuids.WRITE_CHARACTER_UUID);
        submitTask(task);
    }

    private byte[] enableSecondaryNotify() {
        // Returns null when either half of the key material is missing, and callers pass that null
        // straight to the native library.
        if (TextUtils.isEmpty(pairInfo.loginKey) || pairInfo.srand == null) {
            return null;
        }

        // The buffer holds srand followed by the login key's bytes. For example, an 8-byte srand
        // and a 4-character ASCII key give a 12-byte buffer, and the session key is written into a
        // fresh 16-byte array.
        byte[] result = new byte[pairInfo.srand.length + pairInfo.loginKey.getBytes().length];
        System.arraycopy(pairInfo.srand, 0, result, 0, pairInfo.srand.length);
        byte[] loginKey = pairInfo.loginKey.getBytes();
        System.arraycopy(loginKey, 0, result, pairInfo.srand.length, loginKey.length);
        byte[] session_key = new byte[16];
        BLEJniLib.madeSessionKey(result, 12, session_key);
        return session_key;
    }

    private void sendMessage(final int type) {
        // Both sync commands wait for server time; if the fetch fails, the failure is only logged
        // and the device gets no reply.
        businessApi.getServerTime(new Business.ResultListener<Long>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Long aLong, String s) {
                L.e(TAG, "getTime onFailure code = " + businessResponse.getErrorCode() + ", msg = " + businessResponse.getErrorMsg());
                logInfo("getTime onFailure code = " + businessResponse.getErrorCode() + ", msg = " + businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Long aLong, String s) {
                logInfo("update Time = " + aLong);
                if (type == 32785) {
                    // The server value is multiplied by 1000 before use, so it is treated as
                    // seconds and both commands work in milliseconds.
                    sendTimeSetCommand(aLong * 1000L);
                } else if (type == 32786) {
                    sendTimeZoneCommand(aLong * 1000L);
                }
            }
        });
    }

    private void sendTimeSetCommand(long currentTime) {
        byte[] timeBytes;
        String timeString = String.valueOf(currentTime);
        StringBuilder sb = new StringBuilder(timeString);
        int currentLength = timeString.length();
        // Left-pads the decimal string with zeros to 13 characters, so 123456 becomes
        // "0000000123456". Longer strings pass through unchanged.
        for (int i = currentLength; i < 13; i++) {
            sb.insert(0, "0");
        }
        timeBytes = ByteUtil.toUtf8Bytes(sb.toString());

        // A key from KeyGenerator, encoded by ByteUtils2, is appended after the time digits, so
        // the time text comes first in the 129 payload.
        byte[] encodeKey = ByteUtils2.encodeKey(KeyGenerator.generateKey());

        discoverServices(BLEJniLib.a().a(129, ByteArrays.concat(timeBytes, encodeKey)));
    }

    private void sendTimeZoneCommand(long currentTime) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentTime);
        // Moves the instant back by the default zone's offset at that moment. A zone two hours
        // ahead reading 14:00 then gives fields of 12:00.
        calendar.add(Calendar.MILLISECOND, -(TimeZone.getDefault().getOffset(currentTime)));
        byte[] payload = new byte[7];
        // The year is sent as an offset from 2000 and the month as 1 to 12. The weekday is 0-based
        // with Sunday as 0, because Calendar counts Sunday as 1.
        payload[0] = (byte) (calendar.get(Calendar.YEAR) - 2000);
        payload[1] = (byte) (calendar.get(Calendar.MONTH) + 1);
        payload[2] = (byte) (calendar.get(Calendar.DAY_OF_MONTH));
        payload[3] = (byte) (calendar.get(Calendar.HOUR_OF_DAY));
        payload[4] = (byte) (calendar.get(Calendar.MINUTE));
        payload[5] = (byte) (calendar.get(Calendar.SECOND));
        payload[6] = (byte) (calendar.get(Calendar.DAY_OF_WEEK) - 1);

        byte[] encodeKey = ByteUtils2.encodeKey(KeyGenerator.generateKey());
        discoverServices(BLEJniLib.a().a(130, ByteArrays.concat(payload, encodeKey)));
    }

    @Override
    public void setDataChannelListener(DataChannelListener listener) {
        // A listener set here reopens the same data channel that subtype 132 opens with a null
        // listener.
        dataChannel.openDataChannel(listener);
    }

    @Override
    public void releaseDataChannel() {
        dataChannel.stopDataChannel();
    }
}
