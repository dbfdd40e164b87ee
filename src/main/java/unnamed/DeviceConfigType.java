/*
 * Configuration types numbered 0 to 5 in declaration order; unlike DeviceConfigMode, these are
 * plain codes, not bits.
 */
package unnamed;

public enum DeviceConfigType {
    EZ(0), AP(1), QC(2), GW(3), GW_CHILD(4), WN(5);

    int type;

    DeviceConfigType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
