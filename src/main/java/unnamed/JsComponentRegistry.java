/*
 * Stores script-facing components under their getName value for one bridge context.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class JsComponentRegistry {

    private HashMap<String, JsComponent> components = new HashMap<>();
    private BridgeContext context;

    public JsComponentRegistry(BridgeContext context) {
        this.context = context;
    }

    public void registerComponent(JsComponent jsComponent) {
        // HashMap.put replaces any component already stored under the same name.
        this.components.put(jsComponent.getName(), jsComponent);
    }

    /**
     * Returns the registry's own map, so changes made through it alter the registry.
     */
    public Map<String, JsComponent> getComponents() {
        return this.components;
    }


}
