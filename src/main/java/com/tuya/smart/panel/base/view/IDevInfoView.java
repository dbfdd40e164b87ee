package com.tuya.smart.panel.base.view;

import java.util.ArrayList;

/**
 * A device's information page: its lines (MenuBean: title and value).
 */
public interface IDevInfoView {
    /**
     * A raw ArrayList of MenuBean: unchecked, so a wrong element type fails only where it is read.
     */
    void updateData(ArrayList items);
}
