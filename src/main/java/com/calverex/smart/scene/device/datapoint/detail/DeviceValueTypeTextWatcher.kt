/*
 * Keeps the value box's text within its maximum width by shrinking the font as the text changes.
 * It also clears text that is only a "." or "+".
 */
package com.calverex.smart.scene.device.datapoint.detail

import android.text.Editable
import android.text.TextPaint
import android.text.TextWatcher
import android.util.TypedValue
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.scene.device.databinding.DeviceValueTypeFragmentBinding

private const val TAG = "DeviceValueTypeFragment"

/**
 * @Description: 监听数值输入框，按可用宽度调整字号
 */
internal class DeviceValueTypeTextWatcher(
    private val binding: DeviceValueTypeFragmentBinding,
    private val fragment: DeviceValueTypeFragment,
) :
    TextWatcher {
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

    }

    /**
     * The watcher does not use the start, before or count arguments to size the font; it always
     * re-measures the whole text.
     */
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        L.d(TAG, "onTextChanged, s: $s, start: $start, before: $before, count: $count")
        //获取tvDeviceValue的最大文本宽度
        val maxWidth = binding.tvDeviceValue.maxWidth
        val padding = binding.tvDeviceValue.totalPaddingStart + binding.tvDeviceValue.totalPaddingEnd
        // Available width is the view's maxWidth less its total start and end padding.
        val maxTextWidth = maxWidth - padding
        // 计算文本的宽度
        var textSize =
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                40F,
                fragment.resources.displayMetrics
            );
        // The measuring is done on a copy of the box's paint, so the view's own paint only changes
        // through the setTextSize call below.
        val textPaint = TextPaint(binding.tvDeviceValue.paint)
        textPaint.textSize = textSize
        // 如果文本宽度超过了最大宽度，就逐步减小字号
        while (textPaint.measureText(s.toString()) > maxTextWidth) {
            textPaint.textSize = --textSize
        }
        L.d(TAG, "onTextChanged, finalTextSize: $textSize")
        binding.tvDeviceValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
    }

    override fun afterTextChanged(s: Editable) {
        // A lone "." or "+" is not a number, so it is cleared before a keyboard hide can try to
        // parse it.
        if (s.length == 1 && (s[0] == '.' || s[0] == '+')) {
            binding.tvDeviceValue.setText("")
        }
        L.d(TAG, "afterTextChanged, finalText: $s")
    }
}
