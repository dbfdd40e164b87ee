/*
 * Lists the third-party services as a title row followed by one click row per service. Each
 * service row's id is its URL, which CameraSettingActivity tells apart from message ids by the
 * http prefix.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;

import com.tuya.smart.camera.base.func.DevFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.cmera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.cmera.uiview.adapter.item.NormaItem;
import com.tuya.smart.cmera.uiview.bean.ThirdControlBean;
import com.tuya.smart.ipc.panelmore.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The third-party services the device works with: one row each, its id the service's page address.
 */
public class FuncOtherSupport extends DevFunc {
    private final List<ThirdControlBean> mThirdControls;

    public FuncOtherSupport(int msgWhat, List<ThirdControlBean> thirdControls) {
        super(msgWhat);
        mThirdControls = thirdControls;
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_setting_third_support;
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> list = new ArrayList<>();
        list.add(DelegateUtil.generateTitleItem(getId(), context.getString(getNameResId())));
        // An empty list gives only the title row. The list passed to the constructor is read each
        // time items are built, so later changes to it show on the next build.
        for (ThirdControlBean bean : mThirdControls) {
            // A service row has no description text, only the service's name.
            list.add(DelegateUtil.generateClickItem(bean.getUrl(), bean.getName(), "", NormaItem.LOCATE.MIDDLE, true));
        }
        return list;
    }
}
