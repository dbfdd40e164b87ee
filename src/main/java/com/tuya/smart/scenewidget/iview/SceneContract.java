/*
 * Pairs the home-screen widget's view and presenter. The view gets its presenter through
 * setPresenter.
 */
package com.tuya.smart.scenewidget.iview;

import com.tuya.smart.scenewidget.bean.ShortcutCommandBean;
import com.tuya.smart.scenewidget.bean.WidgetItemBean;

import java.util.List;

/**
 * The home-screen widget's view (what it shows) and presenter (what it does).
 */
public interface SceneContract {

    /**
     * Shows the family name or a no-family state, refreshes states and lists the scenes.
     */
    interface View {
        void setPresenter(Presenter presenter);

        void showFamilyName(String name);

        void showNoFamily();

        void refreshStates();

        void showScenes(List<WidgetItemBean> scenes);
    }

    /**
     * Fetches the current family, runs a tapped shortcut and refreshes listeners.
     */
    interface Presenter {
        void requestCurrentFamily();

        void runShortcut(ShortcutCommandBean bean);

        void refreshListeners();
    }
}
