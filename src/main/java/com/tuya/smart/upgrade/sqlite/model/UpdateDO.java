package com.tuya.smart.upgrade.sqlite.model;

/**
 * The download of a release: its version and the file it goes to.
 */
public class UpdateDO {
    public String version;
    /**
     * A path on the phone; the install dialog opens it as a file Uri.
     */
    public String path;
}
