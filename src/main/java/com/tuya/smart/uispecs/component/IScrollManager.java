package com.tuya.smart.uispecs.component;

/**
 * Controls how a {@link ScrollViewPager} scrolls between its pages.
 */
public interface IScrollManager {
}
