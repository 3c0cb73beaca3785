package com.zenlanex.smart.gzlminiapp.core.more

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * State of the granted-information page: info mode (true, only shows the scopes) or manage mode
 * (false, a tap on a scope offers to revoke it).
 */
class GZLMoreAuthInfoDetailVM : ViewModel() {

    private val infoMode = MutableLiveData<Boolean>()

    fun isInfoMode(): MutableLiveData<Boolean> = infoMode
}
