/*
 * The public playMedia overloads fill in defaults and funnel into a private method. That method
 * packs the sound path, the vibration flag, the loop flags and the pattern into an Intent and
 * starts PlayMediaService. Overloads without a pattern use DEFAULT_PATTERN with non-looping
 * vibration, and a null enum or resource becomes an empty path. The three-argument boolean
 * overload skips the service and plays the default notification tone and one vibration directly.
 * stopMedia stops the service.
 */
package com.calverex.stencil.component.media;

import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;

public class MediaUtils {
    /**
     * Vibrator pattern: wait 10 ms, then vibrate for 400 ms.
     */
    private static final long[] DEFAULT_PATTERN = {10, 400}; // 停、震

    /**
     * 播放枚举定义的铃声和震动
     */
    public static void playMedia(Context ctx, boolean shake, PlayMediaEnum type) {
        playMedia(ctx, shake, false, type);
    }

    /**
     * 播放自定义资源和震动
     */
    public static void playMedia(Context ctx, boolean shake, IMediaResource mediaResource) {
        playMedia(ctx, shake, false, mediaResource);
    }

    /**
     * @param ctx
     * @param shake 是否震动
     * @param loop  是否循环
     * @param type  系统定义的枚举类型
     */
    public static void playMedia(Context ctx, boolean shake, boolean loop, PlayMediaEnum type) {
        // Vibration looping is forced off here, so only the sound follows the loop flag.
        playMedia(ctx, shake, false, DEFAULT_PATTERN, loop, type);
    }

    /**
     * @param ctx
     * @param shake         是否震动
     * @param loop          是否循环
     * @param mediaResource 自定义的音频资源
     */
    public static void playMedia(Context ctx, boolean shake, boolean loop, IMediaResource mediaResource) {
        playMedia(ctx, shake, false, DEFAULT_PATTERN, loop, mediaResource);
    }

    /**
     * @param ctx
     * @param shake     是否震动
     * @param shakeLoop 是否循环震动
     * @param pattern   震动规则
     * @param loop      是否循环
     * @param type      系统定义的枚举类型
     */
    public static void playMedia(Context ctx, boolean shake, boolean shakeLoop, long[] pattern, boolean loop,
            PlayMediaEnum type) {
        // A null type sends an empty path instead of null.
        playMedia(ctx, shake, shakeLoop, pattern, loop, type != null ? type.getMediaResourcePath() : "");
    }

    /**
     * @param ctx
     * @param shake         是否震动
     * @param shakeLoop     是否循环震动
     * @param pattern       震动规则
     * @param loop          是否循环
     * @param mediaResource 自定义的音频资源
     */
    public static void playMedia(Context ctx, boolean shake, boolean shakeLoop, long[] pattern, boolean loop,
            IMediaResource mediaResource) {
        playMedia(ctx, shake, shakeLoop, pattern, loop,
                mediaResource != null ? mediaResource.getMediaResourcePath() : "");
    }

    private static void playMedia(Context ctx, boolean shake, boolean shakeLoop, long[] pattern, boolean loop,
            String media) {
        Intent playIntent = new Intent(ctx, PlayMediaService.class);
        // A null media string is also turned into an empty one. Shake is sent as an int 1 or 0
        // while both loop flags are booleans, so whatever reads these extras must use the matching
        // getter types.
        playIntent.putExtra("INTENT_MEDIA_PLAY", media != null ? media : "");
        playIntent.putExtra("INTENT_MEDIA_SHAKE", shake ? 1 : 0);//震动处理
        playIntent.putExtra("INTENT_MEDIA_LOOP", loop);//循环事件处理
        playIntent.putExtra("INTENT_MEDIA_SHAKE_LOOP", shakeLoop);//循环震动处理
        playIntent.putExtra("INTENT_MEDIA_PATTERN", pattern);//震动规则
        // Each call sends another start command to the same service class.
        ctx.startService(playIntent);
    }

    public static void playMedia(Context ctx, boolean shake, boolean media) {
        // Any exception from the ringtone or vibrator lookup is caught and dropped, so this method
        // returns silently.
        try {
            if (media) {
                // Reads the user's chosen notification sound; if it returns null, no sound plays
                // and only the shake step runs.
                Uri alarmUri = RingtoneManager.getActualDefaultRingtoneUri(ctx, RingtoneManager.TYPE_NOTIFICATION);
                if (alarmUri != null) {
                    Ringtone r = RingtoneManager.getRingtone(ctx, alarmUri);
                    r.play();
                }
            }
            if (shake) {
                Vibrator vibrator = (Vibrator) ctx.getSystemService(Context.VIBRATOR_SERVICE);
                // A repeat index of -1 plays DEFAULT_PATTERN once without looping.
                vibrator.vibrate(DEFAULT_PATTERN, -1);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 结束服务
     */
    public static void stopMedia(Context mContext) {
        Intent playIntent = new Intent(mContext, PlayMediaService.class);
        // stopService ends the service no matter how many start commands it received.
        mContext.stopService(playIntent);
    }


}
