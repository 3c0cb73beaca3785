package com.calverex.smart.camera.ipccamerasdk.p2p;

import android.content.Context;

import com.calverex.smart.android.camera.sdk.bean.IPCSnapshotConfig;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.AbsP2pCameraListener;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.FileDownLoadProgressCallBack;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.FileDownloadFinishCallBack;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.ISpeakerEchoProcessor;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OnP2PCameraListener;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.ProgressCallBack;
import com.calverex.smart.camera.ipccamerasdk.bean.ConfigCameraBean;
import com.calverex.smart.camera.ipccamerasdk.http.IHttpProxy;

import java.util.concurrent.Executor;

/**
 * T is the render target accepted by generateCameraView. Fields here are implicitly public static
 * final constants.
 */
public interface ICameraP2P<T> {
    /**
     * One shared instance for every implementation. The reference is final, but its tag field can
     * be reassigned by anyone.
     */
    TagBean tag = new TagBean(null);
    /**
     * These are 2, 4 and 8, each a single distinct bit, so the three never equal one another.
     */
    int HD = 4;
    int STANDEND = 2;
    int UHD = 8;
    /**
     * The names give 1 as muted and 0 as unmuted. getMute reports state as an int, so these are
     * the values to compare against.
     */
    int MUTE = 1;
    int UNMUTE = 0;

    /**
     * 0xFFFF is 65535, far from the small values above.
     */
    int AUDIO_ONLY = 0xFFFF;
    int UN_KNOW = 99;
    /**
     * These share a number space with the constants above: P2P_CONNECT_FAILURE is 4, the same as
     * HD. Compare a value only against constants from its own group.
     */
    int P2P_CONNECT_FAILURE = 4;
    int P2P_CONNECT_SUC = 5;
    int NO_CONNECTED = 6;
    /**
     * Playback states run 0 to 3. PLAY_BACK_STARTING is declared last but is 0, so don't assume
     * declaration order matches the values.
     */
    int PLAY_BACK_RESUME = 0x01;
    int PLAY_BACK_PAUSE = 0x02;
    int PLAY_BACK_STOP = 0x03;
    int PLAY_BACK_STARTING = 0x00;
    /**
     * 播放模式
     */
    enum PLAYMODE {
        /**
         * 实时预览
         */
        LIVE(0),
        /**
         * 视频回放
         */
        PLAYBACK(1);

        /**
         * getValue returns this explicit code, 0 for LIVE and 1 for PLAYBACK. The code, not
         * ordinal(), is the stable value if constants are reordered.
         */
        int value;

        PLAYMODE(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }
    }


    /**
     * Plain holder with a public mutable field. It backs the shared tag constant.
     */
    class TagBean {
        public Object tag;

        public TagBean(Object tag) {
            this.tag = tag;
        }
    }
    /**
     * video call
     */

    /**
     * start video call
     * @param operationDelegateCallBack
     */
    void startVideoTalk(OperationDelegateCallBack operationDelegateCallBack);

    /**
     * stop video call
     * @param operationDelegateCallBack
     */
    void stopVideoTalk(OperationDelegateCallBack operationDelegateCallBack);

    /**
     * 开始采集camera 音频和视频
     */
    int startVideoCapture(int width, int height, int fps);

    /**
     * Returns an int result. The default in AbsTutkCameraP2P returns -1 without doing anything.
     */
    int switchCamera();

    int stopVideoCapture();

    void resumeVideoTalk(OperationDelegateCallBack operationDelegateCallBack);


    void pauseVideoTalk(OperationDelegateCallBack operationDelegateCallBack);


    /**
     * The interface gives no meaning for the boolean. AbsTutkCameraP2P drops it and calls the
     * one-argument form.
     */
    void disconnect(boolean b, OperationDelegateCallBack operationDelegateCallBack);

    /**
     * disconnect with device
     */
    void disconnect(OperationDelegateCallBack operationDelegateCallBack);

    /**
     * register p2p connect listener
     *
     * @param p2PCameraListener
     */
    void registerP2PCameraListener(AbsP2pCameraListener p2PCameraListener);

    /**
     * registor p2p connect listener
     *
     * @param p2PCameraListener
     */
    @Deprecated
    void registorOnP2PCameraListener(OnP2PCameraListener p2PCameraListener);

    /**
     * remove p2p connect listener
     *
     * @param p2PCameraListener
     */
    void removeOnP2PCameraListener(AbsP2pCameraListener p2PCameraListener);

    /**
     * remove p2p connect listener
     */
    @Deprecated
    void removeOnP2PCameraListener();

    /**
     * is talk data send to p2p
     *
     * @param isEchoData
     */
    @Deprecated
    void isEchoData(boolean isEchoData);

    /**
     * only creat Device {@link #connect} can creat both device and session
     *
     * @param operationDelegateCallBack
     * @param params
     */
    @Deprecated
    void createDevice(OperationDelegateCallBack operationDelegateCallBack, int playMode, String... params);

    /**
     * only creat Device {@link #connect} can creat both device and session
     *
     * @param operationDelegateCallBack
     * @param configCameraBean
     */
    void createDevice(OperationDelegateCallBack operationDelegateCallBack, ConfigCameraBean configCameraBean);

    /**
     * connect to ipc both Device and session
     *
     * @param operationDelegateCallBack
     * @param params
     */
    void connect(OperationDelegateCallBack operationDelegateCallBack, String... params);

    /**
     * connect to ipc both Device and session
     *
     * @param operationDelegateCallBack
     */
    void connect(OperationDelegateCallBack operationDelegateCallBack);

    /**
     * get current connect type
     *
     * @return
     */
    int getCurrentConnectionType();


    /**
     * 建立基本P2P 连接
     *
     */
    void connect2(OperationDelegateCallBack operationCallBack);


    /**
     * 语音
     * @param pcmData
     * @param size
     */
    void sendAudioTalkData(byte[] pcmData, int size);

    /**
     * set audio effect
     * @param effectId
     */
    void setAudioEffect(int effectId);


    /**
     * camera whether recording
     *
     * @return
     */
    boolean isRecording();


    /**
     * camera whether talking
     *
     * @return
     */
    boolean isTalking();

    /**
     * destroy P2P
     */
    void destroyP2P();

    /**
     * is echo data
     * @param isEchoData
     */
    @Deprecated
    void setEchoData(boolean isEchoData);

    /**
     * generate render view
     *
     * @param render
     */
    void generateCameraView(T render);

    /**
     * destroy camera view
     */
    void destroyCameraView();

    /**
     * destroy all modules
     */
    void deAllModules();

    /**
     * get bit rate value
     *
     * @return
     */
    double getVideoBitRateKbps();

    /**
     * set is enable iva
     *
     * @param value
     */
    void setEnableIVA(boolean value);

    /**
     * start audio talk
     *
     * @param operationDelegateCallBack
     */
    void startAudioTalk(OperationDelegateCallBack operationDelegateCallBack);

    /**
     * stop audio talk
     *
     * @param operationDelegateCallBack
     */
    int stopAudioTalk(OperationDelegateCallBack operationDelegateCallBack);

    /**
     * registor echo processor to receive echo data,
     * and then {@link #sendAudioTalkData(byte[], int)} to send processed audio to device
     *
     * @param processor
     */
    void registerSpeakerEchoProcessor(ISpeakerEchoProcessor processor);

    /**
     * unregister echo processor
     */
    void unregisterSpeakerEchoProcessor();

    /**
     * only begin talk {@link #startAudioTalk(OperationDelegateCallBack)} can been called success too.
     *
     * @param operationDelegateCallBack
     */
    void startPreview(int channel, OperationDelegateCallBack operationDelegateCallBack);

    /**
     * only begin talk {@link #startAudioTalk(OperationDelegateCallBack)} can been called success too.
     *
     * @param operationDelegateCallBack
     */
    @Deprecated
    void startPreview(OperationDelegateCallBack operationDelegateCallBack);

    /**
     * stop talking and received.
     */
    int stopPreview(OperationDelegateCallBack operationDelegateCallBack);

    /**
     * set value
     *
     * @param nPlayBackSpeed
     * @param operationDelegateCallBack
     */
    void setPlayBackSpeed(int nPlayBackSpeed, OperationDelegateCallBack operationDelegateCallBack);

    /**
     * connect playback
     */
    void connectPlayback();

    /**
     * pause play back
     */
    void pausePlayBack(OperationDelegateCallBack operationDelegateCallBack);

    /**
     * resume play back
     */
    void resumePlayBack(OperationDelegateCallBack operationDelegateCallBack);

    /**
     * stop play back
     */
    void stopPlayBack(OperationDelegateCallBack operationDelegateCallBack);

    /**
     * start play back with mp4 file
     *
     * @param folder
     * @param fileName
     */
    void startPlayBackDownload(int startTime, int stopTime, String folder, String fileName, OperationDelegateCallBack operationDelegateCallBack, ProgressCallBack progressCallBack, OperationDelegateCallBack finishCallBack);

    /**
     * start play back with mp4file
     *
     * @param folder
     * @param fileName
     */
    void startPlayBackDownloadWithEncryption(int startTime, int stopTime, String folder, String fileName, OperationDelegateCallBack operationDelegateCallBack, ProgressCallBack progressCallBack, OperationDelegateCallBack finishCallBack);

    /**
     * pause down loading play back file
     */
    void pausePlayBackDownload(OperationDelegateCallBack operationDelegateCallBack);

    /**
     * resume down loading play back file
     */
    void resumePlayBackDownload(OperationDelegateCallBack operationDelegateCallBack);

    /**
     * stop down loading play back file
     */
    void stopPlayBackDownload(OperationDelegateCallBack operationDelegateCallBack);

    /**
     * delete play back data by day key
     *
     * @param dayKey
     */
    void deletePlaybackDataByDay(String dayKey, OperationDelegateCallBack operationDelegateCallBack, OperationDelegateCallBack finishCallBack);

    /**
     * delete play back data by fragments
     *
     * @param fragments
     */
    void deletePlaybackDataByFragments(String fragments, OperationDelegateCallBack operationDelegateCallBack, OperationDelegateCallBack finishCallBack);

    /**
     * download play back event image
     */
    void downloadPlaybackEventImage(int startTime, int stopTime, String folder, String fileName, OperationDelegateCallBack operationDelegateCallBack);

    /**
     * only before send startPlayBack or startPlayBackWithEncryption can been use
     * for {@link OperationDelegateCallBack}'s data is JSONArray.
     * JSONObject: start_stop_time, it is startTime and endTime.
     * startTime, endTime is Base Calendar.
     *
     * @param callBack
     */
    void registerSlicePlayStartListener(OperationDelegateCallBack callBack);

    /**
     * cancle listener
     */
    void unRegisterSlicePlayStartListener();

    /**
     * query record history time slice by day
     *
     * @param year
     * @param month
     * @param day
     * @param channel
     * @param operationDelegateCallBack
     */
    void queryRecordTimeSliceByDay(int year, int month, int day, int channel, OperationDelegateCallBack operationDelegateCallBack);

    /**
     * query record event history time slice by day
     *
     * @param year
     * @param month
     * @param day
     * @param channel
     * @param operationDelegateCallBack
     */
    void queryEventRecordTimeSliceByDay(int year, int month, int day, int channel, OperationDelegateCallBack operationDelegateCallBack);

    /**
     * only before send startPlayBack can been use
     *
     * @param startTime
     * @param endTime
     * @param fileName
     * @param thumbnail
     * @param operationDelegateCallBack
     */
    void startPlayBack(int startTime, int endTime, String fileName, boolean thumbnail, OperationDelegateCallBack operationDelegateCallBack, OperationDelegateCallBack finishCallBack);

    /**
     * start play back
     *
     * @param startTime
     * @param stopTime
     * @param channel
     * @param operationDelegateCallBack
     */
    void startPlayBack(int startTime, int stopTime, int channel, OperationDelegateCallBack operationDelegateCallBack, OperationDelegateCallBack finishCallBack);

    /**
     * start play back with encryption
     *
     * @param startTime
     * @param stopTime
     * @param channel
     * @param operationDelegateCallBack
     */
    void startPlayBackWithEncryption(int startTime, int stopTime, int channel, OperationDelegateCallBack operationDelegateCallBack, OperationDelegateCallBack finishCallBack);

    /**
     * query record history days by month
     *
     * @param year
     * @param month
     * @param operationDelegateCallBack String can be JSONArray, It's element is one of month's days.
     *                                  Just like [1, 2, 3, 5, 7].
     *                                  1 is mean day.
     */
    void queryRecordDaysByMonth(int year, int month, OperationDelegateCallBack operationDelegateCallBack);

    /**
     * query record history time slice by day
     *
     * @param year
     * @param month
     * @param day
     * @param operationDelegateCallBack
     */
    void queryRecordTimeSliceByDay(int year, int month, int day, OperationDelegateCallBack operationDelegateCallBack);

    /**
     * query encrypted record history time slice by day
     *
     * @param year
     * @param month
     * @param day
     * @param operationDelegateCallBack
     */
    void queryRecordTimeSliceByDayWithEncryption(int year, int month, int day, OperationDelegateCallBack operationDelegateCallBack);

    /**
     * @param mode
     */
    void setRecordMute(PLAYMODE mode);

    /**
     * set The value of mute.
     *
     * @param mode
     * @param modeValue
     */
    void setMute(PLAYMODE mode, int modeValue, OperationDelegateCallBack operationCallBack);

    /**
     * get the value of mute.
     *
     * @param mode
     */
    int getMute(PLAYMODE mode);

    /**
     * The clarity arrives only through the callback. Nothing is returned directly.
     */
    void getVideoClarity(final OperationDelegateCallBack operationDelegateCallBack);

    /**
     * set video clarity
     *
     * @param clarity
     */
    void setVideoClarity(int clarity,
                         OperationDelegateCallBack operationDelegateCallBack);

    /**
     * @param bitmapPath
     * @return is success
     */
    int snapshot(String bitmapPath, Context context, PLAYMODE playmode, OperationDelegateCallBack operationDelegateCallBack);

    /**
     * 指定channel 拍照
     *
     * @param bitmapPath
     * @param context
     * @param playmode
     * @param channel
     */
    int snapshot(String bitmapPath, Context context, PLAYMODE playmode, int channel, OperationDelegateCallBack operationDelegateCallBack);

    /**
     * @param bitmapPath
     * @return is success
     */
    int snapshot(String bitmapPath, String keyPath, Context context, OperationDelegateCallBack operationDelegateCallBack);

    /**
     * Has no callback, so the int return is the only result.
     */
    int snapshotSilence(String bitmapPath, String keyPath);

    /**
     * @param context
     * @param config
     * @return is success
     */
    int snapshotWithConfig(Context context, IPCSnapshotConfig config, OperationDelegateCallBack operationDelegateCallBack);

    /**
     * @param videoFolderPath
     * @param fileName
     * @param context
     * @param operationDelegateCallBack
     */
    int startRecordLocalMp4(String videoFolderPath, String fileName, final Context context, int channel, final OperationDelegateCallBack operationDelegateCallBack);

    /**
     * @param videoFolderPath
     * @param fileName
     * @param context
     * @param operationDelegateCallBack
     */
    int startRecordLocalMp4(String videoFolderPath, String fileName, final Context context, final OperationDelegateCallBack operationDelegateCallBack);

    /**
     * Has no callback, so the int return is the only report of success.
     */
    int startRecordLocalMp4WithoutAudio(String videoFolderPath, String fileName, final Context context);

    /**
     * use url path to record video
     *
     * @param videoPath
     * @param operationDelegateCallBack
     */
    int startRecordWithFilePath(String videoPath, String fileName, final OperationDelegateCallBack operationDelegateCallBack);

    /**
     * stop record
     *
     * @param operationDelegateCallBack
     */
    int stopRecordLocalMp4(final OperationDelegateCallBack operationDelegateCallBack);

    /**
     * Reports only the in-progress state. Reaching a final connected or failed state comes through
     * the callbacks and listeners.
     */
    boolean isConnecting();

    /**
     * get dayKey
     *
     * @return day key.
     */
    String getDayKey();

    /**
     * get monthKey
     *
     * @return month key
     */
    String getMonthKey();

    void setLoudSpeakerStatus(boolean open);

    //智能云
    void queryAlbumFileIndex(String startTime, OperationDelegateCallBack operationCallBack);

    /**
     * Implementations may name these parameters differently. Only the order int, String, String,
     * boolean binds them.
     */
    void startPlayAlbumFile(final int mStartTime, String hlsUrl, String fileName, boolean isThumbnail, final OperationDelegateCallBack preCallBack, final OperationDelegateCallBack finishCallBack);

    void stopPlayAlbumFile(OperationDelegateCallBack operationDelegateCallBack);

    void resumePlayAlbumFile(OperationDelegateCallBack operationDelegateCallBack);

    void pausePlayAlbumFile(OperationDelegateCallBack operationDelegateCallBack);

    /**
     * Three separate progress and finish callbacks exist. An implementation decides which ones it
     * fires.
     */
    void startDownloadAlbumFile(String networkPath, String localPath, String fileName, boolean isThumbnail,
                                OperationDelegateCallBack operationDelegateCallBack,
                                ProgressCallBack progressCallBack,
                                FileDownLoadProgressCallBack fileDownLoadProgressCallBack,
                                FileDownloadFinishCallBack fileDownloadFinishCallBack);

    void cancelDownloadAlbumFile(OperationDelegateCallBack operationDelegateCallBack);

    /**
     * The second callback is a separate channel from the first. An implementation may report the
     * request and the completion through different ones.
     */
    void deleteAlbumFile(String localPath, String fileName, OperationDelegateCallBack operationDelegateCallBack, OperationDelegateCallBack operationDelegateCallBack2);

    void switchChannel(int channel, OperationDelegateCallBack operationCallBack);

    void setHttpProxy(IHttpProxy httpProxy);
    void setDeviceFeatures(String json);
    void setSmartRectFeatures(String json);
    /**
     * No default exists in AbsTutkCameraP2P, so every concrete class must implement this.
     */
    void setSupportAov(boolean supportAov);

    /**
     * May be null. AbsTutkCameraP2P returns null by default.
     */
    Executor getExecutor();
    void enableAudioNS(boolean enable, OperationDelegateCallBack callBack);
    void enableAudioAEC(boolean enable, OperationDelegateCallBack callBack);
    void enableAudioAGC(boolean enable, OperationDelegateCallBack callBack);

    /**
     * Links this camera through an NVR session. getLinkedToNvr reports the result and unLinkToNvr
     * undoes it.
     */
    void linkToNvr(String nvr_virtual_uuid, String nvr_initstr, int camera_connect_type, int session_id,
                   String nvr_password, String nvr_localkey,OperationDelegateCallBack result);

    boolean getLinkedToNvr();

    void unLinkToNvr();
}
