package com.calverex.smart.home.adv.api.event

/**
 * 给主页发送事件以刷新卡片
 */
class HomeOnlyCardRefreshEvent(val delaytime: Long = 1200L)
