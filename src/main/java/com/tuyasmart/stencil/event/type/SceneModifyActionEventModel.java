package com.tuyasmart.stencil.event.type;

import com.tuyasmart.stencil.bean.ActionBeanWrapper;

/**
 * Event: a value was chosen for a scene condition or action.
 */
public class SceneModifyActionEventModel {
    private final ActionBeanWrapper bean;

    /**
     * Keeps the same wrapper object passed in; later changes to it show through getBean.
     */
    public SceneModifyActionEventModel(ActionBeanWrapper bean) {
        this.bean = bean;
    }

    public ActionBeanWrapper getBean() {
        return bean;
    }
}
