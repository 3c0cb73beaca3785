/*
 * An empty ViewModel that holds no state and exposes no methods.
 */
package com.ty.treeow.viewmodel

import androidx.lifecycle.ViewModel

class SearchZbGateWayViewModel : ViewModel() {
}
