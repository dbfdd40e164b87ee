/*
 * A heading row; its position in its group is always START.
 */
package com.tuya.smart.cmera.uiview.adapter.item;

/**
 * A group's heading.
 */
public class TitleItem extends NormaItem {
    public TitleItem(String id, String title) {
        super(id, title, LOCATE.START);
    }
}
