/*
 * Returns a new ActivatorViewModel whatever class is requested, so callers must request that
 * class.
 */
package com.calverex.smart.activator.activation.ui.state

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ActivatorModelFactory : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = ActivatorViewModel() as T
}
