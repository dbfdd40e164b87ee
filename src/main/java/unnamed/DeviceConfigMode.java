/*
 * Pairing modes as single bits (1, 2, 4, 8), so a set of modes fits in one int mask; EZ with AP
 * gives 3.
 */
package unnamed;

public enum DeviceConfigMode {
    EZ(0b1), AP(0b10), QC(0b100), WN(0b1000);

    int type;

    DeviceConfigMode(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
