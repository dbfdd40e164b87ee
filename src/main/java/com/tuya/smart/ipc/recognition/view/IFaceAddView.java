package com.tuya.smart.ipc.recognition.view;

/**
 * The page that confirms the faces waiting for it, one after the other.
 */
public interface IFaceAddView {
    /** "current / sum" of the faces shown. */
    void setStringCount(int sum, int current);

    void initViewPager();

    /**
     * Turns the pager to the next face after an answer.
     */
    void scrollToNext();

    void showError();

    void closeActivity();
}
