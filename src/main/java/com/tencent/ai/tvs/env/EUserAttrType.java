package com.tencent.ai.tvs.env;

/**
 * The preset pages of the user centre that TVSWebController.toPresetURL opens.
 */
public enum EUserAttrType {
    HOMEPAGE,
    CPOPERATION,
    INFOSETTING,
    AGREEMENT,
    PRIVACY,
    FEEDBACK,
    RECHARGE,
    AGREEMENT_V1,
    AUTH,
    QQ_MUSIC,
    IOT,
    TSKAUTHMGR,
    QQMUSIC_QRLOGIN,
    MUSIC_CTRL,
    MUSIC_CTRL_MUSICACCTEXPIRE
}
