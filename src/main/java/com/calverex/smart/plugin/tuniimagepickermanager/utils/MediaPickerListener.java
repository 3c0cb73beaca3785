/*
 * Has two callbacks: onSuccess receives the chosen kind and temp files, and onFail receives the
 * plugin error.
 */
package com.calverex.smart.plugin.tuniimagepickermanager.utils;

import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;
import com.calverex.smart.plugin.tuniimagepickermanager.bean.ChooseMediaCB;

/** Hears the media picker's outcome. */
public interface MediaPickerListener {
    void onSuccess(ChooseMediaCB chooseMediaCB);

    void onFail(TUNIPluginError pluginError);
}
