/*
 * Pairs a name with a typed bean, both set once by the constructor; subclasses implement
 * getDpValueText to turn an int value into the dps JSON text that is sent.
 */
package unnamed;

import com.tuya.smart.commonbiz.bean.IDpParseBean;

public abstract class DpParseItem<T extends IDpParseBean> {
    protected String name;

    protected T bean;

    public DpParseItem(String name, T bean) {
        this.bean = bean;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public T getBean() {
        return bean;
    }

    /** The dps (JSON) the item's choice or value sends. */
    public abstract String getDpValueText(int value);
}
