/*
 * Flattens grouped menu items into one list of MenuBean, attaching a border to each item by its
 * place in its group and its group's place in the list.
 */
package unnamed;

import com.tuyasmart.stencil.bean.BorderBean;
import com.tuyasmart.stencil.bean.IMenuBean;
import com.tuyasmart.stencil.bean.MenuBean;

import java.util.ArrayList;
import java.util.List;

public class MenuBeanConverter
{
    /**
     * Border rule: every item except the last in its group gets a thin middle border, the last
     * item of each group except the final group gets a full middle border, and the very last item
     * gets none. Example: groups [A, B] and [C] give A thin, B middle, C none.
     */
    public static ArrayList<MenuBean> toMenuBeans(List<? extends List<IMenuBean>> iMenuBeanGroup)
    {
        ArrayList<MenuBean> setItems = new ArrayList<>();
        int groupSize = iMenuBeanGroup.size();
        for (int groupIndex = 0; groupIndex < groupSize; groupIndex++)
        {
            List<IMenuBean> iMenuBeans = iMenuBeanGroup.get(groupIndex);
            // An empty group adds no items and sets no border.
            int size = iMenuBeans.size();
            for (int position = 0; position < size; position++)
            {
                IMenuBean iMenuBean = iMenuBeans.get(position);
                MenuBean mMenuBean = new MenuBean();
                mMenuBean.setData(iMenuBean);
                mMenuBean.setSwitchMode(iMenuBean.getSwitchMode());
                // 如果是最后一条，专门特殊处理
                if (position != size - 1)
                {
                    mMenuBean.setBorderBean(BorderBean.thinMiddle());
                } else
                {
                    if (groupIndex != groupSize - 1)
                    {
                        mMenuBean.setBorderBean(BorderBean.middle());
                    }
                }
                setItems.add(mMenuBean);
            }
        }
        return setItems;
    }

    public static ArrayList<MenuBean> wrapMenuBeans(ArrayList<IMenuBean> iMenuBeans) {
        // All items are wrapped as a single group, so each gets a thin border except the last,
        // which gets none.
        ArrayList<ArrayList<IMenuBean>> mMenuItems = new ArrayList<>();
        mMenuItems.add(iMenuBeans);
        return toMenuBeans(mMenuItems);
    }

}
