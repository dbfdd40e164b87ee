// Stand-in for the Tuya SDK's ProductBean: written from its callers in this app; filled by the cloud stand-in (FamilyCloud) through fastjson.
package com.tuya.smart.sdk.bean;

public class ProductBean implements java.io.Serializable {
    private String id;
    private long attribute;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getAttribute() {
        return attribute;
    }

    public void setAttribute(long attribute) {
        this.attribute = attribute;
    }



    // ---- pairing area: the product's pairing capability, category and dp schema ----

    private int capability;
    private String category;
    private String schemaInfo;

    public int getCapability() {
        return capability;
    }

    public void setCapability(int capability) {
        this.capability = capability;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /** The product's schema (panels: its data points by id). */
    @com.alibaba.fastjson.annotation.JSONField(serialize = false)
    public SchemaInfo getSchemaInfo() {
        SchemaInfo info = new SchemaInfo();
        info.schema = schemaInfo;
        return info;
    }

    public void setSchemaInfo(String schemaInfo) {
        this.schemaInfo = schemaInfo;
    }

    // ---- scenes area: the product's panel UI (an RN panel's id and version) ----

    private UiInfo uiInfo = new UiInfo();

    public UiInfo getUiInfo() {
        return uiInfo;
    }

    public void setUiInfo(UiInfo uiInfo) {
        this.uiInfo = uiInfo;
    }

    /** The panel UI a product's devices open with. */
    public static class UiInfo implements java.io.Serializable {
        private String ui;
        private String type;

        public String getUi() {
            return ui;
        }

        public void setUi(String ui) {
            this.ui = ui;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    // ---- panels: the product's data points (timers of a group) ----

    /** The product's schema. */
    public static class SchemaInfo {
        private String schema;

        public java.util.Map<String, com.tuya.smart.android.device.bean.SchemaBean> getSchemaMap() {
            DeviceBean device = new DeviceBean();
            device.setSchema(schema);
            return device.getSchemaMap();
        }
    }

}
