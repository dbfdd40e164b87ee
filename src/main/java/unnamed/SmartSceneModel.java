/*
 * Concrete scene model whose scene field starts as SceneManager's current scene bean, the same one
 * the base class reads lists from; it supplies no scene map.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.scene.base.bean.SmartSceneBean;

import java.util.Map;

public class SmartSceneModel extends BaseSceneModel {
    public SmartSceneModel(Context context, SafeHandler handler) {
        super(context, handler);

    }

    @Override
    protected SmartSceneBean createSceneBean() {
        return SceneManager.getInstance().getCurrentScene();
    }

    @Override
    protected Map<String, SmartSceneBean> createSceneMap() {
        return null;
    }

}
