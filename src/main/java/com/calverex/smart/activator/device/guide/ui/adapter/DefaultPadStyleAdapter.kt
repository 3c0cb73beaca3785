package com.calverex.smart.activator.device.guide.ui.adapter

/** The guide pages' tablet layout: the web container's default (content centred at a phone's width). */
class DefaultPadStyleAdapter : com.calverex.smart.jsbridge.utils.DefaultPadStyleAdapter()
