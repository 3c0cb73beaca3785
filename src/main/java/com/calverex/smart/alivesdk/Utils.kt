/*
 * Prepares the alg_models directory under the app's files dir and returns its path. The bundled
 * alg_models.zip asset is extracted there when the directory is missing or when the version stored
 * in secure preferences differs from the one BridgeNative reports. The native version is then
 * stored.
 */
package com.calverex.smart.alivesdk

import android.content.Context
import com.calverex.smart.android.sec.storage.ThingSecuritySharePreference
import com.calverex.utilscore.logger.ThingLogUtil
import java.io.File

class Utils {

    companion object{

        @JvmStatic
        private val TAG = "Utils"

        fun PrepareAlgModelPath(ctx: Context): String {

            var modelPath = ctx.filesDir.absolutePath
            modelPath += "/alg_models"

            var dir = File(modelPath)

            val share = ThingSecuritySharePreference(ctx, "alg_model_version")
            val version_key = "alg_version"

            val alg_verison = BridgeNative.get_alg_version()

            val local_verison = share.getStringValue(version_key, "0.0.0")

            // True when the stored and native versions match, so extraction below runs only on a
            // mismatch or a missing directory.
            val needUpgradeAlgModels = local_verison.equals(alg_verison)
            ThingLogUtil.d(TAG, "PrepareAlgModelPath: algorithm version: $alg_verison, previous version: $local_verison")
            if (!dir.exists() || !needUpgradeAlgModels) {
                if (dir.exists()) {
                    dir.deleteRecursively()
                }

                Decompress.unzipFromAssets(ctx, "alg_models.zip", modelPath)
            }

            share.putStringValue(version_key, BridgeNative.get_alg_version())

            return modelPath
        }

        /**
         * A missing path or a plain file is left untouched.
         */
        fun clearDir(dir: File) {
            if (dir.isDirectory && dir.exists()) {
                dir.deleteRecursively()
            }
        }
    }

}
