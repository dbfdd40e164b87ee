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

    public String getSchemaInfo() {
        return schemaInfo;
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
}
