/*
 * Adapts a React Native sharing request to the app's share manager. hasInstalled checks whether
 * any activity can handle an email or SMS intent. share looks up the AbsShareManager through
 * MicroContext and routes the content by share type, and for "More" also by content type.
 * Recipients are joined into one string with a semicolon after each entry, and the SMS and
 * plain-text paths take the message, falling back to the title.
 */
package com.calverex.smart.sharemanager;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.sharemanager.api.AbsShareManager;
import com.calverex.thingsmart.rn_share_api.RNLocalShareService;
import com.calverex.thingsmart.rn_share_api.ShareCallback;
import com.calverex.thingsmart.rn_share_api.ShareData;

public class LocalShareServiceImpl extends RNLocalShareService {
    @Override
    public boolean hasInstalled(Activity context, String type) {
        if (context != null) {

            Intent intent = null;

            L.d("LocalShareServiceImpl", "type in-->" + type);
            L.d("LocalShareServiceImpl", "type in-->Email");
            L.d("LocalShareServiceImpl", "type in-->Message");

            // Only "Email" and "Message" build a query intent; any other type leaves intent null
            // and the method returns false.
            if ("Email".equals(type)) {
                L.d("LocalShareServiceImpl", "email-->Email," + type);
                // ACTION_SENDTO with a bare "mailto:" URI matches apps registered for that scheme,
                // so the check asks whether an email client exists without composing anything.
                intent = new Intent(Intent.ACTION_SENDTO);
                Uri data = Uri.parse("mailto:");
                intent.setData(data);
            } else if ("Message".equals(type)) {
                L.d("LocalShareServiceImpl", "message-->Email," + type);
                intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("smsto:"));
            }
            // resolveActivity returns null when no installed activity matches the intent, and that
            // null becomes the false result.
            if (intent != null) {
                intent.resolveActivity(context.getPackageManager());
                return  intent.resolveActivity(context.getPackageManager()) != null;
            }
        }
        return false;
    }

    @Override
    public void share(Activity context, String shareType, ShareData shareData, ShareCallback shareCallback) {
        // A null activity reports EUNSUPPORTED through the callback before any service lookup.
        if (context == null) {
            shareCallback.onError("EUNSUPPORTED", "shared fail");
            return;
        }
        AbsShareManager shareManager = (AbsShareManager) MicroContext.getServiceManager().findServiceByInterface(AbsShareManager.class.getName());
        // When no AbsShareManager is registered, the method returns without calling the callback.
        if (shareManager != null) {
            if ("Email".equals(shareType)) {
                // Each recipient is followed by ";", so ["a", "b"] yields "a;b;", while null or
                // empty recipients give "".
                StringBuilder emails = new StringBuilder();
                if (shareData.recipients != null && shareData.recipients.size() > 0) {
                    for (String e : shareData.recipients) {
                        emails.append(e).append(";");
                    }
                }
                shareManager.doShareByEmail(context, shareData.title, shareData.message, emails.toString());
            } else if ("Message".equals(shareType)) {
                StringBuilder phones = new StringBuilder();
                if (shareData.recipients != null && shareData.recipients.size() > 0) {
                    for (String e : shareData.recipients) {
                        phones.append(e).append(";");
                    }
                }
                shareManager.doShareBySms(context, getShareContent(shareData), phones.toString());
            } else if ("More".equals(shareType)) {
                if ("image".equals(shareData.contentType) && !TextUtils.isEmpty(shareData.imagePath)) {
                    shareManager.doShareByImage(context, shareData.imagePath);
                } else if ("text".equals(shareData.contentType)) {
                    shareManager.doShareByText(context, getShareContent(shareData));
                }else if ("file".equals(shareData.contentType) && !TextUtils.isEmpty(shareData.filePath)) {
                    shareManager.doShareByFile(context, shareData.filePath);
                } else if ("web".equals(shareData.contentType) && !TextUtils.isEmpty(shareData.webPageUrl)) {
                    // A web page is shared as the text of its URL through doShareByText.
                    shareManager.doShareByText(context, shareData.webPageUrl);
                }
            }else {
                shareCallback.onError("EUNSUPPORTED", "shared fail");
            }
        }
    }

    /**
     * Returns the message unless it is null or empty, otherwise the title; for example, message ""
     * and title "Hi" gives "Hi", and the title itself may be null.
     */
    private String getShareContent(ShareData shareData){
        String msg;
        if (TextUtils.isEmpty(shareData.message)) {
            msg = shareData.title;
        } else {
            msg = shareData.message;
        }
        return msg;
    }
}
