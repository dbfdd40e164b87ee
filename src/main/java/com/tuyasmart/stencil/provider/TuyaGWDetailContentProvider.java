package com.tuyasmart.stencil.provider;

/**
 * The gateway detail cache: the folder (under the app's cache) that holds the cached device type lists.
 */
public class TuyaGWDetailContentProvider {
    public static final String CACHE_FOLDER = "gwdetail";
}
