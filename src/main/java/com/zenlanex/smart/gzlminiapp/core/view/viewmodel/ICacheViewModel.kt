package com.zenlanex.smart.gzlminiapp.core.view.viewmodel

import android.os.Bundle

/**
 * A view model whose state a cached mini app keeps in a bundle and restores when it reopens.
 */
interface ICacheViewModel {
    fun saveToBundle(pageType: String? = null): Bundle

    fun restore(bundle: Bundle?)
}
