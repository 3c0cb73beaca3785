package com.calverex.smart.homepage.block

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.calverex.smart.homepage.api.BaseLogicBlock

/**
 * A logic block whose runs produce a value that observers receive (on the main thread, while their
 * owner is started).
 */
abstract class ObservableBaseLogicBlock<T>(
    lifecycleOwner: LifecycleOwner,
    blockName: String
) : BaseLogicBlock(lifecycleOwner, blockName) {

    private val data = MutableLiveData<T>()

    fun observe(owner: LifecycleOwner, observer: Observer<T>) {
        data.observe(owner, observer)
    }

    protected fun dispatchDataChange(value: T) {
        data.postValue(value)
    }
}
