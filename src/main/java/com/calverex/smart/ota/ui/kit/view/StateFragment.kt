/*
 * Fragment that holds a nullable Boolean state and logs every read and write of it; retainInstance
 * keeps the same instance across its activity's configuration changes.
 */
package com.calverex.smart.ota.ui.kit.view

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.calverex.smart.android.common.utils.L

class StateFragment : Fragment() {

    companion object {
        private const val TAG = "firmware_ota_StateFragment"
        private const val IS_SHOW_BOTTOM_DIALOG = "IS_SHOW_BOTTOM_DIALOG"
        /**
         * Stores the flag only in the arguments bundle, under the IS_SHOW_BOTTOM_DIALOG key.
         */
        fun newInstance(state: Boolean): StateFragment {
            val fragment = StateFragment()
            val args = Bundle()
            args.putBoolean(IS_SHOW_BOTTOM_DIALOG, state)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        retainInstance = true
        L.i(TAG, "onCreate savedInstanceState:${savedInstanceState}  state:${state}")
        // savedInstanceState is null on first creation, so this logs null in that case.
        L.i(TAG, "onCreate getState:${savedInstanceState?.getBoolean(IS_SHOW_BOTTOM_DIALOG)}")
    }

    var state: Boolean? = null
        get() {
            L.i(TAG, "getState state:${field}")
            return field
        }
        set(value) {
            field = value
            L.i(TAG, "setState state:${field}")
        }
}
