package com.tuya.smart.uispecs.component.dialog.bean;

/**
 * A page of the content dialog: its position, the value it opened with and the value the user changed it to
 * (null while unchanged).
 */
public abstract class AbsContentTypeViewBean {
    /**
     * Set by ContentViewpagerManager to the page's index.
     */
    private int position;
    /**
     * Null until the user changes the page. The paged content's getValue skips pages where it is
     * null.
     */
    private Object currentObject;
    private int first;
    /**
     * Tells "no first value yet" apart from a first value of 0.
     */
    private boolean hasFirst;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public Object getCurrentObject() {
        return currentObject;
    }

    public void setCurrentObject(Object currentObject) {
        this.currentObject = currentObject;
    }

    /** The value the page opened with. */
    public int getFirst() {
        return first;
    }

    /** Keeps the first value set as the one the page opened with. */
    protected void keepFirst(int value) {
        // Later calls keep the original. For example, keepFirst(5) then keepFirst(8) leaves first
        // at 5.
        if (!hasFirst) {
            first = value;
            hasFirst = true;
        }
    }
}
