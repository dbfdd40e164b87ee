/*
 * Wraps a boolean data-point parse bean for a single-choice panel, exposing its name, the labels
 * of its options and which option matches the current value.
 */
package unnamed;

import android.util.Pair;

import com.tuya.smart.commonbiz.bean.IBoolDpParseBean;

public class BoolDpItem extends DpParseItem<IBoolDpParseBean> {
    public BoolDpItem(String devId, IBoolDpParseBean parseBean) {
        super(devId, parseBean);
    }

    public String getTitle() {
        return bean != null ? bean.getName() : "";
    }

    public int findCurrentIndex() {
        if (bean == null || bean.getBoolDps() == null) {
            return -1;
        }
        int size = bean.getBoolDps().size();
        for (int i = 0; i < size; i++) {
            // Each option's first value is compared with equals. For options whose first values
            // are true and false, a current value of false gives 1, and a value matching neither
            // gives -1.
            if (bean.getBoolDps().get(i).first.equals(bean.getCurDpValue())) {
                return i;
            }
        }
        return -1;
    }

    public String[] getDisplayNames() {
        // There are always two slots and only the first two options are copied. Slots stay null
        // when the bean, its list or a second option is missing.
        String[] displayNames = new String[2];
        if (bean == null || bean.getBoolDps() == null) {
            return displayNames;
        }
        int size = bean.getBoolDps().size();
        for (int i = 0; i < size; i++) {
            if (i <= 1) {
                displayNames[i] = bean.getBoolDps().get(i).second;
            }
        }
        return displayNames;
    }

    /**
     * 指定项的Dp值文案
     */
    @Override
    public String getDpValueText(int index) {
        if (bean == null || bean.getBoolDps() == null) {
            return "";
        }
        // index must be a valid option position. That option's first value is passed to getDps to
        // get its text.
        return bean.getDps(bean.getBoolDps().get(index).first);
    }
}
