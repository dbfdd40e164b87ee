package com.tuya.smart.camera.base.bean;

/**
 * One button of a camera panel's control board: its id (the function's), name, icon and state.
 */
public class ControlFuncBean {

    /**
     * The state a button is drawn with.
     */
    public enum STATUS {SELECT, UN_SELECT, UN_ENABLE}

    private String id;
    private String name;
    private int funcRes;
    /**
     * A new bean starts as UN_SELECT; the panel functions overwrite it with their own state on
     * each getControlBean.
     */
    private STATUS status = STATUS.UN_SELECT;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getFuncRes() {
        return funcRes;
    }

    public void setFuncRes(int funcRes) {
        this.funcRes = funcRes;
    }

    public STATUS getStatus() {
        return status;
    }

    public void setStatus(STATUS status) {
        this.status = status;
    }
}
