/*
 * Holds the fields of a doorbell message: a type string and a nested EventBean with the device id
 * and the event name. It has no logic; values are stored and returned as given, and none are
 * checked.
 */
package com.tuya.smart.ipc.camera.doorbellpanel.bean;

/**
 * An MQTT 308 message to a doorbell: {type: "ac_doorbell", data: {devId, event: accept | heartbeat | stop}}.
 */
public class Mqtt308ParamsBean {
    private String type;
    private EventBean data;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public EventBean getData() {
        return data;
    }

    public void setData(EventBean data) {
        this.data = data;
    }

    /**
     * Static and nested, so it can be created without an outer instance.
     */
    public static class EventBean {
        private String devId;
        private String event;

        public String getDevId() {
            return devId;
        }

        public void setDevId(String devId) {
            this.devId = devId;
        }

        public String getEvent() {
            return event;
        }

        public void setEvent(String event) {
            this.event = event;
        }
    }
}
