/*
 * Routes numeric calls to native components. Components are stored under their getId value, and
 * invokeComponent looks one up and runs the requested function with the owning bridge context.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.tuya.smart.jsbridge.base.component.INativeComponent;

import java.util.HashMap;

public class NativeComponentRegistry {

    private HashMap<Integer, INativeComponent> components = new HashMap<>();
    private BridgeContext context;

    public NativeComponentRegistry(BridgeContext context) {
        this.context = context;
    }

    public void registerComponent(@NonNull INativeComponent component) {
        // A component whose id is already present replaces the earlier one.
        this.components.put(component.getId(), component);
    }

    @Nullable
    public INativeComponent getComponent(int componentId) {
        return this.components.get(componentId);
    }


    /**
     * Returns null both when no component has the id and when the component itself returns null,
     * so callers cannot tell these cases apart. Example: loadHeader passes the web view component
     * id and its load-header action id, together with the header map.
     */
    public Object invokeComponent(int componentId, int functionId, Object params) {
        INativeComponent components = this.getComponent(componentId);
        if (components != null) {
            return components.invoke(context, functionId, params);
        }
        return null;
    }


}
