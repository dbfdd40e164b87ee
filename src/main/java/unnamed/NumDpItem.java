/*
 * Wraps a numeric DP parse bean, passing on its max, min, step, scale and unit for seek bar and
 * countdown panels.
 */
package unnamed;

import com.tuya.smart.commonbiz.bean.INumDpParseBean;

public class NumDpItem extends DpParseItem<INumDpParseBean> {

    private int currentValue = 0;

    public NumDpItem(String devId, INumDpParseBean parseBean) {
        super(devId, parseBean);
        // The current value is read once here and cast to int, so getCurrent does not see later
        // changes to the bean.
        currentValue = (int) parseBean.getCurDpValue();
    }

    public int getMax() {
        return bean.getMax();
    }

    public int getMin() {
        return bean.getMin();
    }

    public int getStep() {
        return bean.getStep();
    }

    public int getScale() {
        return bean.getScale();
    }

    public int getCurrent() {
        return currentValue;
    }

    public String getUnit() {
        return bean.getUnit();
    }

    public String getTitle() {
        return bean != null ? bean.getName() : "";
    }

    /**
     * 指定数值的Dp值文案
     */
    @Override
    public String getDpValueText(int value) {
        // Here the argument is a DP value passed straight to getDps, not an option index as in the
        // bool and enum items.
        return bean == null ? "" : bean.getDps(value);
    }
}
