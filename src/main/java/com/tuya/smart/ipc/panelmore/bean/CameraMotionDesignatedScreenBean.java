package com.tuya.smart.ipc.panelmore.bean;

/**
 * The camera's motion detection area: the number of regions and the first region, in percents of the picture.
 */
public class CameraMotionDesignatedScreenBean {
    /**
     * How many regions the camera counts. Only region0 is held here.
     */
    private int num;
    private Region region0;

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public Region getRegion0() {
        return region0;
    }

    public void setRegion0(Region region0) {
        this.region0 = region0;
    }

    /** A rectangle: its left and top, width and height, in percents. */
    public static class Region {
        private int x;
        private int y;
        private int xlen;
        private int ylen;

        public int getX() {
            return x;
        }

        public void setX(int x) {
            this.x = x;
        }

        public int getY() {
            return y;
        }

        public void setY(int y) {
            this.y = y;
        }

        public int getXlen() {
            return xlen;
        }

        public void setXlen(int xlen) {
            this.xlen = xlen;
        }

        public int getYlen() {
            return ylen;
        }

        public void setYlen(int ylen) {
            this.ylen = ylen;
        }
    }
}
