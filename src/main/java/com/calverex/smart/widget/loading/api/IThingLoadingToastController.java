package com.calverex.smart.widget.loading.api;

import android.content.Context;

/**
 * A loading toast that a screen shows while it waits for an answer: its tips text, how long it
 * stays (0: until dismissed), whether it dims the screen behind and whether back cancels it.
 */
public interface IThingLoadingToastController {

    IThingLoadingToastController setTips(String tips);

    IThingLoadingToastController setDismissTime(int dismissTimeMillis);

    IThingLoadingToastController setDimBehind(boolean dimBehind);

    IThingLoadingToastController setCancelable(boolean cancelable);

    void show(Context context);

    void dismiss();
}
