/*
 * Encrypts crash payloads with AES/CBC/PKCS5Padding. encryptObject serialises to JSON with
 * fastjson and encryptString encodes UTF-8, and both hand the bytes to encrypt, which gets its key
 * from generateKey. The key is cached in globalKey, so CrashReportInit.appId must be set before
 * the first call.
 */
package com.calverex.smart.crashcaught.report.util

import android.content.Context
import com.alibaba.fastjson.JSON
import com.calverex.smart.crashcaught.report.CrashReportInit
import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Key bytes reused by every later encrypt call in the process; null until the first successful
 * derivation.
 */
private var globalKey: ByteArray? = null

fun encryptObject(context: Context, data: Any) : ByteArray {
    val json = JSON.toJSONString(data)
    val dataString = json.toByteArray(charset("UTF-8"))
    return encrypt(context, dataString)
}

fun encryptString(context: Context, data: String) : ByteArray {
    val dataString = data.toByteArray(charset("UTF-8"))
    return encrypt(context, dataString)
}

fun encrypt(context: Context, data: ByteArray) : ByteArray {
    // An empty or null appId makes generateKey return null, so encryption ends in this
    // RuntimeException rather than returning bytes.
    val keyValue = generateKey(context) ?: throw java.lang.RuntimeException("generateKey error")
    // The 32 hex characters give a 32-byte key, so AES-256 is used, and the IV is the key's first
    // 16 bytes.
    val iv = keyValue.copyOfRange(0, 16)
    val key = SecretKeySpec(keyValue, "AES")
    val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
    val ivParameterSpec = IvParameterSpec(iv)
    cipher.init(Cipher.ENCRYPT_MODE, key, ivParameterSpec)
    return cipher.doFinal(data)
}

// Key bytes are the hex MD5 of app id + version name + salt; cached after the first call.
private fun generateKey(context: Context) : ByteArray? {
    if (CrashReportInit.appId.isNullOrEmpty()) {
        return null
    }
    if (globalKey != null) {
        return globalKey
    }
    return try {
        val originKey = "${CrashReportInit.appId}${getVersionName(context)}" + "YOUR_KEY_SALT"
        val md = MessageDigest.getInstance("MD5")
        val bytes = md.digest(originKey.toByteArray(charset("UTF-8")))
        val hexString = StringBuilder()
        for (b in bytes) {
            // Masking turns a signed byte into 0..255; e.g. 0x0A gives "a", padded below to "0a",
            // so every byte yields two characters.
            val hex = Integer.toHexString(0xff and b.toInt())
            if (hex.length < 2) {
                hexString.append('0')
            }
            hexString.append(hex)
        }
        globalKey = hexString.toString().toByteArray(charset("UTF-8"))
        globalKey
    } catch (ex: NoSuchAlgorithmException) {
        null
    }
}
