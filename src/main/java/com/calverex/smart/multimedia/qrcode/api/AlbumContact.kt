/*
 * Wraps an ACTION_PICK intent as an activity result contract that takes an optional MIME type
 * filter and returns the picked item's URI.
 */
package com.calverex.smart.multimedia.qrcode.api

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.result.contract.ActivityResultContract

class AlbumContact : ActivityResultContract<String?, Uri?>() {

    override fun createIntent(context: Context, input: String?): Intent {
        return Intent(Intent.ACTION_PICK).apply {
            if (input != null) type = input
        }
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Uri? {
        // A cancelled pick or a missing result intent gives null, so callers get a URI only on
        // success.
        if (resultCode != Activity.RESULT_OK || intent == null) return null
        return intent.data
    }
}
