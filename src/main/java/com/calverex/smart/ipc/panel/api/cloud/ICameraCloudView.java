/*
 * Declares the calls a cloud storage presenter makes to update its page. Lists and beans come in
 * whole, with what goes with them (the current day's index, the ruler's start time, the key the
 * event list is shown with), and results of actions come as a success flag plus a value. Calls
 * fall into kinds: data views, video and record status, action results, and permission or empty
 * states.
 */
package com.calverex.smart.ipc.panel.api.cloud;

import com.calverex.smart.camera.middleware.cloud.bean.AIDetectConfigBean;
import com.calverex.smart.camera.middleware.cloud.bean.AITimePieceBean;
import com.calverex.smart.camera.middleware.cloud.bean.CloudDayBean;
import com.calverex.smart.camera.middleware.cloud.bean.TimePieceBean;
import com.calverex.smart.camera.middleware.cloud.bean.TimeRangeBean;
import com.calverex.smart.ipc.panel.api.cloud.bean.CloudDeleteStatus;
import com.calverex.smart.ipc.panel.api.cloud.bean.CloudDownLoadStatus;
import com.calverex.smart.ipc.panel.api.cloud.bean.CloudRecordStatus;
import com.calverex.smart.ipc.panel.api.cloud.bean.CloudTimeRangeGroupBean;
import com.calverex.smart.ipc.panel.api.cloud.bean.CloudVideoPlayStatus;

import java.util.List;

/**
 * The cloud storage page as its presenter drives it: the days with recordings, a day's timeline
 * and events, the video's state, recording, snapshots, downloads, deletes and AI tags.
 */
public interface ICameraCloudView {
    /** Why there is nothing to show (the cloud storage's served state; 3 no network). */
    void showNoCloudDataView(int status);

    void showNoPermission();

    void loadingDialog(boolean show);

    /**
     * position is the index the current day is shown at within days.
     */
    void updateDayListView(int position, CloudDayBean current, List<CloudDayBean> days);

    /**
     * startTimeMillis is the ruler's starting point, in milliseconds, for the given pieces.
     */
    void updateTimerRuler(List<TimePieceBean> pieces, long startTimeMillis);

    void updateAITimerRuler(List<AITimePieceBean> pieces);

    /**
     * The encrypt key comes with the events so the page can show them without asking the model.
     */
    void updateTimeRangeListView(List<TimeRangeBean> events, List<CloudTimeRangeGroupBean> groups, String encryptKey);

    /**
     * Two overloads: one with no argument, one with the AI detection config to show.
     */
    void updateAITag();

    void updateAITag(AIDetectConfigBean config);

    void onVideoPlayStatus(CloudVideoPlayStatus status);

    void onViewFrameInfo(boolean playing, long timestamp);

    /**
     * The three flags tell the page its orientation and whether recording and playback are running
     * at the click.
     */
    void onVideoViewClick(boolean isPortrait, boolean isRecording, boolean isPlaying);

    void onRecordStatus(CloudRecordStatus status);

    /**
     * videoType is boxed, so it may be null and must be checked before unboxing.
     */
    void onRecordType(Integer videoType);

    void onSnapShotResult(boolean success, boolean fromRecord, String path);

    /**
     * success tells whether the change took; mute is the int mute value.
     */
    void onMuteStatus(boolean success, int mute);

    void onSpeedPlay(boolean success, int multiple);

    void onDownLoadStatus(CloudDownLoadStatus status);

    /**
     * msg carries the text that comes with the delete's status.
     */
    void onDeleteStatus(CloudDeleteStatus.DeleteStatus status, String msg);

    void onCloudStorageUrl(boolean success, String url);

    /**
     * version, snapshotUrl and encryptKey come together for the preview bubble; show false hides
     * it.
     */
    void showPlayPreviewBubble(boolean show, int version, String snapshotUrl, String encryptKey);
}
