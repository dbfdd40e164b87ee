package com.tuyasmart.stencil.provider;

/**
 * The app's file provider: its folders under the cache directory, for pictures and for the cached device type lists
 * of the gateways.
 */
public class TuyaGWDetailContentProvider {
    /**
     * Both are folder names rather than paths, and they are resolved under the cache directory.
     */
    public static final String FOLDER_NAME = "pictures";
    public static final String CACHE_FOLDER = "gwdetail";
}
