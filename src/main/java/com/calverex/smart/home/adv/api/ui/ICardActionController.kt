/*
 * Callbacks through which a card's views report user actions to the page that hosts the cards:
 * clicks, long presses, deletion, style and name editing, gesture resizing, navigation and
 * refresh. Cards are identified either by HomeCardData or by list position, as in getCardDataAt
 * and tempDeleteCardAt.
 */
package com.calverex.smart.home.adv.api.ui

import android.view.View
import android.view.ViewGroup
import com.calverex.smart.home.adv.api.service.ViewController

/**
 * Card的管理器,涵盖了用户所有能操作的交互逻辑
 *
 */
abstract interface ICardActionController {
    /**
     * View, controller and data may each be null, so an implementation must check them before use.
     */
    abstract fun onLongPressed(
        view: View?,
        viewController: ViewController?,
        data: HomeCardData?
    )

    /**
     * 添加新卡片
     *
     */
    abstract fun addCard()

    /**
     * 点击
     */
    abstract fun onClicked(data: HomeCardData?)

    /**
     * 删除某个卡片
     */
    abstract fun deleteCard(data: HomeCardData?)

    /**
     * 跳转编辑卡片页面
     */
    abstract fun editCardStyle(data: HomeCardData?)

    /**
     * 新增/编辑 名称
     */
    abstract fun updateName(name: String?)

    /**
     * 手势操作卡片变化
     */
    abstract fun editHome(index: Int, distance: Int)

    /**
     * @param data 当前的卡片
     * 是否可以放大
     */
    abstract fun canEnlarge(data: HomeCardData): Boolean

    /**
     * @param data 当前的卡片
     * 是否可以缩小
     */
    abstract fun canReduce(data: HomeCardData): Boolean

    /**
     * 暂时删除,适用于全局操作
     */
    abstract fun tempDeleteCardAt(position: Int)

    /**
     * 根据index 获取cardData
     */
    abstract fun getCardDataAt(position: Int): HomeCardData

    /**
     * Both annotations have SOURCE retention, so any Int compiles here; the expected arguments are
     * a style such as STYLE_MEDIUM (2) and a type such as DEVICE (7).
     */
    abstract fun getCardLayoutParam(
        @IUiCard.Style cardStyle: Int,
        @IUiCard.CardType cardType: Int
    ): ViewGroup.LayoutParams

    abstract fun refreshCache()

    /**
     * 仅仅刷新卡片
     */
    abstract fun refresh()

    /**
     * 管理场景
     */
    abstract fun manageScene(id: String)

    /**
     *  打开全部设备页面
     */
    abstract fun entryAllDevicePage()

    /**
     * 打开全部房间页面
     */
    abstract fun entryAllRoomPage()

    /**
     * 显示无效卡片等对话框
     *
     * @param v
     * @param cardData
     */
    abstract fun invaildCardDialog(v: View?, cardData: HomeCardData?)

    /**
     * roomId is a non-null Long, unlike the nullable HomeCardData arguments elsewhere in this
     * interface.
     */
    abstract fun gotoRoomPage(roomId: Long, scrollToDevice: Boolean)

    /**
     * 触发loading态Card切换
     */
    abstract fun switchToLoadingState()
}
