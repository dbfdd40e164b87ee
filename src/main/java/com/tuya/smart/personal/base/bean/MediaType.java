package com.tuya.smart.personal.base.bean;

/**
 * What a message's media viewer shows: a picture, an AES-encrypted picture ("url@key"), a video or a set of pictures.
 */
public enum MediaType {
    /**
     * PICS goes with PicsBean, which carries the pictures and the first one.
     */
    PIC, ENCRYPT_PIC, VIDEO, PICS
}
