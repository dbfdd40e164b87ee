package com.tuya.smart.statapi;

/**
 * The statistics service, found by its class name through {@link unnamed.ServiceLocator}; this app registers none,
 * so its callers send no events.
 */
public abstract class StatService {

    public abstract void event(String eventId);
}
