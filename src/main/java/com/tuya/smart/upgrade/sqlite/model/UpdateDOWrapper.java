package com.tuya.smart.upgrade.sqlite.model;

import com.tuya.smart.upgrade.bean.UpdateBean;

/**
 * The answer of an update check: where the newest release stands on this phone.
 */
public class UpdateDOWrapper {

    public enum Status {
        UNDOWNLOADING,
        DOWNLOADING,
        DOWNLOADED,
        NONEWVERSION
    }

    public Status status;
    /**
     * The constructor doesn't set this, so it is null until filled in after creation.
     */
    public UpdateDO updateDO;
    /**
     * Final, unlike status: the release an answer is about never changes.
     */
    private final UpdateBean updateBean;

    public UpdateDOWrapper(Status status, UpdateBean updateBean) {
        this.status = status;
        this.updateBean = updateBean;
    }

    public UpdateBean getUpdateBean() {
        return updateBean;
    }
}
