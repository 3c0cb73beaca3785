/*
 * Reads the thingDuckBody.txt asset, Base64-decodes it, decrypts it with AES/CBC/PKCS5Padding and
 * returns the plaintext as a string in the platform default charset.
 */
package com.calverex.smart.android.thirdparty.duck

import android.content.Context
import android.util.Base64
import java.io.InputStream
import javax.crypto.Cipher
import javax.crypto.SecretKey
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class DuckTool {

    fun catchDuck(ctx: Context, duckEye: String, duckFood: String, duckSize: Long): String {
        val inputStream: InputStream = ctx.assets.open("thingDuckBody.txt")
        var beforeBytes = inputStream.readBytes()

        // The key bytes must be 16, 24 or 32 long and the IV bytes 16, or cipher.init throws.
        val duckKey: SecretKey = SecretKeySpec(duckEye.toByteArray(), "AES")
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        val ivspec = IvParameterSpec(duckFood.toByteArray())
        cipher.init(Cipher.DECRYPT_MODE, duckKey, ivspec)

        // The asset holds Base64 text, so it has to be decoded before doFinal.
        beforeBytes = Base64.decode(beforeBytes, Base64.DEFAULT)
        val afterBytes: ByteArray = cipher.doFinal(beforeBytes)
        return String(afterBytes)
    }
}
