/*
 * Base push spec whose title, content, media and intent hooks all return null, so parser fills
 * each of those parts from the raw PushCenterBean unless a spec overrides it. parser reads every
 * override from the spec argument rather than from this object, then builds a router Intent from
 * the bean's link with the bean fields as extras, or an Intent to the message center when the link
 * is empty. Display type defaults to 1 and the context to the application.
 */
package com.calverex.smart.pushcenter.spec;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.pushcenter.bean.Media;
import com.calverex.smart.pushcenter.bean.PushCenterBean;
import com.calverex.smart.pushcenter.error.PushErrorCodeEnum;
import com.calverex.smart.pushcenter.error.PushExceptionStatHelper;
import com.calverex.smart.pushcenter.meta.CommonMeta;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public abstract class AbstractPushSpec implements IPushSpec {
    private static final String TAG = "Push-AbstractPushSpec";

    @Override
    public int setDisplayType() {
        return 1;
    }

    @Override
    public String setMessageTitle() {
        return null;
    }

    @Override
    public String setMessageContent() {
        return null;
    }

    @Override
    public Media setMedia() {
        return null;
    }

    @Override
    public Intent setIntent() {
        return null;
    }

    @Override
    public Context setContext() {
        return MicroContext.getApplication();
    }

    /**
     * Returns null when the object is a PushCenterBean but spec is null, and an empty CommonMeta
     * when the object is not a PushCenterBean at all.
     */
    @Override
    public CommonMeta parser(Object object, IPushSpec spec) {
        CommonMeta meta = new CommonMeta();
        if (object instanceof PushCenterBean) {
            if (spec == null) {
                return null;
            }
            if (spec.setMessageTitle() != null) {
                L.i(TAG, "custom title");
                meta.setTitle(spec.setMessageTitle());
            } else {
                L.i(TAG, "push title");
                meta.setTitle(((PushCenterBean) object).getTitle());
            }
            if (spec.setMessageContent() != null) {
                L.i(TAG, "custom content");
                meta.setContent(spec.setMessageContent());
            } else {
                L.i(TAG, "push content");
                meta.setContent(((PushCenterBean) object).getContent());
            }
            if (spec.setIntent() != null) {
                L.i(TAG, "custom intent");
                meta.setIntent(spec.setIntent());
            } else {
                L.i(TAG, "push intent");
                String link = ((PushCenterBean) object).getLink();
                if (!TextUtils.isEmpty(link)) {
                    try {
                        // Decoding turns escapes back into characters, e.g. "a%3Db" becomes "a=b";
                        // if it fails, the error is logged and reported with the msgId under code
                        // 110001, and the undecoded link is used instead.
                        link = URLDecoder.decode(link, "UTF-8");
                    } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                        L.e(TAG, e.getMessage());
                        Map<String, String> codeMap = new HashMap<>(1);
                        codeMap.put("msgId", ((PushCenterBean) object).getMsgId());
                        PushExceptionStatHelper.statException(PushErrorCodeEnum.ERROR_CODE_110001.getErrorCode(), e.getMessage(), codeMap);
                    }
                    PushCenterBean pushCenterBean = (PushCenterBean) object;
                    // The "url" extra carries the decoded link, while the "link" entry in the
                    // params bundle keeps the bean's raw link.
                    Intent intent = new Intent("com.calverex.smart.action.router");
                    intent.putExtra("url", link);
                    Bundle bundle = new Bundle();
                    bundle.putString("messageType", pushCenterBean.getMessageType());
                    bundle.putString("msgId", pushCenterBean.getMsgId());
                    bundle.putString("title", pushCenterBean.getTitle());
                    bundle.putString("content", pushCenterBean.getContent());
                    bundle.putString("timestamp", pushCenterBean.getTimestamp());
                    bundle.putString("devId", pushCenterBean.getDevId());
                    bundle.putString("link", pushCenterBean.getLink());
                    intent.putExtra("params", bundle);
                    // Marketing tracking is attached only when the bean has a tracking object
                    // whose info is not empty.
                    if (pushCenterBean.getPushMarketingTrackBean() != null && !pushCenterBean.getPushMarketingTrackBean().isTrackInfoEmpty()) {
                        intent.putExtra("marketTrack", pushCenterBean.getPushMarketingTrackBean().getMarketingTrackInfo());
                    }
                    // Setting the package limits the router Intent to receivers inside this app.
                    intent.setPackage(MicroContext.getApplication().getPackageName());
                    meta.setIntent(intent);
                } else {
                    // A null or empty link opens the message center under the router's scheme,
                    // with no params bundle.
                    Intent intent = new Intent("com.calverex.smart.action.router");
                    String schema = UrlRouter.getScheme() + "://" + "messageCenter";
                    intent.putExtra("url", schema);
                    intent.setPackage(MicroContext.getApplication().getPackageName());
                    meta.setIntent(intent);
                }
            }
            if (spec.setMedia() != null) {
                L.i(TAG, "custom media");
                meta.setPlayMedia(spec.setMedia());
            } else {
                L.i(TAG, "push media");
                // The default media copies the bean's shake, wake-screen and sound settings.
                Media media = new Media();
                media.setShake(((PushCenterBean) object).isShake());
                media.setWakeup(((PushCenterBean) object).isWakeScreen());
                String mediaString = ((PushCenterBean) object).getSound();
                media.setSound(mediaString);
                meta.setPlayMedia(media);
            }
            meta.setTs(((PushCenterBean) object).getTimestamp());
            // The meta's type comes from the spec, not from the bean's own messageType.
            meta.setType(spec.setMessageType());
            meta.setMessageId(((PushCenterBean) object).getMsgId());
        }
        return meta;
    }


}
