/*
 * Turns configured DP click events into pages for the control dialog. For each event in a
 * DpPanelConfig, it finds the matching DP parse bean through the DpSchemaRepo and wraps it in a
 * BoolDpItem, EnumDpItem or NumDpItem. That item is appended to the caller's dpParseItems list,
 * together with one ContentViewPagerBean whose content is a single-choice list, a countdown or a
 * seek bar. The two output lists are filled in step, one entry each per handled event, in event
 * order.
 */
package unnamed;

import android.text.TextUtils;

import com.tuya.smart.commonbiz.bean.IBoolDpParseBean;
import com.tuya.smart.commonbiz.bean.IClientParseBean;
import com.tuya.smart.commonbiz.bean.IDpParseBean;
import com.tuya.smart.commonbiz.bean.IEnumDpParseBean;
import com.tuya.smart.commonbiz.bean.INumDpParseBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeCountDownBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeEnum;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeSeekBarBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeSingleChooseBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentViewPagerBean;

import java.util.ArrayList;
import java.util.List;

/**
 * DP点击事件生成面板的内容
 */
public final class DpPanelBuilder {

    /**
     * 构造dp面板列表
     */
    public static List<ContentViewPagerBean> buildPanelPages(DpSchemaRepo dpSchemaRepo, DpPanelConfig dpPanelConfig, List<DpParseItem> dpParseItems) {
        // Events whose DP is not found, or whose type is not handled, add nothing. The result can
        // therefore be shorter than the event list, or empty.
        List<ContentViewPagerBean> panels = new ArrayList<>();
        for (int i = 0, count = dpPanelConfig.getDpEvents().size(); i < count; i++) {
            addPanelItem(dpSchemaRepo, dpParseItems, panels, dpPanelConfig.getDpEvents().get(i));
        }
        return panels;
    }

    /**
     * 根据Dp点击事件，添加一个面板项
     * @param dpEvent Dp点击事件
     */
    public static List<ContentViewPagerBean> addPanelItem(DpSchemaRepo dpSchemaRepo, List<DpParseItem> dpParseItems, List<ContentViewPagerBean> panelItems, final DpEvent dpEvent) {
        // The client bean found by the event's uiId is iterated directly, so the repo is expected
        // to return a non-null bean for every configured uiId.
        IDpParseBean dpParseBean = findDpParseBean(dpSchemaRepo.findClientBean(dpEvent.getUiId()), dpEvent.getDpCode());
        if (dpParseBean == null) {
            return panelItems;
        }

        ContentViewPagerBean contentViewPagerBean = new ContentViewPagerBean();
        // The icon font is copied only when getIcon is non-empty; otherwise the page gets no icon
        // font.
        if (!TextUtils.isEmpty(dpEvent.getIcon())) {
            contentViewPagerBean.setIconFont(dpEvent.getIconFont());
        }
        // The parse bean's type string picks the item class and content. Each cast relies on the
        // bean for that type implementing the matching interface.
        switch (dpParseBean.getType()) {
            case "bool":
                BoolDpItem boolDpItem = new BoolDpItem(dpEvent.getUiId(), (IBoolDpParseBean) dpParseBean);
                // The item and the page are added together, so position i in dpParseItems matches
                // page i, provided both lists started at the same length.
                dpParseItems.add(boolDpItem);

                contentViewPagerBean.setTitle(boolDpItem.getTitle());
                //设置操作单选框
                fillBoolContent(contentViewPagerBean, boolDpItem);

                panelItems.add(contentViewPagerBean);
                break;
            case "enum":
                EnumDpItem enumDpItem = new EnumDpItem(dpEvent.getUiId(), (IEnumDpParseBean) dpParseBean);
                dpParseItems.add(enumDpItem);

                contentViewPagerBean.setTitle(enumDpItem.getTitle());
                fillEnumContent(contentViewPagerBean, enumDpItem);
                panelItems.add(contentViewPagerBean);
                break;
            case "value":
                final INumDpParseBean numDpParseBean = (INumDpParseBean) dpParseBean;
                NumDpItem numDpItem = new NumDpItem(dpEvent.getUiId(), numDpParseBean);
                dpParseItems.add(numDpItem);

                contentViewPagerBean.setTitle(numDpItem.getTitle());

                // Show type picks the widget. countdown and countdown1 give a countdown, the
                // latter with the HM content type. percent gives a seek bar of type 2 and percent1
                // a seek bar of type 3. Any other show type gives a seek bar of type 0.
                switch (numDpParseBean.getShowType()) {
                    case "countdown":
                        fillCountDownContent(contentViewPagerBean, numDpItem, false);
                        break;
                    case "countdown1":
                        fillCountDownContent(contentViewPagerBean, numDpItem, true);
                        break;
                    case "percent":
                        fillSeekBarContent(contentViewPagerBean, numDpItem, 2);
                        break;
                    case "percent1":
                        fillSeekBarContent(contentViewPagerBean, numDpItem, 3);
                        break;
                    default:
                        fillSeekBarContent(contentViewPagerBean, numDpItem, 0);
                        break;
                }

                panelItems.add(contentViewPagerBean);
                break;
            default:
                break;
        }

        return panelItems;
    }

    /**
     * 填充枚举项
     * @param item        待填入的item
     * @param enumDpItem 枚举项
     */
    private static void fillEnumContent(ContentViewPagerBean item, EnumDpItem enumDpItem) {
        ContentTypeSingleChooseBean contentTypeSingleChooseBean = new ContentTypeSingleChooseBean();
        contentTypeSingleChooseBean.setItems(enumDpItem.getDisplayNames());
        // indexOf gives -1 when the current value is not in the range list, and that -1 is passed
        // on as the chosen item.
        contentTypeSingleChooseBean.setChooseItem(enumDpItem.getSelectedIndex());

        item.setContentTypeViewBean(contentTypeSingleChooseBean);
        item.setContentType(ContentTypeEnum.TYPE_SINGLECHOOSE);
    }

    /**
     * 填入布尔值类型的内容
     * @param item           待填入的item
     * @param boolDpItem 布尔值项
     */
    private static void fillBoolContent(ContentViewPagerBean item, BoolDpItem boolDpItem) {
        ContentTypeSingleChooseBean bean = new ContentTypeSingleChooseBean();
        bean.setItems(boolDpItem.getDisplayNames());
        // A current value matching no option gives -1, which is passed on unchanged as the chosen
        // item.
        bean.setChooseItem(boolDpItem.findCurrentIndex());
        item.setContentTypeViewBean(bean);
        item.setContentType(ContentTypeEnum.TYPE_SINGLECHOOSE);
    }

    /**
     * 填充倒计时
     * @param item        待填入的item
     * @param numDpItem 数值项
     */
    private static void fillCountDownContent(ContentViewPagerBean item, NumDpItem numDpItem, boolean hasHM) {
        ContentTypeCountDownBean countDownBean = new ContentTypeCountDownBean();
        countDownBean.setMaxTime(numDpItem.getMax());
        int remainTime = numDpItem.getCurrent();
        // A positive current value marks the countdown as running, and zero or below shows it
        // stopped. For example, current 300 with max 3600 starts as counting from 300.
        if (remainTime > 0) {
            countDownBean.setIsCounting(true);
        } else {
            countDownBean.setIsCounting(false);
        }
        countDownBean.setTime(remainTime);
        // needStartCounting is set on every countdown page, whether or not it is counting.
        countDownBean.setNeedStartCounting(true);
        item.setContentTypeViewBean(countDownBean);
        item.setContentType(hasHM ? ContentTypeEnum.TYPE_COUNT_DOWN_HM : ContentTypeEnum.TYPE_COUNT_DOWN);
    }

    /**
     * 填充数值类型
     *
     * @param item           待填入的item
     * @param numDpItem 数值项
     * @param type           百分比或普通型
     */
    private static void fillSeekBarContent(ContentViewPagerBean item, NumDpItem numDpItem, final int type) {
        ContentTypeSeekBarBean bean = new ContentTypeSeekBarBean();
        // Current is the value NumDpItem captured at construction, while the limits are read from
        // the parse bean.
        bean.setCurrent(numDpItem.getCurrent());
        bean.setMax(numDpItem.getMax());
        bean.setMin(numDpItem.getMin());
        bean.setScale(numDpItem.getScale());
        bean.setStep(numDpItem.getStep());
        bean.setUnit(numDpItem.getUnit());
        bean.setType(type);

        item.setContentTypeViewBean(bean);
        item.setContentType(ContentTypeEnum.TYPE_SEEKBAR);
    }

    /**
     * 找到指定的dp解析项
     */
    public static IDpParseBean findDpParseBean(IClientParseBean clientParseBean, String dpId) {
        // Returns the first entry whose DP id equals dpId, or null if none does. dpId must be
        // non-null because equals is called on it.
        for (IDpParseBean dpParseBean : clientParseBean.getDpParseBeanList()) {
            if (dpId.equals(dpParseBean.getDpId())) {
                return dpParseBean;
            }
        }
        return null;
    }

    /**
     * Any parse failure returns defaultValue, whether the input is null, empty, not a number or
     * outside the int range. For example, "12" gives 12 and "abc" gives defaultValue.
     */
    public static int parseIntOrDefault(String target, int defaultValue) {
        int result;
        try {
            result = Integer.parseInt(target);
        } catch (Exception e) {
            e.printStackTrace();
            result = defaultValue;
        }
        return result;
    }
}
