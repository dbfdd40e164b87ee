package com.tuya.smart.scene.action.view;

/**
 * The page that chooses the scenes an action runs, or the automations it enables or disables.
 */
public interface IChooseSmartView {
    /**
     * Closes the page. Nothing chosen is passed back through this call.
     */
    void finishActivity();
}
