package com.calverex.smart.widget.bean;

import android.net.Uri;

import com.calverex.smart.widget.ThingDialog;

import java.util.List;

/**
 * What a ThingDialog shows: title, content, an optional header image (resource or uri), its buttons
 * and the callback their taps go to.
 */
public class DialogDataBean {
    public String thingThemeId;
    public String title;
    public String content;
    public int imgResId;
    public Uri uri;
    public List<DialogBtnBean> operateTextList;
    public ThingDialog.Callback callback;
}
