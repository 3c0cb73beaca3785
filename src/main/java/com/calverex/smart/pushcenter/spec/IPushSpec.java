package com.calverex.smart.pushcenter.spec;

import android.content.Context;
import android.content.Intent;

import com.calverex.smart.pushcenter.bean.Media;
import com.calverex.smart.pushcenter.bean.PushCenterBean;
import com.calverex.smart.pushcenter.meta.CommonMeta;

/**
 * How one kind of push (setMessageType) is shown: its display type, title, content, media and intent
 * (null keeps the push's own), onReceive (true when the spec showed it itself) and parser (push to
 * notification).
 */
public interface IPushSpec {

    String setMessageType();

    int setDisplayType();

    String setMessageTitle();

    String setMessageContent();

    Media setMedia();

    Intent setIntent();

    Context setContext();

    boolean onReceive(PushCenterBean data);

    CommonMeta parser(Object object, IPushSpec spec);
}
