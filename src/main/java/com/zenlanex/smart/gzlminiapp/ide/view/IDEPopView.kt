package com.zenlanex.smart.gzlminiapp.ide.view

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.TextView

/**
 * The IDE debug badge: "IDE" on green while connected, on grey otherwise. It remembers the last
 * place it was laid out at, so a new activity shows it there again.
 */
class IDEPopView(context: Context) : TextView(context) {

    init {
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
        setPadding(24, 12, 24, 12)
        updateStatus(MQTTConnectStatus.unconected)
    }

    fun updateStatus(status: MQTTConnectStatus) {
        post {
            val connected = status == MQTTConnectStatus.connected
            text = if (connected) "IDE" else "IDE ×"
            setBackgroundColor(if (connected) Color.parseColor("#2E7D32") else Color.parseColor("#757575"))
        }
    }

    fun setLayout(l: Int, t: Int, r: Int, b: Int) {
        savedPosition = intArrayOf(l, t, r, b)
        layout(l, t, r, b)
    }

    fun restorePosition(): Boolean {
        val pos = savedPosition ?: return false
        layout(pos[0], pos[1], pos[2], pos[3])
        return true
    }

    companion object {
        private var savedPosition: IntArray? = null
    }
}
