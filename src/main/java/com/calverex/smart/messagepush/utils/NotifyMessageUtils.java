/*
 * Pulls readable text out of a posted notification by trying three sources in turn: the ticker
 * text, then the title and text extras, then the actions stored inside the notification's
 * RemoteViews, read by reflection. The result comes back paired with a NotifyType naming the last
 * source tried. The static lastMessage and lastTime fields are shared by every call and are only
 * touched by the extras path, where they suppress the same text repeating within four seconds.
 */
package com.calverex.smart.messagepush.utils;

import android.app.Notification;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;
import android.text.SpannableString;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.messagepush.impl.AppPackage;
import com.calverex.smart.messagepush.impl.NotifyType;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import kotlin.Pair;

public class NotifyMessageUtils {
    /**
     * Shared across notifications from all packages, so identical text from two apps within four
     * seconds is also dropped.
     */
    private static String lastMessage = null;
    private static long lastTime = 0;

    /**
     * When all three sources fail, the content is null and the type is INVOKE.
     */
    public static Pair<String, NotifyType> parseContent(StatusBarNotification sbn) {
        String packageName = sbn.getPackageName();
        String content = parseTickerText(sbn);//1
        NotifyType notifyType = NotifyType.TICKER_TEXT;
        if (TextUtils.isEmpty(content)) {
            content = parseExtras(sbn);//2
            notifyType = NotifyType.EXTRAS;
        }
        if (TextUtils.isEmpty(content)) {
            content = parseInvoke(sbn);//3
            notifyType = NotifyType.INVOKE;
        }

        // This package-name match forces VOLUME whichever source produced the content.
        if (TextUtils.equals(packageName, "android.media.EXTRA_VOLUME_STREAM_VALUE")) {
            notifyType = NotifyType.VOLUME;
        }
        return new Pair<>(content, notifyType);
    }

    private static String parseTickerText(StatusBarNotification sbn) {
        String result = null;
        if (sbn.getNotification().tickerText != null) {
            result = sbn.getNotification().tickerText.toString();
        }
        return result;
    }

    /**
     * Returns null for notifications carrying more than one text line, for empty text, and for
     * repeats. Otherwise the result is "title: text", or just the text when there is no title.
     */
    private static String parseExtras(StatusBarNotification sbn) {
        String result = null;
        Bundle extras = sbn.getNotification().extras;
        if (extras != null) {
            CharSequence titleCs = extras.getCharSequence(Notification.EXTRA_TITLE);
            String title = titleCs != null ? titleCs.toString() : null;
            // Read as Object because only String and SpannableString values are converted. Any
            // other CharSequence type leaves the text empty.
            Object txtObj = extras.get(Notification.EXTRA_TEXT);
            try {
                CharSequence[] cs = extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES);

                //If the array length > 1, the data that needs to be processed in the current cycle will be discarded.
                if (cs != null && cs.length > 1) {
                    L.e("MessagePush_TAG", "textLines size: " + cs.length);
                    return null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            String txt = "";
            if (txtObj instanceof String) {
                txt = (String) txtObj;
            } else if (txtObj instanceof SpannableString) {
                SpannableString spannable = (SpannableString) txtObj;
                txt = spannable.toString();
            }

            // Same non-empty text within 4000 ms returns null without updating lastTime. Example:
            // "Hi" at 0 ms and again at 3000 ms is dropped, while "Hi" at 4500 ms passes because
            // it is measured from 0. Empty text is still stored and restarts the window.
            if (!TextUtils.isEmpty(lastMessage) && lastMessage.equals(txt) && lastTime > 0 && System.currentTimeMillis() - lastTime < 4 * 1000) {
                L.e("MessagePush_TAG", "parseExtras Message is Repeat");
                return null;
            } else {
                lastTime = System.currentTimeMillis();
                lastMessage = txt;
            }

            // The package name is hashed with Constant.md5 and compared to the value stored for
            // that AppPackage entry. For that app, every space followed by the escaped character
            // is removed.
            if (!TextUtils.isEmpty(txt) && !TextUtils.isEmpty(sbn.getPackageName())) {
                String code = Constant.md5(sbn.getPackageName());
                if (code.equals(AppPackage.OutLook.getPackageName())) {
                    String spot = " " + UnicodeUtils.unicodeToString("\\u2022");
                    txt = txt.replace(spot, "");
                }
            }

            if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(txt)) {
                result = title + ": " + txt;
            } else if (!TextUtils.isEmpty(txt)) {
                result = txt;
            }
        }
        return result;
    }

    /**
     * Reads the private mActions list of the notification's RemoteViews. For each action it takes
     * its own value and type fields, keeping only types 9 and 10. The first kept value is the
     * title, the second the text, and later ones are stored under numeric keys but unused.
     * Example: title "A" and text "B" give "A, : B". Any exception gives null.
     */
    private static String parseInvoke(StatusBarNotification sbn) {
        String textFromExtra = null;
        if (null == sbn.getNotification()) return null;
        RemoteViews remoteViews = sbn.getNotification().contentView;
        if (null == remoteViews) return null;
        Class secretClass = remoteViews.getClass();

        try {
            Map<String, Object> text = new HashMap(2);
            Field[] outerFields = secretClass.getDeclaredFields();
            for (int i = 0; i < outerFields.length; ++i) {
                // getDeclaredFields returns only fields declared on the runtime class itself, not
                // inherited ones.
                if (!outerFields[i].getName().equals("mActions")) continue;

                outerFields[i].setAccessible(true);

                ArrayList<Object> actions = (ArrayList<Object>) outerFields[i]
                        .get(remoteViews);
                int textIndex = 0;
                for (Object action : actions) {
                    // Fields inherited from a superclass of the action are not seen, so such an
                    // action keeps a null type and is skipped.
                    Field innerFields[] = action.getClass().getDeclaredFields();

                    Object value = null;
                    Integer type = null;
                    for (Field field : innerFields) {
                        try {
                            field.setAccessible(true);
                        } catch (Exception e) {
                            // One field that cannot be made accessible abandons the whole parse
                            // with null.
                            return null;
                        }
                        String fieldName = field.getName();
                        if (fieldName.equals("value")) {
                            value = field.get(action);
                        } else if (field.getName().equals("type")) {
                            type = field.getInt(action);
                        }
                    }

                    if (type == null || (type != 9 && type != 10)) {
                        continue;
                    }

                    if (textIndex == 0) {
                        text.put("title", value != null ? value.toString()
                                : "");
                        textIndex++;
                    } else if (textIndex == 1) {
                        text.put("text", value != null ? value.toString()
                                : "");
                        textIndex++;
                    } else {
                        text.put(Integer.toString(textIndex++), value != null ? value.toString() : null);
                    }
                }


                if (null != text.get("title")
                        && null != text.get("text")) {
                    String titleStr = text.get("title") + ", ";

                    // The cast works because every stored value is a String.
                    if (TextUtils.isEmpty((CharSequence) text.get("title"))) {
                        textFromExtra = "";
                        textFromExtra += text.get("text");
                    } else {
                        textFromExtra = titleStr + ": "
                                + text.get("text");
                    }
                }

                // Only the first field named mActions is processed.
                break;
            }

            return textFromExtra;
        } catch (Exception e) {
        }
        return null;
    }
}
