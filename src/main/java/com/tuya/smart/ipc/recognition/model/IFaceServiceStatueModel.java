package com.tuya.smart.ipc.recognition.model;

/**
 * The AI service's state and its purchase page.
 */
public interface IFaceServiceStatueModel {
    void getServiceState();

    void getAiAddedServiceUrl();

    /**
     * The camera's uuid, which the service state request sends.
     */
    String getUUID();

    void onDestroy();
}
