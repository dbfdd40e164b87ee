package com.tuya.smart.panelsplitcaller.api;

/**
 * Told whether a panel's bundle files were linked into the preloaded bundle's folder.
 */
public interface SymlinkCallback {
    /** Linked. */
    void onSuccess();

    /** Not linked: the link's error code. */
    void onFailure(int code);
}
