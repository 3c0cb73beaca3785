package com.calverex.smart.home.adv.api.bean

/**
 * The conditions a family's devices can be searched by.
 */
class SearchConditionBean
