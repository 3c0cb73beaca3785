/*
 * A ViewModel that keeps no state and exposes no LiveData.
 */
package com.ty.treeow.viewmodel

import androidx.lifecycle.ViewModel

class GetCodeViewModel : ViewModel() {

    fun checkUserExist(account: String) {
    }
}
