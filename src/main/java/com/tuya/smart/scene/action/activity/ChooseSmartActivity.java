package com.tuya.smart.scene.action.activity;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.SmartSceneBean;

/**
 * Chooses the automations an action enables or disables (the page of the Mist template scene_choose_smart.mist):
 * a tap cycles through enable, disable and left out.
 */
public class ChooseSmartActivity extends ChooseManualActivity {

    @Override
    protected int type() {
        return 1;
    }

    @Override
    protected void toggle(SmartSceneBean scene) {
        // Each tap moves through: left out, then enable, then disable, then left out again.
        SmartSceneBean chosenScene = chosen.get(scene.getId());
        if (chosenScene == null) {
            chosen.put(scene.getId(), copy(scene, true));
        } else if (chosenScene.isEnabled()) {
            // Flips the stored copy in place, so the scene keeps its position in the saved order.
            chosenScene.setEnabled(false);
        } else {
            chosen.remove(scene.getId());
        }
    }

    @Override
    protected String mark(String sceneId) {
        SmartSceneBean chosenScene = chosen.get(sceneId);
        // Blank when left out, otherwise the enable or disable label.
        return chosenScene == null ? "" : getString(chosenScene.isEnabled() ? R.string.scene_enable : R.string.scene_disable);
    }
}
