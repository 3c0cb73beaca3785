package com.calverex.smart.uibizcomponents.profilePicture.bean;

import java.util.List;

/**
 * The user's medals as the cloud gives them: how many in all, and the achievements (their icons).
 */
public class MedalInfoBean {
    private int allCount;
    private List<AchievementInfo> achievementInfoList;

    public int getAllCount() {
        return allCount;
    }

    public void setAllCount(int allCount) {
        this.allCount = allCount;
    }

    public List<AchievementInfo> getAchievementInfoList() {
        return achievementInfoList;
    }

    public void setAchievementInfoList(List<AchievementInfo> achievementInfoList) {
        this.achievementInfoList = achievementInfoList;
    }

    /** One achievement: its icon address. */
    public static class AchievementInfo {
        private String icon;

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }
    }
}
