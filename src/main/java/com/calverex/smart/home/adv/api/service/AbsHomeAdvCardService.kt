package com.calverex.smart.home.adv.api.service

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.api.service.MicroService
import com.calverex.smart.home.adv.api.bean.Option
import com.calverex.smart.home.adv.api.datasource.ICardDataSource
import com.calverex.smart.home.adv.api.ui.ICardActionController
import com.calverex.smart.home.adv.api.ui.IUiCard

/**
 * 介绍: 高级主页卡片服务类
 */
abstract class AbsHomeAdvCardService : MicroService(){

    /**
     * 根据卡片类型获取对应数据实体
     */
    abstract fun getDataSource(
        @IUiCard.CardType type: Int,
        style: Int
    ): ICardDataSource?

    /**
     * 根据卡片类型获取对应ViewController
     */
    abstract fun createViewController(
        @IUiCard.CardType type: Int,
        controller: ICardActionController,
         editMode: Boolean,
    ): ViewController?

    /**
     * 注册自定义卡片
     */
    abstract fun addUiCard(card: IUiCard)

    /**
     * 移除自定义卡片
     */
    abstract fun removeUiCard(card: IUiCard)

    /**
     * 展示 popupList
     */
    abstract fun showOptions(
        context: Context,
        recyclerView: RecyclerView,
        view: View,
        options: MutableList<out Option>,
        radius: Float,
    )

    /**
     * 当创建新的HomeFragment时调用。
     */
    abstract fun onHomeFragmentCreated(fragment: Fragment)
}
