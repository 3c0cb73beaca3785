package com.calverex.smart.plugin.tuniimagepickermanager.bean;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/** What the system picker handed back, pictures and videos apart. */
public class ActionPickResultBean {
    public List<Uri> imageUriList = new ArrayList<>();
    public List<Uri> videoUriList = new ArrayList<>();
}
