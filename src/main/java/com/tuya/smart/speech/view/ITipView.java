package com.tuya.smart.speech.view;

import java.util.List;

/**
 * The voice guide: the phrase cards and the tips.
 */
public interface ITipView {
    /**
     * Each list callback has an error twin that receives the message instead of the list.
     */
    void todoTips(List dicBeans);

    void todoTipsError(String error);

    void controlTips(List tips);

    void controlTipsError(String error);
}
