package com.calverex.smart.rnplugin.trctqqwebview;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.facebook.react.bridge.WritableMap;

/** The JS-facing methods of the view manager TRCTQQWebView (the React Native spec it implements). */
public interface ITRCTQQWebViewSpec<T extends View> {
    void setPid(@NonNull T webView, String pid);
    void setDsn(@NonNull T webView, String dsn);
    void onCanGoBack(@Nullable View view, @NonNull WritableMap writableMap);
    void onGetTitle(@Nullable View view, @NonNull WritableMap writableMap);
    void onWebRequestExit(@Nullable View view, @NonNull WritableMap writableMap);
    void onWebProxy(@Nullable View view, @NonNull WritableMap writableMap);
}
