// Stand-in for the Tuya SDK's FunctionListBean (a device function a scene action can use): written from its callers in this app.
package com.tuya.smart.home.sdk.bean.scene;

import java.util.List;

public class FunctionListBean implements java.io.Serializable {
    private String functionName;
    private int functionType;
    private List<FunctionDataPoint> dataPoints;

    public String getFunctionName() {
        return functionName;
    }

    public void setFunctionName(String functionName) {
        this.functionName = functionName;
    }

    public int getFunctionType() {
        return functionType;
    }

    public void setFunctionType(int functionType) {
        this.functionType = functionType;
    }

    public List<FunctionDataPoint> getDataPoints() {
        return dataPoints;
    }

    public void setDataPoints(List<FunctionDataPoint> dataPoints) {
        this.dataPoints = dataPoints;
    }
}
