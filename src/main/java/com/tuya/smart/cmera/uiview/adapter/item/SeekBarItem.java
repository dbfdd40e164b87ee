package com.tuya.smart.cmera.uiview.adapter.item;

/**
 * A settings list item with a title and a slider (0 to its maximum).
 */
public class SeekBarItem implements IDisplayableItem {
    private final String id;
    private final String title;
    private final int max;

    /**
     * max is fixed here; the slider runs from 0 up to it.
     */
    public SeekBarItem(String id, String title, int max) {
        this.id = id;
        this.title = title;
        this.max = max;
    }

    @Override
    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getMax() {
        return max;
    }
}
