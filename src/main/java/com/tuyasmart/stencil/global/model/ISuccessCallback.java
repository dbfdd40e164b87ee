package com.tuyasmart.stencil.global.model;

/**
 * Called with the result when an operation succeeded (e.g. the new name of a device).
 */
public interface ISuccessCallback {
    /**
     * What the result string holds depends on the operation that reports it.
     */
    void onSuccess(String result);
}
