/*
 * Maps numeric sound types to playable URI strings. Four types point to raw files bundled with the
 * app, addressed as android.resource URIs built from the application's package name. Any other
 * type falls back to the system default notification sound. Paths are built once in the
 * constructor, so MicroContext.getApplication() must already return the application when the enum
 * is first loaded.
 */
package com.calverex.stencil.component.media;

import android.media.RingtoneManager;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.mediaplayer.R;

public enum PlayMediaEnum implements IMediaResource {
    COMMON(100),//系统通知铃声
    SHORTBELL(12),//短铃
    LONGBELL(13),//长铃
    DOORBELL(15),//开门提示音
    WARNING(17)//警报音
    ;
    public int type;
    public String medialFile;

    PlayMediaEnum(int type) {
        this.type = type;
        // Only 12, 13, 15 and 17 have bundled files; COMMON's 100 takes the default branch.
        switch (type) {
            case 12:
                medialFile = "android.resource://" + MicroContext.getApplication().getPackageName() + "/" + R.raw.shortbell;
                break;
            case 13:
                medialFile = "android.resource://" + MicroContext.getApplication().getPackageName() + "/" + R.raw.longbell;
                break;
            case 15:
                medialFile = "android.resource://" + MicroContext.getApplication().getPackageName() + "/" + R.raw.doorbell;
                break;
            case 17:
                medialFile = "android.resource://" + MicroContext.getApplication().getPackageName() + "/" + R.raw.thing_warnbell;
                break;
            default:
                medialFile = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION).toString();
                break;
        }
    }

    /**
     * Linear search by type code; an unknown code such as 99 returns COMMON.
     */
    public static PlayMediaEnum to(int type) {
        for (PlayMediaEnum value : PlayMediaEnum.values()) {
            if (value.type == type) {
                return value;
            }
        }
        //默认播放系统通知铃声
        return COMMON;
    }

    @Override
    public String getMediaResourcePath() {
        return medialFile;
    }
}
