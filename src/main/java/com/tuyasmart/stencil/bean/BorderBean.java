package com.tuyasmart.stencil.bean;

/**
 * The line under a menu entry: a thin one inside a group, a full one between groups.
 */
public class BorderBean {
    public final boolean thin;

    /**
     * Only thinMiddle and middle make one. Each call gives a new object, so compare the thin
     * field, not references.
     */
    private BorderBean(boolean thin) {
        this.thin = thin;
    }

    public static BorderBean thinMiddle() {
        return new BorderBean(true);
    }

    public static BorderBean middle() {
        return new BorderBean(false);
    }
}
