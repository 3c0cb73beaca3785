package com.calverex.smart.archer.api.cell;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.calverex.smart.archer.api.bean.IThingBaseData;

import kotlin.coroutines.Continuation;

/**
 * One row of an archer list: it follows its page's lifecycle, decides (off the main thread)
 * whether it shows, and makes and binds its view. A null view from onCreateView gives the default
 * row, which shows the title and subtitle that onBindView returns.
 */
public interface IArcherCell {
    void onCreate(Context context);

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onSaveInstanceState(Bundle outState);

    void onRestoreInstanceState(Bundle savedInstanceState);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    /** Kotlin: {@code suspend fun show(): Boolean}. */
    Object show(Continuation<? super Boolean> continuation);

    View onCreateView(ViewGroup parent);

    IThingBaseData onBindView(View view);
}
