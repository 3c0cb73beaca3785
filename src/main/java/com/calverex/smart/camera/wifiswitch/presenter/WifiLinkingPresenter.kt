/*
 * Each connectWifi drops any earlier request, draws a new IV and transaction id, encrypts the
 * password and sends the connect message through WifiMqttRequest. It turns the request's replies
 * into one onLinkResult call.
 */
package com.calverex.smart.camera.wifiswitch.presenter

import android.content.Context
import android.text.TextUtils
import com.calverex.smart.android.camera.sdk.ThingIPCSdk
import com.calverex.smart.android.mvp.presenter.BasePresenter
import com.calverex.smart.camera.wifiswitch.utils.WifiSwitchUtils
import com.calverex.smart.camera.wifiswitch.view.IWifiLinkingView
import java.security.MessageDigest
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Tells the camera to join a network ("wifiConnect"). The password travels encrypted: AES/CBC with
 * the MD5 of the device's local key and a fresh IV, both hex.
 */
class WifiLinkingPresenter(
    context: Context,
    private val mView: IWifiLinkingView,
    private val mDevId: String,
) : BasePresenter(context) {
    private var request: WifiMqttRequest? = null

    fun connectWifi(ssid: String, pwd: String) {
        // Ending the earlier request first keeps its late reply or timeout from reaching the view.
        request?.finish()
        val iv = ByteArray(16).also { SecureRandom().nextBytes(it) }
        val tId = WifiSwitchUtils.generateTId(mDevId, System.currentTimeMillis())
        request = WifiMqttRequest(mDevId) { reply ->
            val code = if (reply == null) -1 else WifiSwitchUtils.parseLoadConnectWifi(reply, mDevId)
            if (reply == null || code != -1) mView.onLinkResult(code)
            reply == null || code != -1
        }.also {
            it.send(WifiSwitchUtils.parseUpConnectWifi(mDevId, ssid, hex(encrypt(pwd, iv)), tId, hex(iv)))
        }
    }

    private fun encrypt(pwd: String, iv: ByteArray): ByteArray {
        val localKey = ThingIPCSdk.getHomeProxy()?.dataInstance?.getDeviceBean(mDevId)?.localKey
        val key = MessageDigest.getInstance("MD5")
            .digest((if (TextUtils.isEmpty(localKey)) mDevId else localKey!!).toByteArray())
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"), IvParameterSpec(iv))
        return cipher.doFinal(pwd.toByteArray())
    }

    /**
     * Example: a 5-byte password pads to one 16-byte block, so both it and the IV go out as 32 hex
     * digits.
     */
    private fun hex(bytes: ByteArray) = bytes.joinToString("") { "%02x".format(it) }

    override fun onDestroy() {
        request?.finish()
        super.onDestroy()
    }
}
