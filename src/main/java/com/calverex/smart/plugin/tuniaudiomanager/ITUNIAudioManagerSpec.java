/*
 * Declares the audio operations a plugin host can call: creating a context, playing, seeking,
 * pausing, resuming, stopping and destroying players identified by a context id, reading a file's
 * duration, and emitting progress events. Every method except timeUpdate takes a success and a
 * fail callback receiving a ThingPluginResult instead of returning a value.
 */
package com.calverex.smart.plugin.tuniaudiomanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tuniaudiomanager.bean.AudioFileParams;
import com.calverex.smart.plugin.tuniaudiomanager.bean.AudioFileResponse;
import com.calverex.smart.plugin.tuniaudiomanager.bean.InnerAudioBean;
import com.calverex.smart.plugin.tuniaudiomanager.bean.InnerAudioContextBean;
import com.calverex.smart.plugin.tuniaudiomanager.bean.InnerAudioSeekBean;
import com.calverex.smart.plugin.tuniaudiomanager.bean.TimeUpdateResponse;

public interface ITUNIAudioManagerSpec {
    void createInnerAudioContext(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * The bean carries the context id the player is stored under plus the source and playback
     * settings; playing again with the same id replaces the earlier player.
     */
    void play(InnerAudioBean innerAudioBean, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * The seek position is in seconds, since the implementation multiplies it by 1000 to get
     * milliseconds.
     */
    void seek(InnerAudioSeekBean innerAudioSeekBean, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    void stop(InnerAudioContextBean innerAudioContext, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    void destroy(InnerAudioContextBean innerAudioContext, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Same contract as destroy: release the player for the id and stop its progress events.
     */
    void destroyPlayer(InnerAudioContextBean innerAudioContextBean, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    void pause(InnerAudioContextBean innerAudioContext, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    void resume(InnerAudioContextBean innerAudioContext, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Unlike the other calls, success here carries a payload, the duration result.
     */
    void getAudioFileDuration(AudioFileParams params, ITUNIChannelCallback<ThingPluginResult<AudioFileResponse>> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Sends the playback time update event
     */
    void timeUpdate(TimeUpdateResponse response);

    /**
     * Registering for progress only acknowledges; the events themselves arrive through timeUpdate.
     */
    void onTimeUpdate(InnerAudioContextBean innerAudioContext, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);
}
