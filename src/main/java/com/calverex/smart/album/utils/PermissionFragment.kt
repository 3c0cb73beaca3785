package com.calverex.smart.album.utils

import android.content.Intent
import androidx.fragment.app.Fragment

/**
 * A fragment without a view that asks the system for a result (such as the consent to delete media)
 * and hands it to its callback.
 */
class PermissionFragment : Fragment() {
    private var callBack: ((requestCode: Int, resultCode: Int) -> Unit)? = null

    fun setCallBack(callBack: (requestCode: Int, resultCode: Int) -> Unit) {
        this.callBack = callBack
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        callBack?.invoke(requestCode, resultCode)
    }
}
