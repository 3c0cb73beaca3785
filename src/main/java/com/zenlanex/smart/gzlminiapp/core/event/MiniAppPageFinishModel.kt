package com.zenlanex.smart.gzlminiapp.core.event

/**
 * @Description:页面结束Msg
 **/
class MiniAppPageFinishModel(val miniAppId: String?, val deviceId: String?, val exceptActivityCode: Int?)
