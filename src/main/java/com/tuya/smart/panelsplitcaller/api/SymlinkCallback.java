package com.tuya.smart.panelsplitcaller.api;

/**
 * Told whether a panel's bundle files were linked into the preloaded bundle's folder.
 */
public interface SymlinkCallback {
    /** Linked. */
    void a();

    /** Not linked: the link's error code. */
    void a(int code);
}
