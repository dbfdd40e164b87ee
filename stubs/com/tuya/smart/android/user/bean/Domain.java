// Stand-in for the Tuya SDK's user domain bean: written from its callers in this app (the user's data-centre region).
package com.tuya.smart.android.user.bean;

public class Domain {
    private String regionCode;

    public String getRegionCode() {
        return regionCode;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    // ---- the network check: the host of the region's mobile API ----

    public String getMobileApiUrl() {
        return "EU".equals(regionCode) ? "https://a1.tuyaeu.com/api.json"
                : "AY".equals(regionCode) ? "https://a1.tuyacn.com/api.json" : "https://a1.tuyaus.com/api.json";
    }
}
