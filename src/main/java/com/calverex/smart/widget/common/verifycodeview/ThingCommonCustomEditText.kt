/*
 * Hooks delete presses coming from the keyboard. onCreateInputConnection wraps the view's normal
 * connection in an inner class. That class calls setRandomBackgroundColor on each DEL key-down it
 * sends. It also turns a one-character backward delete into a DEL key pair, so that path reaches
 * the hook too.
 */
package com.calverex.smart.widget.common.verifycodeview

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.view.inputmethod.InputConnectionWrapper
import com.calverex.smart.widget.ThingEditText

class ThingCommonCustomEditText : ThingEditText {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
            context,
            attrs,
            defStyleAttr
    )

    override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection? {
        return ZanyInputConnection(super.onCreateInputConnection(outAttrs), true)
    }

    // No-op hook, called whenever the delete key is pressed
    fun setRandomBackgroundColor() {
    }

    private inner class ZanyInputConnection(target: InputConnection?, mutable: Boolean) :
            InputConnectionWrapper(target, mutable) {
        override fun sendKeyEvent(event: KeyEvent): Boolean {
            // Only the down half of a press fires the hook, so one press (down then up) calls it
            // once. The event is still forwarded either way.
            if (event.action == KeyEvent.ACTION_DOWN) {
                if (event.keyCode == KeyEvent.KEYCODE_DEL) {
                    setRandomBackgroundColor()
                }
            }
            return super.sendKeyEvent(event)
        }

        override fun deleteSurroundingText(beforeLength: Int, afterLength: Int): Boolean {
            var flag: Boolean
            // For example, deleteSurroundingText(1, 0) becomes a DEL down/up pair through
            // sendKeyEvent above. Calls like (2, 0) or (1, 1) go to the wrapped connection
            // untouched.
            return if (beforeLength == 1 && afterLength == 0) {
                // With &&, the up event is sent only if the down event returned true; otherwise
                // the result is false.
                flag = (sendKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
                        && sendKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL)))
                flag
            } else {
                flag = super.deleteSurroundingText(beforeLength, afterLength)
                flag
            }
        }
    }
}
