package unnamed;

import com.tuya.smart.homepage.view.base.bean.HomeUIEmptyTip;
import com.tuya.smart.homepage.view.base.bean.HomeUILastTip;
import com.tuya.smart.homepage.view.base.bean.HomeUIShareTip;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.homepage.view.bean.IHomeUIItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a list: its devices and groups, the shared ones after a tip, and the last row; a list without devices
 * gets the empty tip.
 */
public final class HomeItemConverter {

    public static List<IHomeUIItem> convert(List<HomeItemUIBean> beans) {
        List<IHomeUIItem> items = new ArrayList<>();
        // A null or empty list gives the empty tip alone, without the last row.
        if (beans == null || beans.isEmpty()) {
            items.add(new HomeUIEmptyTip());
            return items;
        }
        List<HomeItemUIBean> shared = new ArrayList<>();
        // Own rows come first and shared rows after them, each in their given order.
        for (HomeItemUIBean bean : beans) {
            if (bean.isShared()) {
                shared.add(bean);
            } else {
                items.add(bean);
            }
        }
        // The share tip appears only when there are shared rows.
        if (!shared.isEmpty()) {
            items.add(new HomeUIShareTip());
            items.addAll(shared);
        }
        // The last row always closes a non-empty list.
        items.add(new HomeUILastTip());
        return items;
    }
}
