package com.calverex.reactnativesweeper.view.sweepercommon.map;

import android.graphics.Bitmap;

/** Told when the split model has drawn the map again (its bitmap and the size it is drawn in). */
public interface ISweeperMapUpdateListener {
    void onMapUpdate(Bitmap bitmap, int whiteWidth, int whiteHeight);
}
