/*
 * Runs one data-transfer session over a BLE write/notify channel. openDataChannel writes a start
 * command, and handleNotification dispatches each incoming frame by its first byte. Fragments are
 * gathered into packages, and each package is checked by index, length and CRC32, then
 * acknowledged. Verified data is parsed into data-point batches and uploaded to the cloud in
 * groups of up to 100. The transforming flag allows one session at a time and is cleared only by
 * notifyFail or notifySuccess, which also cancel every pending main-thread task.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.inuker.bluetooth.library.channel.CRC32;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.utils.ByteUtils;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.ble.api.DataChannelListener;
import com.tuya.smart.ble.bean.DataParseBean;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 数据获取 + 解析+ 上报
 */
public class BleDataChannelController {
    /**
     * This uuid is the key for every BLE write and log entry. openDataChannel refuses to start
     * while it is empty, so setDevice must run first.
     */
    private String deviceUuid;
    private DataChannelListener channelListener;
    /**
     * Holds the fragments of the package being received, each without its leading code byte. It is
     * cleared when a package header arrives and after an end frame passes the index, length and
     * CRC checks.
     */
    private List<byte[]> receivedPackets = new ArrayList<>();
    /**
     * Holds the packages that passed every check, in arrival order. Their concatenation is what
     * the final 0x07 frame is verified against.
     */
    private List<byte[]> parsedPackets = new ArrayList<>();

    /**
     * True from openDataChannel until notifyFail or notifySuccess. While it is set, a second
     * session cannot start.
     */
    private AtomicBoolean transforming = new AtomicBoolean(false);
    private int packageIndex;
    /**
     * Mode byte taken from the start acknowledgement. A value of 1 means each package is parsed as
     * it arrives, and any other value means the whole buffer is parsed once at the end.
     */
    private int dataStatus = 0;
    /**
     * Accumulated result in mode 1. It is created from the first package and extended with the
     * batches of every later one.
     */
    private DataParseBean parseBean;
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Fires 20 seconds after the open call or the last notification and ends the session with
     * error 265.
     */
    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            notifyFail(265, "time out");
        }
    };

    /**
     * Rescheduled 10 seconds after each package end. If no later package end or final frame moves
     * or cancels it, the batches parsed so far are uploaded.
     */
    private Runnable uploadTask = new Runnable() {
        @Override
        public void run() {
            uploadParseBean();
        }
    };

    private BleApiBusiness businessApi = new BleApiBusiness();
    private BleSessionCache sessionCache = new BleSessionCache();

    public BleDataChannelController() {
    }


    /**
     * The uuid addresses BLE writes, and the device id plus uuid let the session cache restore its
     * stored state.
     */
    public void setDevice(String uuid, String devId) {
        this.deviceUuid = uuid;
        sessionCache.setDevice(devId, uuid);
        sessionCache.restore();
    }

    public void handleNotification(byte[] value) {
        L.d("tyble_ChannelController", "onNotificationReceived() value = [" + ByteFormatter.toHexDump(value) + "]");
        // Null or empty frames are dropped before the timeout is touched.
        if (value == null || value.length == 0) {
            return;
        }
        // Frame types are 0x01 start ack, 0x04 package data, 0x05 package end, 0x07 whole-data
        // check and 0x0A stop confirmed. Any other code only restarts the timeout.
        int code = value[0] & 0xFF;
        // Every accepted frame pushes the timeout back, so the session only times out after 20
        // seconds of silence.
        handler.removeCallbacks(timeoutTask);
        handler.postDelayed(timeoutTask, 20000);
        if (code == 0x01) {
            handleStartAck(value);
        } else if (code == 0x04) {
            handlePackageData(value);
        } else if (code == 0x05) {
            handlePackageEnd(value);
        } else if (code == 0x07) {
            // Cancels both the timeout and a pending upload before the final check, because
            // verifyAllData decides the upload itself.
            handler.removeCallbacksAndMessages(null);
            verifyAllData(value);
        } else if (code == 0x0A) {
            //transform finish
            notifySuccess("stop success");
        }
    }

    private void notifyFail(int errorCode, String msg) {
        // Terminal failure path: it cancels all scheduled tasks and clears transforming before
        // calling the listener, so a new session may be opened from inside onFail.
        handler.removeCallbacksAndMessages(null);
        transforming.set(false);
        if (channelListener != null) {
            channelListener.onFail(errorCode, msg);
        }
    }

    private void notifySuccess(String msg) {
        handler.removeCallbacksAndMessages(null);
        transforming.set(false);
        if (channelListener != null) {
            channelListener.onSuccess(msg);
        }
    }

    public void openDataChannel(DataChannelListener channelListener) {
        logChannel("openDataChannel  =");
        if (TextUtils.isEmpty(deviceUuid)) {
            if (channelListener != null) {
                channelListener.onFail(258, "ERROR_BLE_ERROR");
            }
            logChannel("check uuid error  ERROR_BLE_ERROR");
            return;
        }
        // A second open while a session runs fails with 258 and leaves the running session and its
        // listener untouched.
        if (transforming.get()) {
            L.e("tyble_ChannelController", "openDataChannel: already in transform data,please wait");
            if (channelListener != null) {
                channelListener.onFail(258, "already in transform data,please wait");
            }
            return;
        }
        sessionCache.restore();
        transforming.set(true);
        handler.postDelayed(timeoutTask, 20000);
        // The listener is stored before the start command is written, so a write failure reported
        // by sendBytes reaches it.
        this.channelListener = channelListener;
        parsedPackets.clear();
        receivedPackets.clear();
        sendBytes(BleCommandBytes.buildStartCommand());
    }

    public void stopDataChannel() {
        sendBytes(BleCommandBytes.buildStopCommand());
    }

    private void sendBytes(final byte[] data) {
        L.d("tyble_ChannelController", "sendData... " + ByteFormatter.toHexDump(data));
        logChannel("sendData: " + ByteFormatter.toHexDump(data));
        // The write is asynchronous. Only a nonzero response code is acted on, and it fails the
        // whole session with 258.
        BluetoothClientHolder.getInstance().getClient().write(deviceUuid, BleUuids.CHANNEL_SERVICE_UUID, BleUuids.CHANNEL_WRITE_UUID, data, new BleWriteResponse() {
            @Override
            public void onResponse(int code) {
                if (code != 0) {
                    notifyFail(258, "ERROR_BLE_ERROR");
                    logChannel("[ERROR] command send FAIL code =  " + code);
                }
            }
        });
    }

    private void handleStartAck(byte[] value) {
        // Only 5-byte frames are handled. Byte 1 becomes dataStatus and byte 2 is the start
        // result: 0 proceeds, 1 ends the session successfully with no data, and 2 fails it as busy
        // with 260. Any other result is ignored, and the timeout keeps running.
        if (value.length == 5) {
            dataStatus = value[1] & 0xFF;
            int code = value[2] & 0xFF;
            if (code == 0x00) {
                //正常
                logChannel("[Code01]receive: " + ByteFormatter.toHexDump(value) + ", normal start transform data");
            } else if (code == 0x01) {
                logChannel("[Code01]receive: " + ByteFormatter.toHexDump(value) + ", WARNING!!! no more data");
                //无数据
                notifySuccess("no more data");
            } else if (code == 0x02) {
                logChannel("[Code01]receive: " + ByteFormatter.toHexDump(value) + ", WARNING!!!ERROR_BLE_BUSY");
                notifyFail(260, "ERROR_BLE_BUSY");
            }
        }
    }

    private void handlePackageData(byte[] value) {
        // A 20-byte frame carrying 55 AA 5A A5 in bytes 1 to 4 is a package header. Every other
        // 0x04 frame is a data fragment.
        if (value.length == 20 && toUnsignedInt(value[1]) == 0x55 &&
                toUnsignedInt(value[2]) == 0xAA && toUnsignedInt(value[3]) == 0x5A && toUnsignedInt(value[4]) == 0xA5) {
            // Big-endian package index from bytes 5 and 6, e.g. 0x01 0x02 gives 258. The end
            // frame's index must match it.
            packageIndex = (value[5] & 0xFF) << 8 | (value[6] & 0xFF);
            L.e("tyble_ChannelController", "parseCode04() called package index = [" + packageIndex + "]");
            logChannel("[Code04] called package index = [" + packageIndex + "]");
            receivedPackets.clear();
        } else {
            // Strips the code byte and keeps the rest, so a 20-byte fragment adds 19 bytes.
            receivedPackets.add(ByteUtils.get(value, 1));
            L.d("tyble_ChannelController", "parseCode04() index = [" + packageIndex + "],dataList size  = [" + receivedPackets.size() + "]");
        }
    }

    private void handlePackageEnd(byte[] value) {
        // The gathered fragments are joined into one package, verified, optionally parsed, and the
        // result is sent back in a 0x06 ack.
        final byte[] receivePackage = ByteArrays.concatAll(receivedPackets);
        int check = verifyPackage(receivePackage, value);
        // On an index, length or CRC mismatch, the code is sent back at once and the fragments are
        // kept. Nothing from this package is parsed or stored.
        if (check != 0) {
            sendBytes(BleCommandBytes.buildPackageAck(check));
            return;
        }
        //数据转换
        if (dataStatus == 1) {
            // An empty parsedPackets marks the first good package, which carries the parse header.
            // Later packages are parsed with the timeDpId and dpDesList taken from it.
            if (parsedPackets.size() == 0) {
                //第一包数据
                DataParseBean bean = DataPointParser.parseFirstPackage(deviceUuid, receivePackage);
                if (bean != null) {
                    parseBean = bean;
                } else {
                    check = 3;
                }
            } else {
                final DataParseBean finalParseBean = parseBean;
                if (finalParseBean != null) {
                    List<DataParseBean.BatchDps> parseList = DataPointParser.parsePackage(deviceUuid, receivePackage,
                            finalParseBean.timeDpId, finalParseBean.dpDesList);
                    if (parseList != null) {
                        if (parseBean.batchDps == null) {
                            parseBean.batchDps = new ArrayList<>();
                        }
                        parseBean.batchDps.addAll(parseList);
                    } else {
                        //解析错误 传3回去
                        check = 3;
                    }
                } else {
                    //解析错误 传3回去
                    check = 3;
                }
            }
        }
        // Only packages that pass both verification and parsing join parsedPackets. A parse
        // failure still sends check 3, but the package is not stored.
        if (check == 0) {
            parsedPackets.add(receivePackage);
        }
        //步骤1： 包校验完成
        receivedPackets.clear();
        L.i("tyble_ChannelController", "parseCode05:  check = " + check);
        logChannel("[Code05]  check = " + check + ";(0x00->success；0x01->index error；0x02->length error)");
        sendBytes(BleCommandBytes.buildPackageAck(check));
        // The upload runs 10 seconds after the last package end unless the final 0x07 frame
        // arrives first.
        handler.removeCallbacks(uploadTask);
        handler.postDelayed(uploadTask, 10 * 1000);
    }

    private int verifyPackage(byte[] dataPackage, byte[] value) {
        // Returns 0 when the end frame matches, 1 for a wrong index, 2 for a wrong length and 3
        // for a CRC mismatch. An end frame that is not 9 bytes long is accepted without checks.
        if (value.length == 9) {
            //package
            int index = toUnsignedInt(value[1]) << 8 | toUnsignedInt(value[2]);
            int length = toUnsignedInt(value[3]) << 8 | toUnsignedInt(value[4]);
            if (index != packageIndex) {
                L.e("tyble_ChannelController", "parseCode05 checkData: index error");
                return 1;
            }
            if (length != dataPackage.length) {
                L.e("tyble_ChannelController", "parseCode05 checkData: lenght error");
                return 2;
            }

            // Big-endian CRC from bytes 5 to 8, compared with CRC32.getCrc of the joined package.
            int crv = toUnsignedInt(value[5]) << 24 | toUnsignedInt(value[6]) << 16 |
                    toUnsignedInt(value[7]) << 8 | toUnsignedInt(value[8]);
            L.i("tyble_ChannelController", "parseCode05: crc = " + crv + ",  crc32 = " +
                    CRC32.getCrc(dataPackage) + ",length = " + dataPackage.length + ", crc32 = " +
                    ByteArrays.crc32(dataPackage));
            if (crv != CRC32.getCrc(dataPackage)) {
                return 3;
            }
        }
        return 0;
    }

    private void verifyAllData(byte[] value) {
        // In a 9-byte frame, bytes 1 to 4 give the 32-bit big-endian total length and bytes 5 to 8
        // give the CRC. Any other frame length leaves check at 1.
        int length = 0;
        int crc = 0;
        byte[] data = ByteArrays.concatAll(parsedPackets);
        int check = 1;
        if (value.length == 9) {
            //package
            length = toUnsignedInt(value[1]) << 24 | toUnsignedInt(value[2]) << 16 |
                    toUnsignedInt(value[3]) << 8 | toUnsignedInt(value[4]);

            crc = toUnsignedInt(value[5]) << 24 | toUnsignedInt(value[6]) << 16 |
                    toUnsignedInt(value[7]) << 8 | toUnsignedInt(value[8]);
            L.i("tyble_ChannelController", "parseCode07:  crc = " + crc + "，calc crc = " +
                    CRC32.getCrc(data) + "， length= " + length);
            // Length is tested first, so a frame with both a wrong length and a wrong CRC yields
            // 1. For example, 300 stored bytes against a stated 300 with a matching CRC yields 0.
            check = data.length == length ? (crc == CRC32.getCrc(data) ? 0 : 2) : 1;
        }
        L.i("tyble_ChannelController", "parseCode07:  check = " + check);
        logChannel("[Code07] all data  check = " + check + "（0x00->success 0x01->length error 0x02->crc error）");
        sendBytes(BleCommandBytes.buildDataAck(check));
        // In mode 1 the data was already parsed package by package, so the accumulated result is
        // uploaded whatever the check. Otherwise the joined data is parsed only when the check
        // passed, and a failed check ends the session with 264.
        if (dataStatus == 1) {
            uploadParseBean();
        } else if (check == 0) {
            parseDataAsync(data);
        } else {
            notifyFail(264, "ERROR_DATA_CHECK");
        }
    }

    private void uploadParseBean() {
        // Cancels the timeout and any pending upload timer before uploading. A missing or empty
        // batch list fails with 264, and a missing device id fails with 261.
        handler.removeCallbacksAndMessages(null);
        if (parseBean != null && parseBean.batchDps != null && parseBean.batchDps.size() > 0) {
            String devId = sessionCache.getDevId();
            if (devId != null) {
                uploadDps(devId, parseBean.batchDps);
            } else {
                notifyFail(261, "ERROR_BLE_NO_DEV_ID");
            }
        } else {
            notifyFail(264, "ERROR_DATA_CHECK");
        }
    }

    /**
     * @param dataArray 待解析的全部数据
     * @return 始终为 0
     */
    private int parseDataAsync(final byte[] dataArray) {
        // Parsing runs on the computation scheduler and the result is handled on the main thread,
        // where the handler and listener are used. A thrown parse error ends the session with 262.
        Observable.just(dataArray)
                .subscribeOn(Schedulers.computation())
                .map(new Function<byte[], DataParseBean>() {
                    @Override
                    public DataParseBean apply(byte[] bytes) throws Exception {
                        return DataPointParser.parseAll(deviceUuid, bytes);
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DataParseBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        L.d("tyble_ChannelController", "onSubscribe() called with: d = [" + d + "]");
                    }

                    @Override
                    public void onNext(DataParseBean bean) {
                        L.d("tyble_ChannelController", "onNext() called with: parseBean = [" + bean + "]");
                        if (bean != null) {
                            // The device id comes from the session cache that setDevice filled.
                            String devId = sessionCache.getDevId();
                            if (devId != null) {
                                logChannel("[parse][SUCCESS] parseBean.batchDps = " + bean.batchDps.size());
                                uploadDps(devId, bean.batchDps);
                            } else {
                                notifyFail(261, "ERROR_BLE_NO_DEV_ID");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        L.e("tyble_ChannelController", "onError: " + e.getMessage());
                        logChannel("[parse][ERROR] Observer onError msg = " + e.getMessage());
                        notifyFail(262, "ERROR_DATA_PARSE");
                    }

                    @Override
                    public void onComplete() {
                        L.d("tyble_ChannelController", "onComplete() called");
                    }
                });

        return 0;
    }

    private void uploadDps(final String devId, List<DataParseBean.BatchDps> dpsList) {
        // Uploads recursively. Each call removes up to 100 batches from the front of dpsList and
        // sends them, and each successful reply calls it again with the shortened list. An empty
        // batch ends the session with success, so 250 batches go out as 100, 100 and 50.
        L.d("tyble_ChannelController", "uploadToServer() called with: deviceId = [" + devId + "], dpsList = [" + dpsList.size() + "]");
        final List<DataParseBean.BatchDps> dReportDpsList = takeBatch(dpsList);
        if (dReportDpsList.size() == 0) {
            //上报完成
            notifySuccess("true");
            logChannel("[upload] data upload over");
        } else {
            logChannel("[upload] uploadToServer size = " + dReportDpsList.size() + ", data = " + JSON.toJSONString(dReportDpsList));
            // The device id is passed as both the gateway id and the device id.
            businessApi.batchReportDps(devId, devId, JSON.toJSONString(dReportDpsList), new Business.ResultListener<Boolean>() {
                @Override
                public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                    // On failure, the batch in flight plus everything not yet sent is cached as
                    // one JSON array before the session fails with 263.
                    List<DataParseBean.BatchDps> unreported = new ArrayList<>(dReportDpsList);
                    unreported.addAll(dpsList);
                    sessionCache.cacheDps(JSON.toJSONString(unreported));
                    logChannel("[upload][ERROR] size = " + dReportDpsList.size() +
                            ",  msg = " + businessResponse.getErrorCode() + "  " + businessResponse.getErrorMsg());
                    notifyFail(263, "ERROR_DATA_UPLOAD");
                }

                @Override
                public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                    L.d("tyble_ChannelController", "upload bleDeviceDpReport  onSuccess " + aBoolean);
                    uploadDps(devId, dpsList);
                    logChannel("[upload][SUCCESS] upload size = " + dReportDpsList.size() + "： upload result " + aBoolean);
                }
            });
        }
    }

    private List<DataParseBean.BatchDps> takeBatch(List<DataParseBean.BatchDps> dpsEntityList) {
        // Moves at most 100 items from the head of the given list into a new list, so the caller's
        // list shrinks. Null or empty input gives an empty list.
        List<DataParseBean.BatchDps> list = new ArrayList<>();
        if (dpsEntityList == null || dpsEntityList.size() == 0) {
            return list;
        }
        int max = 100;
        if (dpsEntityList.size() <= max) {
            max = dpsEntityList.size();
        }
        for (int i = 0; i < max; i++) {
            list.add(dpsEntityList.remove(0));
        }
        return list;
    }

    private int toUnsignedInt(byte value) {
        // Widens a byte without sign extension, e.g. (byte) 0xAA becomes 170 instead of -86.
        return value & 0xFF;
    }

    private void logChannel(String format) {
        BleLogger.INSTANCE.log(deviceUuid, format);
    }
}
