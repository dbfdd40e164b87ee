// Stand-in for the Kookong IR SDK: written from its callers in this app.
package com.kookong.app.data;

/**
 * An air conditioner remote of the Kookong database: its id, carrier frequency and what it can set (modes, the
 * temperature range, the wind speeds, whether the vertical wind swings).
 */
public class IrData {
    public final int rid;
    public final int fre;
    public final int type;
    public final int[] modes;
    public final int minTemp;
    public final int maxTemp;
    public final int speeds;
    public final int fixedDirections;
    public final boolean swing;

    public IrData(int rid, int fre, int type, int[] modes, int minTemp, int maxTemp, int speeds, int fixedDirections,
                  boolean swing) {
        this.rid = rid;
        this.fre = fre;
        this.type = type;
        this.modes = modes;
        this.minTemp = minTemp;
        this.maxTemp = maxTemp;
        this.speeds = speeds;
        this.fixedDirections = fixedDirections;
        this.swing = swing;
    }
}
