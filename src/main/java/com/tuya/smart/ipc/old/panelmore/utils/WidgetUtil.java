package com.tuya.smart.ipc.old.panelmore.utils;

import com.tuya.smart.ipc.old.panelmore.R;
import com.tuyasmart.stencil.bean.PanelMenuBean;

import java.util.ArrayList;

/**
 * The action sheets of the old camera settings pages.
 */
public class WidgetUtil {

    /** The night vision modes, by the ids the basic functions page reads: 0 auto, 2 off, 4 on. */
    public static ArrayList<PanelMenuBean> getCameraSetNightModeMenu() {
        ArrayList<PanelMenuBean> menu = new ArrayList<>();
        // The ids go 0, 2, 4 and not by position, so match an item by its id, never by its index
        // in the list.
        menu.add(new PanelMenuBean(0, R.string.ipc_night_mode_auto));
        menu.add(new PanelMenuBean(2, R.string.ipc_night_mode_off));
        menu.add(new PanelMenuBean(4, R.string.ipc_night_mode_on));
        return menu;
    }
}
