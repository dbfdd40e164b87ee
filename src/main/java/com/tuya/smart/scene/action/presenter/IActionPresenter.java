package com.tuya.smart.scene.action.presenter;

/**
 * A presenter of an action page.
 */
public interface IActionPresenter {
    /**
     * The pages shown call their presenter's onDestroy after super.onDestroy.
     */
    void onDestroy();
}
