package com.tuya.smart.ipc.recognition.bean;

/**
 * The AI face service of a camera: whether it is bought (in service) and until when.
 */
public class FaceServiceStatueBean {
    private boolean inService;
    /**
     * When the service ends; stays 0 if the cloud's answer lacks the field.
     */
    private long expiredTime;

    public boolean isInService() {
        return inService;
    }

    public void setInService(boolean inService) {
        this.inService = inService;
    }

    public long getExpiredTime() {
        return expiredTime;
    }

    public void setExpiredTime(long expiredTime) {
        this.expiredTime = expiredTime;
    }
}
