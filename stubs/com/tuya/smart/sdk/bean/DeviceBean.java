// Stand-in for the Tuya SDK's DeviceBean: written from its callers in this app; filled by the cloud stand-in (FamilyCloud) through fastjson.
package com.tuya.smart.sdk.bean;

import java.util.Map;

public class DeviceBean implements java.io.Serializable {
    public String devId;
    public String name;
    private String iconUrl;
    public String productId;
    private ProductBean productBean;
    private long homeId;
    private Boolean isOnline;
    private Boolean isLocalOnline = false;
    private Map<String, Object> dps;
    private long dpMaxTime;
    private int errorCode;
    private int displayOrder;
    private int homeDisplayOrder;
    private Boolean isShare = false;
    private long time;
    public String uuid;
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
        return "single".equals(bleType);
    }

    /** A mesh node: BLE mesh or SIG mesh. */
    public boolean isBleMesh() {
        return "mesh".equals(bleType) || "sigmesh".equals(bleType);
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
        return meshId != null && !meshId.isEmpty() && bleType == null;
    }

    // ---- search area: what the device can do for pairing others (bit 1 auto-config, bit 8 gateway router) ----

    private long devAttribute;

    public long getDevAttribute() {
        return devAttribute;
    }

    public void setDevAttribute(long devAttribute) {
        this.devAttribute = devAttribute;
    }

    // ---- panels: what the device's panel shows and checks (schema, panel config, versions, kinds) ----

    private String schema;
    private long attribute;
    private String uiName;
    private Map<String, Object> uiConfig;
    private Map<String, Object> panelConfig;
    private String bv;
    private String verSw;
    private String appRnVersion;
    private String cadv;
    private String category;
    private String gwType;
    private String runtimeEnv;
    public String localKey;
    private String nodeId;
    private boolean supportGroup;

    /** The product's data points (a JSON array), as the cloud keeps them. */
    public String getSchema() {
        return schema;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }

    /** The data points by id. */
    public Map<String, com.tuya.smart.android.device.bean.SchemaBean> getSchemaMap() {
        Map<String, com.tuya.smart.android.device.bean.SchemaBean> map = new java.util.LinkedHashMap<>();
        if (schema != null) {
            for (Object o : com.alibaba.fastjson.JSON.parseArray(schema)) {
                com.alibaba.fastjson.JSONObject dp = (com.alibaba.fastjson.JSONObject) o;
                com.tuya.smart.android.device.bean.SchemaBean bean = new com.tuya.smart.android.device.bean.SchemaBean();
                bean.setId(dp.getString("id"));
                bean.setCode(dp.getString("code"));
                bean.setName(dp.getString("name"));
                bean.setType(dp.getString("type"));
                bean.setMode(dp.getString("mode"));
                bean.setProperty(dp.getString("property"));
                map.put(bean.getId(), bean);
            }
        }
        return map;
    }

    /** What the product supports, as bits (e.g. 36 synchronous control). */
    public long getAttribute() {
        return attribute;
    }

    public void setAttribute(long attribute) {
        this.attribute = attribute;
    }

    public String getUiName() {
        return uiName;
    }

    public void setUiName(String uiName) {
        this.uiName = uiName;
    }

    public Map<String, Object> getUiConfig() {
        return uiConfig;
    }

    public void setUiConfig(Map<String, Object> uiConfig) {
        this.uiConfig = uiConfig;
    }

    public Map<String, Object> getPanelConfig() {
        return panelConfig;
    }

    public void setPanelConfig(Map<String, Object> panelConfig) {
        this.panelConfig = panelConfig;
    }

    public String getBv() {
        return bv;
    }

    public void setBv(String bv) {
        this.bv = bv;
    }

    /** The firmware version. */
    public String getVerSw() {
        return verSw;
    }

    public void setVerSw(String verSw) {
        this.verSw = verSw;
    }

    public String getAppRnVersion() {
        return appRnVersion;
    }

    public void setAppRnVersion(String appRnVersion) {
        this.appRnVersion = appRnVersion;
    }

    public String getCadv() {
        return cadv;
    }

    public void setCadv(String cadv) {
        this.cadv = cadv;
    }

    /** The product's category (cz socket, dj light...). */
    public String getCategory() {
        return category != null || productBean == null ? category : productBean.getCategory();
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /** "v" for a virtual (demo) device. */
    public String getGwType() {
        return gwType;
    }

    public void setGwType(String gwType) {
        this.gwType = gwType;
    }

    /** The cloud environment the device runs in ("prod" or a test one). */
    public String getRuntimeEnv() {
        return runtimeEnv;
    }

    public void setRuntimeEnv(String runtimeEnv) {
        this.runtimeEnv = runtimeEnv;
    }
    // ---- camera area: the keys a camera session uses (the cloud record's "localKey" and protocol version "pv") ----

    private String pv;

    public String getLocalKey() {
        return localKey;
    }

    public void setLocalKey(String localKey) {
        this.localKey = localKey;
    }

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    /** The device may join a Wi-Fi group. */
    public boolean isSupportGroup() {
        return supportGroup;
    }

    public void setSupportGroup(boolean supportGroup) {
        this.supportGroup = supportGroup;
    }

    /** A 433 MHz gateway: capability bit 13 (no such gateway in the catalog). */
    public boolean is433Wifi() {
        return productBean != null && (productBean.getCapability() & (1 << 13)) != 0;
    }

    public boolean is433SubDev() {
        return false;
    }

    /** A Zigbee gateway on Wi-Fi: capability bits 0 and 12. */
    public boolean isZigBeeWifi() {
        return productBean != null && (productBean.getCapability() & 4097) == 4097;
    }

    public boolean isSigMesh() {
        return "sigmesh".equals(bleType);
    }

    // ---- Bluetooth area: how the device joined ("single", "wifi", "mesh", "sigmesh", "meshgw"; the cloud record's
    // "bleType"); a mesh device's node address (nodeId) is in its mesh (meshId) ----

    private String bleType;

    public String getBleType() {
        return bleType;
    }

    public void setBleType(String bleType) {
        this.bleType = bleType;
    }

    /** A BLE mesh node (not SIG mesh). */
    public boolean isBlueMesh() {
        return "mesh".equals(bleType);
    }

    public String getPv() {
        return pv;
    }

    public void setPv(String pv) {
        this.pv = pv;
    }

    // ---- the names the user gave the device's data points (dp id -> name) ----

    private Map<String, String> dpName;

    public Map<String, String> getDpName() {
        return dpName;
    }

    public void setDpName(Map<String, String> dpName) {
        this.dpName = dpName;
    }

    // ---- scenes area: the device's parent (a gateway's or a SIG mesh's sub-device) ----

    private String parentId;

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    // ---- panels area: the page of a web (H5) panel ----

    private String uiUrl;

    public String getUiUrl() {
        return uiUrl;
    }

    public void setUiUrl(String uiUrl) {
        this.uiUrl = uiUrl;
    }
}
