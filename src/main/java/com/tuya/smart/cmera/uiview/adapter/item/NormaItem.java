package com.tuya.smart.cmera.uiview.adapter.item;

/**
 * A row with an id and a title, at the start, middle or end of its group.
 */
public class NormaItem implements IDisplayableItem {

    /**
     * A row's place in its group; TitleItem is always START.
     */
    public enum LOCATE {
        START, MIDDLE, END
    }

    private final String id;
    private final String title;
    private final LOCATE locate;

    /**
     * Fields are final, so an item never changes after it is built.
     */
    public NormaItem(String id, String title, LOCATE locate) {
        this.id = id;
        this.title = title;
        this.locate = locate;
    }

    @Override
    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public LOCATE getLocate() {
        return locate;
    }
}
