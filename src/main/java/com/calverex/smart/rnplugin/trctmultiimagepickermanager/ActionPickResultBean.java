package com.calverex.smart.rnplugin.trctmultiimagepickermanager;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/** What a gallery pick returned: the picked images and videos. */
public class ActionPickResultBean {
    public final List<Uri> imageUriList = new ArrayList<>();
    public final List<Uri> videoUriList = new ArrayList<>();
}
