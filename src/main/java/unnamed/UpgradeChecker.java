package unnamed;

import com.tuya.sdk.device.enums.RomUpgradeTypeEnum;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;

public class UpgradeChecker {

    /**
     * Returns false for null; otherwise maps the upgrade type through RomUpgradeTypeEnum and
     * compares it with FORCED.
     */
    public static boolean isForcedUpgrade(UpgradeInfoBean infoBean) {
        return infoBean != null &&
                RomUpgradeTypeEnum.to(infoBean.getUpgradeType()) == RomUpgradeTypeEnum.FORCED;
    }

}
