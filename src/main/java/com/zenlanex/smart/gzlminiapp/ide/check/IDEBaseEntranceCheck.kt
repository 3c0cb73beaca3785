package com.zenlanex.smart.gzlminiapp.ide.check

import com.zenlanex.smart.gzlminiapp.core.check.BaseEntranceCheck

/**
 * Base of the IDE debug checks. A hot reload (the IDE sent new code, the mini app restarts through
 * GZLMiniAppUtil.restartMiniApp, which marks its bundle "restartMiniApp") reuses the IDE session.
 */
abstract class IDEBaseEntranceCheck : BaseEntranceCheck() {

    fun isHotReload(builder: CheckBuilder?): Boolean =
        builder?.miniApp?.extraBundle?.getBoolean("restartMiniApp", false) == true
}
