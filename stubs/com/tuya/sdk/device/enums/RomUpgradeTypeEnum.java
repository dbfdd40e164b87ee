// Stand-in for the Tuya SDK's RomUpgradeTypeEnum (how a firmware upgrade is offered): written from its callers in this app.
package com.tuya.sdk.device.enums;

public enum RomUpgradeTypeEnum {
    REMIND(0),
    NOTICE(1),
    FORCED(2);

    private final int type;

    RomUpgradeTypeEnum(int type) {
        this.type = type;
    }

    public static RomUpgradeTypeEnum to(int type) {
        for (RomUpgradeTypeEnum value : values()) {
            if (value.type == type) {
                return value;
            }
        }
        return REMIND;
    }
}
