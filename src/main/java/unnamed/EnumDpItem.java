package unnamed;

import com.tuya.smart.commonbiz.bean.IEnumDpParseBean;

public class EnumDpItem extends DpParseItem<IEnumDpParseBean> {
    public EnumDpItem(String devId, IEnumDpParseBean parseBean) {
        super(devId, parseBean);
    }

    public String getTitle() {
        return bean != null ? bean.getName() : "";
    }

    public int getSelectedIndex() {
        // Returns -1 when the current value is not in the range list. Display names must line up
        // with the range list by index, since this index selects a display name.
        return bean.getRangList().indexOf(bean.getCurDpValue());
    }

    public String[] getDisplayNames() {
        return bean.getDisplayNameList().toArray(new String[bean.getDisplayNameList().size()]);
    }

    /**
     * 指定项的Dp值文案
     */
    @Override
    public String getDpValueText(int index) {
        if (bean == null) {
            return "";
        }
        // A null entry at index gives an empty text.
        Object o = bean.getRangList().get(index);
        if (o == null) {
            return "";
        }
        return bean.getDps(o);
    }
}
