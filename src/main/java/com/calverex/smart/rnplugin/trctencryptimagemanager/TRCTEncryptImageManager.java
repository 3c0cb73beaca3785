/*
 * Creates EncryptImageView instances for React Native and keeps each view's image path and key in
 * two weak maps. The path, key, combined and rotation prop setters store their value and then call
 * setImageUri. setImageUri loads the image with the key when both path and key are non-empty, and
 * as a plain URI otherwise. Each load result from the view's listener is sent twice: once as a
 * global event through TRCTCommonUtil and once as a direct event to the view's own JS handler.
 */
package com.calverex.smart.rnplugin.trctencryptimagemanager;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.calverex.smart.panel.reactnative.utils.TRCTCommonUtil;

import java.util.Map;
import java.util.WeakHashMap;

public class TRCTEncryptImageManager extends SimpleViewManager<EncryptImageView>
        implements ITRCTEncryptImageManagerSpec<EncryptImageView> {

    /**
     * Weak keys let a view that is no longer referenced drop out of the map. A null prop value is
     * stored as null, which TextUtils.isEmpty treats the same as an empty string.
     */
    private final Map<EncryptImageView, String> keys = new WeakHashMap<>();

    private final Map<EncryptImageView, String> paths = new WeakHashMap<>();

    @Override
    @ReactProp(name = "encryptKey")
    public void setEncryptKey(@NonNull EncryptImageView view, @Nullable String encryptKey) {
        keys.put(view, encryptKey);
        // Setting the key and then the path separately runs setImageUri twice. Only the second
        // call sees both values.
        setImageUri(view);
    }

    @Override
    @ReactProp(name = "encryptPath")
    public void setEncryptPath(@NonNull EncryptImageView view, @Nullable String encryptPath) {
        paths.put(view, encryptPath);
        setImageUri(view);
    }

    @Override
    @ReactProp(name = "encryptPathAndKey")
    public void setEncryptPathAndKey(@NonNull EncryptImageView view, @Nullable ReadableMap encryptPathAndKey) {
        // A null map leaves the stored path and key unchanged. A non-null map updates both before
        // one reload, instead of two.
        if (encryptPathAndKey != null) {
            String encryptPath = encryptPathAndKey.getString("encryptPath");
            String encryptKey = encryptPathAndKey.getString("encryptKey");
            keys.put(view, encryptKey);
            paths.put(view, encryptPath);
            setImageUri(view);
        }
    }

    @Override
    @ReactProp(name = "rotation")
    public void setRotation(@NonNull EncryptImageView view, int rotation) {
        view.setImageRotation(rotation);
        // The stored source is applied again, so the image is loaded once more after the rotation
        // changes.
        setImageUri(view);
    }

    @Override
    @ReactProp(name = "scaleType")
    public void setScaleType(@NonNull EncryptImageView view, int scaleType) {
        // The result depends on path and key already set on this view, so the outcome changes
        // with the order the props arrive in.
        String path = paths.get(view);
        String key = keys.get(view);
        if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(key)) {
            GenericDraweeHierarchy hierarchy = view.getHierarchy();
            if (hierarchy != null) {
                // Encrypted images always get FIT_XY, and the scaleType argument is ignored.
                hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY); // get ScalingUtils from com.facebook.drawee.drawable
            }
        } else {
            // if not use encrypt
            // set the common scale type
            view.setImageScaleType(scaleType);
        }
    }

    /**
     * Both handlers are empty. Load events reach JS from the listener set in createViewInstance.
     */
    @Override
    public void onEncryptImageLoadSuccess(ReadableMap event) {
    }

    @Override
    public void onEncryptImageLoadFailure(ReadableMap event) {
    }

    @Override
    public String getName() {
        // JS looks up this manager by this name.
        return "TYRCTEncryptImageManager";
    }

    @Override
    protected EncryptImageView createViewInstance(ThemedReactContext reactContext) {
        EncryptImageView imageView = new EncryptImageView(reactContext);
        imageView.setEncryptImageViewLoadListener(new EncryptImageView.EncryptImageViewLoadListener() {
            @Override
            public void success(String url, int width, int height) {
                // The map is built twice because a WritableMap cannot be sent across the bridge a
                // second time.
                WritableMap params = Arguments.createMap();
                params.putString("url", url);
                params.putInt("width", width);
                params.putInt("height", height);
                TRCTCommonUtil.sendEvent(reactContext, "onEncryptImageLoadSuccess", params);
                params = Arguments.createMap();
                params.putString("url", url);
                params.putInt("width", width);
                params.putInt("height", height);
                // The view's React tag routes the event to that one component. onLoadSuccess must
                // match a key in getExportedCustomDirectEventTypeConstants.
                reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(imageView.getId(), "onLoadSuccess", params);
            }

            @Override
            public void failure(String url, String error) {
                WritableMap params = Arguments.createMap();
                params.putString("url", url);
                params.putString("error", error);
                TRCTCommonUtil.sendEvent(reactContext, "onEncryptImageLoadFailure", params);
                params = Arguments.createMap();
                params.putString("url", url);
                params.putString("error", error);
                reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(imageView.getId(), "onLoadFailure", params);
            }
        });
        return imageView;
    }

    @Nullable
    @Override
    public Map getExportedCustomDirectEventTypeConstants() {
        // Each native event name maps to the JS prop that receives it.
        return MapBuilder.of(
                "onLoadFailure", MapBuilder.of("registrationName", "onLoadFailure"),
                "onLoadSuccess", MapBuilder.of("registrationName", "onLoadSuccess")
        );
    }

    private void setImageUri(EncryptImageView imageView) {
        String path = paths.get(imageView);
        String key = keys.get(imageView);
        // For example, path "a.jpg" with key "" fails this check and takes the plain branch. The
        // key is turned into bytes with the platform default charset.
        if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(key)) {
            // use encrypt
            imageView.setImageURI(path, key.getBytes());
        } else {
            // common use
            imageView.setImageURI(path);
        }
    }
}
