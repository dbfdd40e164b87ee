/*
 * Event carrying one FunctionListBeanWrapper, fixed at construction and read with getWrapper;
 * postFunctionEvent sends it.
 */
package unnamed;

import com.tuya.smart.scene.base.bean.FunctionListBeanWrapper;

public class SceneFunctionEvent {
    private final FunctionListBeanWrapper wrapper;

    public SceneFunctionEvent(FunctionListBeanWrapper wrapper) {
        this.wrapper = wrapper;
    }

    public FunctionListBeanWrapper getWrapper() {
        return wrapper;
    }
}
