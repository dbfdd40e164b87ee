package com.tuyasmart.stencil.provider;

/**
 * The app's file provider for pictures: its folder under the cache directory.
 */
public class TuyaGWDetailContentProvider {
    public static final String FOLDER_NAME = "pictures";
}
