package com.calverex.smart.ipc.messagecenter.utils;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.thingpackconfig.PackConfig;
import com.calverex.smart.video.activity.VideoActivity;
import com.calverex.utilscore.config.ThingAppConfig;
import com.calverex.utilscore.config.ThingRegionEnum;

/**
 * The message media pages' feature switches: the new ("2") media players, and their button to the
 * camera's cloud storage. Outside the international region both are on; there the pack config
 * decides, else the app's boolean resource.
 */
public class ThingConfigUtils {
    public static boolean isSupportVideoMessageMediaPlayerByNG() {
        return VideoActivity.isSupportVideoMessageMediaPlayerByNG();
    }

    public static boolean isSupportVideoMessageMediaPlayerCloudByNG() {
        if (ThingRegionEnum.INTERNATION == ThingAppConfig.getRegionType()) {
            return PackConfig.getBoolean("video_message_media_player_cloud",
                    MicroContext.getApplication().getResources().getBoolean(R.bool.video_message_media_player_cloud));
        }
        return true;
    }
}
