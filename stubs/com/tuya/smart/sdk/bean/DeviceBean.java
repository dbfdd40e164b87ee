// Stand-in for the Tuya SDK's DeviceBean: written from its callers in this app; filled by the cloud stand-in (FamilyCloud) through fastjson.
package com.tuya.smart.sdk.bean;

import java.util.Map;

public class DeviceBean implements java.io.Serializable {
    public String devId;
    public String name;
    private String iconUrl;
    private String productId;
    private ProductBean productBean;
    private long homeId;
    private Boolean isOnline;
    private Boolean isLocalOnline;
    private Map<String, Object> dps;
    private long dpMaxTime;
    private int errorCode;
    private int displayOrder;
    private int homeDisplayOrder;
    private Boolean isShare = false;
    private long time;
    private String uuid;
    private int ability;
    private boolean virtual;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public ProductBean getProductBean() {
        return productBean;
    }

    public void setProductBean(ProductBean productBean) {
        this.productBean = productBean;
    }

    public long getHomeId() {
        return homeId;
    }

    public void setHomeId(long homeId) {
        this.homeId = homeId;
    }

    public Boolean getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(Boolean isOnline) {
        this.isOnline = isOnline;
    }

    public Boolean getIsLocalOnline() {
        return isLocalOnline != null && isLocalOnline;
    }

    public void setIsLocalOnline(Boolean isLocalOnline) {
        this.isLocalOnline = isLocalOnline;
    }

    public Map<String, Object> getDps() {
        return dps;
    }

    public void setDps(Map<String, Object> dps) {
        this.dps = dps;
    }

    public long getDpMaxTime() {
        return dpMaxTime;
    }

    public void setDpMaxTime(long dpMaxTime) {
        this.dpMaxTime = dpMaxTime;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    public int getHomeDisplayOrder() {
        return homeDisplayOrder;
    }

    public void setHomeDisplayOrder(int homeDisplayOrder) {
        this.homeDisplayOrder = homeDisplayOrder;
    }

    public Boolean getIsShare() {
        return isShare;
    }

    public void setIsShare(Boolean isShare) {
        this.isShare = isShare;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getAbility() {
        return ability;
    }

    public void setAbility(int ability) {
        this.ability = ability;
    }

    public boolean isVirtual() {
        return virtual;
    }

    public void setVirtual(boolean virtual) {
        this.virtual = virtual;
    }

    /** The stand-in's devices all join the home over Wi-Fi (no Bluetooth or mesh pairing here). */
    public boolean isWifiDevice() {
        return true;
    }

    public boolean isBluetooth() {
        return false;
    }

    public boolean isBleMesh() {
        return false;
    }

    public boolean isBleMeshWifi() {
        return false;
    }

    public boolean isCloudOnline() {
        return isOnline != null && isOnline;
    }


    // ---- pairing area: the device's panel (UI) ----

    private String ui;
    private String uiType;
    private String uiPhase;

    public String getUi() {
        return ui;
    }

    public void setUi(String ui) {
        this.ui = ui;
    }

    public String getUiType() {
        return uiType;
    }

    public void setUiType(String uiType) {
        this.uiType = uiType;
    }

    public String getUiPhase() {
        return uiPhase;
    }

    public void setUiPhase(String uiPhase) {
        this.uiPhase = uiPhase;
    }

    // ---- search area: the gateway a sub-device joined (the cloud record's "meshId") ----

    private String meshId;

    public String getMeshId() {
        return meshId;
    }

    public void setMeshId(String meshId) {
        this.meshId = meshId;
    }

    /** A Zigbee sub-device: it joined through a gateway. */
    public boolean isZigBeeSubDev() {
        return meshId != null && !meshId.isEmpty();
    }

    // ---- search area: what the device can do for pairing others (bit 1 auto-config, bit 8 gateway router) ----

    private long devAttribute;

    public long getDevAttribute() {
        return devAttribute;
    }

    public void setDevAttribute(long devAttribute) {
        this.devAttribute = devAttribute;
    }

    // ---- scenes area: the schema by dp id, the mesh identity ----

    /** The product's data points by dp id (from the product's schema). */
    public Map<String, com.tuya.smart.android.device.bean.SchemaBean> getSchemaMap() {
        Map<String, com.tuya.smart.android.device.bean.SchemaBean> map = new java.util.LinkedHashMap<>();
        String info = productBean == null ? null : productBean.getSchemaInfo();
        if (info == null) {
            return map;
        }
        for (Object o : com.alibaba.fastjson.JSON.parseArray(info)) {
            com.alibaba.fastjson.JSONObject item = (com.alibaba.fastjson.JSONObject) o;
            com.tuya.smart.android.device.bean.SchemaBean schema = new com.tuya.smart.android.device.bean.SchemaBean();
            schema.setId(item.getString("id"));
            schema.setCode(item.getString("code"));
            schema.setName(item.getString("name"));
            schema.setMode(item.getString("mode"));
            schema.setType(item.getString("type"));
            com.alibaba.fastjson.JSONObject property = item.getJSONObject("property");
            schema.setSchemaType(property == null ? null : property.getString("type"));
            schema.setProperty(property == null ? null : property.toJSONString());
            map.put(schema.getId(), schema);
        }
        return map;
    }

    /** The product's category. */
    public String getCategory() {
        return productBean == null ? null : productBean.getCategory();
    }

    /** The device's node in a Bluetooth mesh (no device here is in one). */
    public String getNodeId() {
        return null;
    }

    public boolean isBlueMesh() {
        return false;
    }

    public boolean isSigMesh() {
        return false;
    }

    /** The device's parent in a SIG mesh (no device here is in one). */
    public String getParentId() {
        return null;
    }
}
