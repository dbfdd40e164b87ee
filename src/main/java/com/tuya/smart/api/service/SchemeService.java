package com.tuya.smart.api.service;

/**
 * Tells which module handles a route target.
 */
public interface SchemeService {
    /**
     * The module class that handles the given route target.
     */
    Class<?> getModuleClassByTarget(String target);
}
