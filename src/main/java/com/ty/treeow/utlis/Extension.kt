/*
 * Kotlin extension helpers for view visibility, text fields, the soft keyboard, formatting, MD5
 * hashing, the app version and network checks. At the end are plain top-level wrappers for some of
 * them. Each wrapper carries a JvmName so that it does not collide at the JVM level with the
 * extension it delegates to.
 */
package com.ty.treeow.utlis

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

/**
 * Trims before converting, so " ab " yields "ab" and input of only spaces yields "".
 */
val EditText.inputText get() = text.trim().toString()

//隐藏键盘
fun Activity.hideSoftInput() {
    (getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
        ?.let { imm -> currentFocus?.let { imm.hideSoftInputFromWindow(it.windowToken, 0) } }
}

/**
 * INVISIBLE keeps the view's layout space, unlike showVisible, which uses GONE.
 */
fun View.showINVisible(show: Boolean) {
    this.visibility = if (show) View.VISIBLE else View.INVISIBLE
}

fun View.showVisible(show: Boolean) {
    this.visibility = if (show) View.VISIBLE else View.GONE
}

/**
 * Formats with the default locale, so 3.14159f gives "3.14" but can use a comma as the separator,
 * and pos 0 gives no decimal point.
 */
fun Float.toStringF(pos: Int = 2): String {
    return String.format("%.${pos}f", this)
}

/**
 * Removes the last character, so "123" becomes "12"; empty text is left as it is.
 */
fun TextView.deleteBack() {
    val content = text
    if (content.isNotEmpty()) {
        text = content.subSequence(0, content.lastIndex);
    }
}

fun TextView.clear() {
    val content = text
    if (content.isNotEmpty()) {
        text = ""
    }
}

fun TextView.isEmpty() = TextUtils.isEmpty(text)

fun EditText.getContent() = this.text.toString()
operator fun EditText.plus(other: EditText) = this.inputText + other.inputText
operator fun EditText.plus(other: String) = this.inputText + other

fun Context.getAppVersion(): String {
    // Flags 0 requests only the basic package info, which is enough to read versionName.
    val packageInfo = packageManager.getPackageInfo(packageName, 0)
    return packageInfo.versionName
}


/**
 * "abc".modifyChar(1, 'x') gives "axc"; an index outside 0..length-1 throws.
 */
fun String.modifyChar(index: Int, newChar: Char): String {
    val myString = this.toCharArray()
    myString[index] = newChar
    return String(myString)
}
fun EditText.hideSoftInputFromWindow() {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
    if (imm != null) {
        imm.hideSoftInputFromWindow(
            windowToken,
            InputMethodManager.HIDE_NOT_ALWAYS
        ) //隐藏键盘
    }
}

fun String.getMd5Str(): String {
    var re_md5: String = ""
    try {
        // 计算字符串的MD5摘要
        val digest: MessageDigest = MessageDigest.getInstance("MD5")
        val bytes = this.toByteArray()
        digest.update(bytes)
        val b = digest.digest()
        // 字符串缓冲区
        val buf: StringBuffer = StringBuffer("")
        // 把数组每一字节换成16进制连成md5字符串
        var  i:Int = 0
        val len = b.size
        while(i<len){
            // Adding 256 maps a negative byte into 128..255, so -1 becomes 255, written "ff".
            // These values always take two hex digits, so they need no padding.
            if (b[i] < 0) {// 负数转正
                var temp = b[i].toInt()
                temp = 256 + temp
                buf.append(Integer.toHexString(temp))
            } else {
                // Bytes 0..15 would give a single digit, so a zero is prepended, e.g. 10 becomes
                // "0a". This keeps the result at 32 characters.
                if (b[i] < 16) {
                    buf.append("0")
                }
                buf.append(Integer.toHexString(b[i].toInt()))
            }
            i++
        }
        re_md5 = buf.toString()
    } catch (e: NoSuchAlgorithmException) {
    }
    // The result is empty only when the MD5 algorithm is unavailable.
    return re_md5
}

/**
 * The id is a dimension resource id, not a dp value; the size is rounded to whole pixels and any
 * non-zero size gives at least 1.
 */
fun Context.dp2px(id: Int): Int = resources.getDimensionPixelSize(id)

/**
 * Returns the built Toast, or null when msg is null; the caller is left to display it.
 */
fun Context.toast(msg: String?) = msg?.run { Toast.makeText(this@toast, msg, Toast.LENGTH_SHORT) }

fun Context.isNetworkAvailable(): Boolean {
    // 获取手机所有连接管理对象
    val connectivity =
        this.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    // 获取网络连接管理的对象
    @Suppress("DEPRECATION")
    val info: Array<NetworkInfo> = connectivity.allNetworkInfo

    // Returns true at the first network found in the CONNECTED state; an empty array falls through
    // to false.
    if (info.isNotEmpty()) {
        for (i in info.indices) {
            // 判断当前网络状态是否为连接状态
            if (info[i].state == NetworkInfo.State.CONNECTED) {
                return true;
            }
        }
    }
    return false;
}

/**
 * Trimmed text of a field, e.g. " 123 " gives "123"; also callable as getInputText(view).
 */
fun TextView.getInputText() = text.toString().trim()

/**
 * Without this name it would compile to the same signature, getInputText(TextView), as the
 * extension above.
 */
@JvmName("getInputTextOf")
fun getInputText(view: TextView) = view.getInputText()

@JvmName("clearOf")
fun clear(view: TextView) = view.clear()

@JvmName("getAppVersionOf")
fun getAppVersion(context: Context) = context.getAppVersion()

@JvmName("dp2pxOf")
fun dp2px(context: Context, id: Int) = context.dp2px(id)
