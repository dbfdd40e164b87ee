package com.tuyasmart.stencil.bean.home;

/**
 * A tip on the home page card, with its picture.
 */
public class HomeTipBean {
    private final int imageId;

    /**
     * The id is fixed once built; the class has no setter.
     */
    public HomeTipBean(int imageId) {
        this.imageId = imageId;
    }

    public int getImageId() {
        return imageId;
    }
}
