/*
 * A ViewModel with an empty body that keeps no state.
 */
package com.ty.treeow.viewmodel

import androidx.lifecycle.ViewModel

class EmptyViewModel : ViewModel() {
}
