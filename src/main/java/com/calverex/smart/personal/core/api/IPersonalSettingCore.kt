package com.calverex.smart.personal.core.api

/**
 * The personal centre's settings core.
 */
interface IPersonalSettingCore
