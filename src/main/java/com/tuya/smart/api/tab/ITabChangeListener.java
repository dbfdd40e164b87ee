package com.tuya.smart.api.tab;

/**
 * A tab told when it is selected (a) and unselected (b).
 */
public interface ITabChangeListener {
    void a();

    void b();
}
