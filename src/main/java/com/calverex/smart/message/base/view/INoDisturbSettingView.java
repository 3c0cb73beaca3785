package com.calverex.smart.message.base.view;

import java.util.Set;

/**
 * The page that adds or edits one do-not-disturb schedule.
 */
public interface INoDisturbSettingView {

    void saveAlarmSuccess();

    void showLoading(boolean show);

    void setRepeateTime(String option);

    void setSelectedDevice(Set<String> deviceSelected);
}
