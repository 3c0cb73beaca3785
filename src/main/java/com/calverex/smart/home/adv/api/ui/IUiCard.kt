/*
 * Describes one kind of home card: its type and style codes, a factory for its BaseViewController
 * given the action controller and an edit-mode flag, and an optional data source factory. Style
 * codes and type codes are separate Int sets whose values overlap, since STYLE_SMALL and WEATHER
 * are both 1, so an Int means nothing without the parameter or annotation it belongs to.
 */
package com.calverex.smart.home.adv.api.ui

import com.calverex.smart.home.adv.api.base.BaseViewController
import com.calverex.smart.home.adv.api.datasource.ICardDataSource

/**
 * 主页卡片的UI描述.
 *
 */
abstract interface IUiCard {
    /**
     * Returns a plain Int; nothing in this interface checks it against the type constants below.
     */
    abstract fun getCardType(): Int

    abstract fun getStyles(): Int

    /***
     * @param controller 用户交互通过
     * @param editMode 是否处于拖动编辑模式,如果是,需要实现不同的UI
     * @return 返回对应的ViewController.
     */
    abstract fun createController(
        controller: ICardActionController,
        editMode: Boolean
    ): BaseViewController

    /**
     * SOURCE retention drops the annotation at compile time, so it only marks which Int parameters
     * expect a style and enforces no value.
     */
    @Retention(AnnotationRetention.SOURCE)
    @Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FIELD, AnnotationTarget.FUNCTION)
    annotation class Style

    /**
     * Same retention and targets as Style, marking Int parameters that expect a card type, as in
     * getCardLayoutParam.
     */
    @Retention(AnnotationRetention.SOURCE)
    @Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FIELD, AnnotationTarget.FUNCTION)
    annotation class CardType
    /**
     * The nullable return lets a card kind provide no data source at all.
     */
    abstract fun createDataSource(): ICardDataSource?

    companion object {
        /***
         * 未知情况
         */
        const val STYLE_LOCAL = 99

        /***
         * 小卡片
         */
        const val STYLE_SMALL = 1

        /***
         * 中卡片
         */
        const val STYLE_MEDIUM = 2

        /**
         * 大卡片
         */
        const val STYLE_LARGE = 3

        /**
         * 超级卡片
         */
        const val STYLE_SUPER = 4

        /**
         * 天气
         */
        const val WEATHER = 1

        /**
         * 设备入口
         */
        const val DEVICES_ENTRY = 2

        /**
         * 房间入口
         */
        const val ROOMS_ENTRY = 3

        /**
         * 场景
         */
        const val SCENE = 4

        /**
         * 小程序
         */
        const val MINI_PROGRAM = 5

        /**
         * 房间。
         */
        const val ROOM = 6

        /**
         * 设备
         */
        const val DEVICE = 7

        /**
         * 群组
         */
        const val GROUP = 8

        /**
         * dp 的看板
         */
        const val DP_DASHBOARD = 9

        /**
         * AppGuide
         */
        const val APP_GUIDE = 93

        /**
         * 激活
         */
        const val ACTIVATION = 0x5E

        /**
         * 广告Bar
         */
        const val ADVERTISE_BANNER =  0x5F

        /**
         * Header
         */
        const val HEAD = 0x60

        /**
         * Progress
         */
        const val LOADING =  0x61

        /**
         * error
         */
        const val ERROR =  0x62

        /**
         * empty
         */
        const val EMPTY = 0x63

        /**
         * footer
         */
        const val FOOTER = 0x64

        /**
         * message
         */
        const val MESSAGE = 0x65

        /**
         * 空位
         */
        const val EMPTY_SPACE = 0x66

        /**
         * GHA 空间
         */
        const val GHA_SPACE = 0x67

        // Reads its argument only as a card type, never as a style. APP_GUIDE, ACTIVATION,
        // ADVERTISE_BANNER, HEAD, EMPTY_SPACE and GHA_SPACE all fall through to "unknown".
        fun getNameByType(type: Int): String {
            // Matches exact values, so a style passed by mistake is named as the type with the
            // same number: STYLE_LARGE (3) yields "rooms_entry".
            return when (type) {
                WEATHER -> "weather"
                DEVICES_ENTRY -> "devices_entry"
                ROOMS_ENTRY -> "rooms_entry"
                SCENE -> "scene"
                MINI_PROGRAM -> "mini_program"
                ROOM -> "room"
                DEVICE -> "device"
                GROUP -> "group"
                DP_DASHBOARD -> "dp_dashboard"
                // LOADING is 0x61, which is 97, so getNameByType(97) returns "loading".
                LOADING -> "loading"
                ERROR -> "error"
                EMPTY -> "empty"
                FOOTER -> "footer"
                MESSAGE -> "message"
                else -> "unknown"
            }
        }
    }
}
