// Stand-in for the Tuya SDK's PreCondition (a scene's effective period): written from its callers in this app.
package com.tuya.smart.home.sdk.bean.scene;


public class PreCondition implements java.io.Serializable {
    private String id;
    private String condType;
    private PreConditionExpr expr;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCondType() {
        return condType;
    }

    public void setCondType(String condType) {
        this.condType = condType;
    }

    public PreConditionExpr getExpr() {
        return expr;
    }

    public void setExpr(PreConditionExpr expr) {
        this.expr = expr;
    }
}
