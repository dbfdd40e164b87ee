package com.tuya.smart.family.view;

/**
 * Told the uploaded avatar's file name and its address.
 */
public interface IUploadAvatarView {
    /**
     * Gets both the stored file name and the address it can be loaded from.
     */
    void avatarFileName(String fileName, String url);
}
