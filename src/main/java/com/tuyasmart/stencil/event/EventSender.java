package com.tuyasmart.stencil.event;

import com.tuya.smart.sdk.TuyaSdk;
import com.tuyasmart.stencil.event.type.DevControlPanelEventModel;
import com.tuyasmart.stencil.event.type.DeviceConfigStatusEventModel;
import com.tuyasmart.stencil.event.type.PageCloseEventModel;
import com.tuyasmart.stencil.event.type.ScanEventModel;
import com.tuyasmart.stencil.event.type.ScanGpsConfigEventModel;
import com.tuyasmart.stencil.event.type.ShareNewEventModel;

/**
 * Sends the app's news on the event bus.
 */
public class EventSender {

    /** The shared devices changed. */
    public static void updateSharedDeviceList() {
        // A new empty model per call; it only signals the change.
        TuyaSdk.getEventBus().post(new ShareNewEventModel());
    }

    public static void send(Object event) {
        // Every helper below ends here, so all events go through the SDK's one bus.
        TuyaSdk.getEventBus().post(event);
    }

    /** A pairing status (device found, bound, activated, failed) for the pairing pages. */
    public static void sendConfigDevStatus(DeviceConfigStatusEventModel model) {
        // Build the model with DeviceConfigStatusEventModel's factories so its status and fields
        // agree.
        send(model);
    }

    // ---- the scanner's results ----

    /** Closes the pages open before (the pairing flow's). */
    public static void closeBeforeActivity() {
        send(new PageCloseEventModel());
    }

    /** Opens the device's panel. */
    public static void sendDevControlPanelOpenedEvent(String devId) {
        // The devId lands in the model's gwId field.
        send(new DevControlPanelEventModel(devId));
    }

    /** A device uuid the scanner read for the page that asked for it. */
    public static void sendScanGpsConfig(String uuid) {
        send(new ScanGpsConfigEventModel(uuid));
    }

    /** A scanned code for the page that opened the scanner. */
    public static void scanCallBack(String result, String source) {
        // A new model per scan; result and source are set as given, null included.
        ScanEventModel model = new ScanEventModel();
        model.setResult(result);
        model.setSource(source);
        send(model);
    }

    // ---- Bluetooth area: the answer to a pairing step's tip ----

    public static void sendMessageTipResponse(int id, int from, boolean isCancel) {
        // id and from must be those of the request being answered.
        send(new com.tuyasmart.stencil.event.type.MessageTipResponseEventModel(id, from, isCancel));
    }

    // ---- scenes ----

    /** The scene list was read again. */
    public static void sendUpdateSceneList(Object data) {
        send(new com.tuyasmart.stencil.event.type.SceneUpdateEventModel(data));
    }

    /** The scene pages are to show their data again (type 909). */
    public static void sendUIUpdateRequest() {
        // 909 is the scene pages' update type; a listener checking the type must use the same
        // number.
        send(new com.tuyasmart.stencil.event.type.UIUpdateEventModel(909));
    }

    /** A value chosen for a scene condition or action. */
    public static void modifySceneTaskAction(com.tuyasmart.stencil.bean.ActionBeanWrapper bean) {
        send(new com.tuyasmart.stencil.event.type.SceneModifyActionEventModel(bean));
    }

    /** A place chosen for a weather condition. */
    public static void placeChoose(com.tuyasmart.stencil.bean.PlaceFacadeBean bean) {
        send(new com.tuyasmart.stencil.event.type.PlaceChooseEventModel(bean));
    }

    // ---- panels ----

    /** A group was renamed: its open panel shows the new name. */
    public static void groupNameEdit() {
        send(new com.tuyasmart.stencil.event.type.GroupNameEditEventModel());
    }

    /** A new group: the home page opens its panel. */
    public static void sendJumpToGroupPage(Long groupId) {
        // The model holds a primitive long: a null groupId throws NullPointerException on
        // unboxing, and nothing is sent.
        send(new com.tuyasmart.stencil.event.type.GroupDeviceJumpEventModel(groupId));
    }

    /** Timers: added, changed or deleted; the timer pages reload. */
    public static void addTimer(com.tuya.smart.android.device.bean.AlarmTimerBean timer) {
        // Add, change and delete send the same model, so listeners cannot tell them apart.
        send(new com.tuyasmart.stencil.event.type.AlarmTimerEventModel(timer));
    }

    public static void modifyTimer(com.tuya.smart.android.device.bean.AlarmTimerBean timer) {
        // Same event as addTimer.
        send(new com.tuyasmart.stencil.event.type.AlarmTimerEventModel(timer));
    }

    public static void deleteTimer(com.tuya.smart.android.device.bean.AlarmTimerBean timer) {
        // Same event as addTimer.
        send(new com.tuyasmart.stencil.event.type.AlarmTimerEventModel(timer));
    }
}
