/*
 * Resolves a route name plus bundle to the media or message-center activity to open, then starts
 * it through IntentUtils with the same bundle and request code. A config flag picks the newer "2"
 * activity variants over the older ones for video, audio and photo. MJPEG media and tablet layouts
 * get their own classes. The "msg_media_play" route also rewrites loosely typed string extras
 * (type, devId, mediaUrl, msgTime and the show flags) into the typed keys that
 * BaseCameraMediaActivity reads in initData.
 */
package com.calverex.smart.ipc.messagecenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.calverex.smart.api.module.ModuleApp;
import com.calverex.smart.camera.utils.IntentUtils;
import com.calverex.smart.ipc.messagecenter.activity.CameraAudioActivity;
import com.calverex.smart.ipc.messagecenter.activity.CameraAudioActivity2;
import com.calverex.smart.ipc.messagecenter.activity.CameraMJEPGActivity;
import com.calverex.smart.ipc.messagecenter.activity.CameraPhotoActivity;
import com.calverex.smart.ipc.messagecenter.activity.CameraPhotoActivity2;
import com.calverex.smart.ipc.messagecenter.activity.CameraVideoActivity;
import com.calverex.smart.ipc.messagecenter.activity.CameraVideoActivity2;
import com.calverex.smart.ipc.messagecenter.activity.IPCCameraMessageCenterActivity;
import com.calverex.smart.ipc.messagecenter.utils.ThingConfigUtils;
import com.calverex.smart.ipc.messagecenter.utils.TypeParseUtil;
import com.calverex.smart.ipc.panel.api.base.utils.LargeScreenUtil;

public class MessageCenterApp extends ModuleApp {
    @Override
    public void route(Context context, String route, Bundle bundle, int requestCode) {
        Class<? extends Activity> clazz = null;
        // Read once per call and applied to every route that has a two-variant choice.
        boolean isSupportNg = ThingConfigUtils.isSupportVideoMessageMediaPlayerByNG();
        if (TextUtils.equals(route, "camera_video_panel")) {
            if (isSupportNg) {
                clazz = CameraVideoActivity2.class;
            } else {
                clazz = CameraVideoActivity.class;
            }
            if (bundle != null) {
                String playUrl = bundle.getString("message_media_url");
                // A media url that TypeParseUtil recognizes as MJPEG overrides either video class,
                // whatever the config flag says.
                if (TypeParseUtil.INSTANCE.isMTEPGMediaType(playUrl)) {
                    // mtepg 视频的播放
                    clazz = CameraMJEPGActivity.class;
                }
            }
        } else if (TextUtils.equals(route, "camera_audio_panel")) {
            if (isSupportNg) {
                clazz = CameraAudioActivity2.class;
            } else {
                clazz = CameraAudioActivity.class;
            }
        } else if (TextUtils.equals(route, "camera_photo_panel")) {
            if (isSupportNg) {
                clazz = CameraPhotoActivity2.class;
            } else {
                clazz = CameraPhotoActivity.class;
            }
        } else if (TextUtils.equals(route, "camera_message_panel")) {
            clazz = IPCCameraMessageCenterActivity.class;
            if (LargeScreenUtil.showAsPad(context)) {
                // Tablet layouts use a variant class named with an "HD" suffix
                try {
                    // Reflection keeps the tablet class optional: if
                    // IPCCameraMessageCenterActivityHD cannot be loaded, the exception is printed
                    // and the phone class is kept.
                    clazz = (Class<? extends Activity>) Class.forName(clazz.getName() + "HD");
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        } else if (TextUtils.equals(route, "camera_mjpeg_panel")) {
            clazz = CameraMJEPGActivity.class;
        } else if (TextUtils.equals(route, "msg_media_play")) {
            if (bundle != null) {
                int messageType;
                String typeStr = bundle.getString("type");
                // With a missing or empty "type", no extras are copied and clazz is still null
                // when IntentUtils is called.
                if (!TextUtils.isEmpty(typeStr)) {
                    try {
                        messageType = Integer.parseInt(typeStr);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        // A non-numeric "type" aborts the route entirely, so no activity is
                        // started.
                        return;
                    }
                    // Each string extra is copied under the key that the media activities read;
                    // the original key stays in the bundle as well.
                    bundle.putString("extra_camera_uuid", bundle.getString("devId"));
                    bundle.putString("message_media_url", bundle.getString("mediaUrl"));
                    bundle.putInt("message_media_type", messageType);

                    String msgTime = bundle.getString("msgTime");
                    if (!TextUtils.isEmpty(msgTime)) {
                        long date = 0L;
                        try {
                            // msgTime is in seconds since the epoch. An unparsable value is stored
                            // as 0, which BaseCameraMediaActivity treats as no time, so its
                            // subtitle stays empty.
                            date = Long.parseLong(msgTime);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        bundle.putLong("message_media_date", date);
                    }

                    bundle.putString("message_media_title", bundle.getString("msgTitle"));
                    bundle.putString("message_media_id", bundle.getString("msgId"));

                    String showDeleteStr = bundle.getString("showDelete");
                    boolean showDelete = false;
                    if (!TextUtils.isEmpty(showDeleteStr)) {
                        try {
                            showDelete = Boolean.parseBoolean(showDeleteStr);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The flag is inverted: showDelete "true" stores message_obj false, and
                        // BaseCameraMediaActivity then shows its delete button. An absent
                        // showDelete leaves message_obj unset, which that activity also reads as
                        // false.
                        bundle.putBoolean("message_obj", !showDelete);
                    }
                    String showShareStr = bundle.getString("showShare");
                    // Unlike showDelete, the share and download flags keep their parsed value
                    // under the same key, and are written only when the string is present.
                    // Boolean.parseBoolean yields false for anything but a case-insensitive
                    // "true", so "yes" turns sharing off.
                    boolean showShare = true;
                    if (!TextUtils.isEmpty(showShareStr)) {
                        try {
                            showShare = Boolean.parseBoolean(showShareStr);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        bundle.putBoolean("showShare", showShare);
                    }
                    String showDownloadStr = bundle.getString("showDownload");
                    boolean showDownload = false;
                    if (!TextUtils.isEmpty(showDownloadStr)) {
                        try {
                            showDownload = Boolean.parseBoolean(showDownloadStr);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        bundle.putBoolean("showDownload", showDownload);
                    }
                    // Message types 0 to 3 map to video, audio, photo and MJPEG, and any other
                    // number leaves clazz null. Type 3 opens the same MJPEG activity with or
                    // without the config flag.
                    if (isSupportNg) {
                        if (messageType == 0) {
                            clazz = CameraVideoActivity2.class;
                        } else if (messageType == 1) {
                            clazz = CameraAudioActivity2.class;
                        } else if (messageType == 2) {
                            clazz = CameraPhotoActivity2.class;
                        } else if (messageType == 3) {
                            clazz = CameraMJEPGActivity.class;
                        }
                    } else {
                        if (messageType == 0) {
                            clazz = CameraVideoActivity.class;
                        } else if (messageType == 1) {
                            clazz = CameraAudioActivity.class;
                        } else if (messageType == 2) {
                            clazz = CameraPhotoActivity.class;
                        } else if (messageType == 3) {
                            clazz = CameraMJEPGActivity.class;
                        }
                    }
                }
            }
        }

        // Reached for every route, including unknown ones where clazz is still null.
        IntentUtils.startActivity(context, bundle, requestCode, clazz);
    }
}
