package com.tuya.smart.homepage.view.classic.fragment;

/**
 * The pull-to-refresh state of the home list.
 */
public interface IPullView {
    /**
     * True while the refresh spinner shows, whether it came from a pull or from loadStart.
     */
    boolean isPullDown();
}
