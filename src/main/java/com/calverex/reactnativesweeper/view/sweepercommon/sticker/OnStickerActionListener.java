package com.calverex.reactnativesweeper.view.sweepercommon.sticker;

/** Told when an area sticker's icons are tapped or it takes the focus. */
public interface OnStickerActionListener {
    void onRightTopClick(StickerView stickerView);

    void onCenterClick(StickerView stickerView);

    void onFocus(StickerView stickerView);
}
