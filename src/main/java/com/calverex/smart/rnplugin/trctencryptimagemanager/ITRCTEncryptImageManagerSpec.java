/*
 * Declares the props JS sets on the encrypted image view: the key and path may arrive separately
 * as nullable strings or together in one ReadableMap, along with rotation and scale type ints and
 * two load result events.
 */
package com.calverex.smart.rnplugin.trctencryptimagemanager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.facebook.react.bridge.ReadableMap;
import android.view.View;

/** The JS-facing methods of the view manager TRCTEncryptImageManager (the React Native spec it implements). */
public interface ITRCTEncryptImageManagerSpec<T extends View> {
    void setEncryptKey(@NonNull T view, @Nullable String encryptKey);
    void setEncryptPath(@NonNull T view, @Nullable String encryptPath);
    void setEncryptPathAndKey(@NonNull T view, @Nullable ReadableMap encryptPathAndKey);
    void setRotation(@NonNull T view, int rotation);
    void setScaleType(@NonNull T view, int scaleType);
    void onEncryptImageLoadSuccess(ReadableMap event);
    void onEncryptImageLoadFailure(ReadableMap event);
}
