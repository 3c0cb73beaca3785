/*
 * Holds one panel id per outdoor page in public string fields, each readable directly or through a
 * getter that returns it unchanged. A field that is never assigned stays null, so callers of any
 * getter must handle null.
 */
package com.calverex.smart.outdoor.data.api.bean;

/**
 * The panels (ui ids) that an outdoor device's pages open, by page, as the JSON
 * "outdoors_panel_uiids" gives them.
 */
public class PanelUIId {
    public String examination;
    public String recordReplay;
    public String battery;
    public String recordList;
    public String deviceInfoDetail;
    /**
     * The six audio_ fields keep underscores in their names and their getters repeat them, so
     * getaudio_eq reads audio_eq.
     */
    public String audio_ambient;
    public String audio_eq;
    public String audio_rgb;
    public String audio_find;
    public String audio_setting;
    public String audio_reset;
    public String loseMode;
    public String notificationPush;
    public String commonPositioning;

    public String getexamination() {
        return examination;
    }

    public String getrecordReplay() {
        return recordReplay;
    }

    public String getbattery() {
        return battery;
    }

    public String getrecordList() {
        return recordList;
    }

    public String getdeviceInfoDetail() {
        return deviceInfoDetail;
    }

    public String getaudio_ambient() {
        return audio_ambient;
    }

    public String getaudio_eq() {
        return audio_eq;
    }

    public String getaudio_rgb() {
        return audio_rgb;
    }

    public String getaudio_find() {
        return audio_find;
    }

    public String getaudio_setting() {
        return audio_setting;
    }

    public String getaudio_reset() {
        return audio_reset;
    }

    public String getloseMode() {
        return loseMode;
    }

    public String getnotificationPush() {
        return notificationPush;
    }

    /**
     * Unlike the other getters, this one capitalizes the field name after get.
     */
    public String getCommonPositioning() {
        return commonPositioning;
    }

    /**
     * Lists eight of the fourteen fields; the audio_ fields never appear in the output.
     */
    @Override
    public String toString() {
        return "PanelUIId{examination=" + examination + ", recordReplay=" + recordReplay + ", battery=" + battery
                + ", recordList=" + recordList + ", deviceInfoDetail=" + deviceInfoDetail + ", loseMode=" + loseMode
                + ", notificationPush=" + notificationPush + ", commonPositioning=" + commonPositioning + "}";
    }
}
