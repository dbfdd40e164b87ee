package com.tuyasmart.stencil.bean.scan;

/**
 * The cloud's decode of a QR code: what to do (actionName) and with what (actionData).
 */
public class ScanBean {
    private String actionName;
    /**
     * Typed Object, so a reader must check its runtime type before casting.
     */
    private Object actionData;

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public Object getActionData() {
        return actionData;
    }

    public void setActionData(Object actionData) {
        this.actionData = actionData;
    }
}
