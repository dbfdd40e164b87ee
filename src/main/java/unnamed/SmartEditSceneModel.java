package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.base.bean.SmartSceneBean;

import java.util.ArrayList;
import java.util.Map;

/**
 * The model of an existing scene being edited: the scene chosen from the list, and its actions as they were.
 */
public class SmartEditSceneModel extends BaseSceneModel {
    public SmartEditSceneModel(Context context, SafeHandler handler) {
        super(context, handler);
        // The inherited scene is read straight after the base constructor. A scene with null
        // actions leaves originalTasks empty, and the copy keeps the actions as they were before
        // editing.
        if (scene.getActions() != null) {
            originalTasks.addAll(scene.getActions());
        }
    }

    /** An edited scene's Zigbee sub-device actions are kept in step on their gateways. */
    @Override
    public boolean supportsLocalScene() {
        return true;
    }

    @Override
    protected SmartSceneBean createSceneBean() {
        // The scene being edited is the one SceneManager holds as current.
        return SceneManager.getInstance().getCurrentScene();
    }

    @Override
    protected Map<String, SmartSceneBean> createSceneMap() {
        return SceneManager.getInstance().getSceneMap();
    }
}
