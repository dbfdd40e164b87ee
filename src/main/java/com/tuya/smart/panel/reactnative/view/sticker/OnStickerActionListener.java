package com.tuya.smart.panel.reactnative.view.sticker;

/**
 * A sticker (sweep region or forbidden zone) was removed or selected.
 */
public interface OnStickerActionListener {
    /**
     * Removal passes no sticker, while selection passes the one chosen.
     */
    void onRemove();

    void onSelect(StickerView stickerView);
}
