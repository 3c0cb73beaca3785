/*
 * Turns a server type and service status into the tip shown in this text view. NONE hides it.
 * BOUGHT shows a colored sentence ending in a tappable phrase that runs the caller's charge
 * callback. NOT_PURCHASED, EXPIRED and USED_UP show a fixed message picked by getServiceText on a
 * tinted background. Any other status leaves the view as it was.
 */
package com.calverex.smart.message.base.activity.remind.view

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.calverex.smart.message.R
import com.calverex.smart.message.base.activity.remind.usecase.ServerStatus
import com.calverex.smart.message.base.activity.remind.usecase.ServerType

class ServiceTipTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    /**
     * charge is invoked only from the BOUGHT branch, when the highlighted phrase is tapped.
     */
    fun setServiceTip(serverType: ServerType, status: ServerStatus, charge: () -> Unit) {
        when (status) {
            ServerStatus.NONE -> {
                visibility = View.GONE
            }
            ServerStatus.BOUGHT -> {
                visibility = View.VISIBLE
                val tipText = context.getString(R.string.thing_check_balance_tip)
                val heightLightText = context.getString(R.string.thing_check_balance)
                val text = tipText + heightLightText
                // endIndex is where the highlighted phrase starts, equal to tipText.length; for
                // example, a tip of 10 chars and a phrase of 4 give a text of 14 and endIndex 10,
                // so ranges 0..10 and 10..14.
                val endIndex = text.length - heightLightText.length
                var spanStyle = SpannableStringBuilder(text)
                spanStyle.setSpan(
                        ForegroundColorSpan(
                                ContextCompat.getColor(
                                        context,
                                        R.color.thing_theme_color_b1_n3
                                )
                        ),
                        0,
                        endIndex,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                )
                spanStyle.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        charge()
                    }

                    // Overriding without calling super skips the default link color and underline,
                    // so the phrase takes its color from the ForegroundColorSpan added next.
                    override fun updateDrawState(ds: TextPaint) {
                        ds.isUnderlineText = false
                    }

                }, endIndex, text.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                spanStyle.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.thing_theme_color_m4)), endIndex, text.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                // A ClickableSpan only receives taps when the text view has a LinkMovementMethod.
                movementMethod = LinkMovementMethod.getInstance()
                setText(spanStyle)
                setBackgroundColor(ContextCompat.getColor(context, R.color.thing_theme_color_m4_alpha_10))
                // A transparent highlight removes the colored box the link method would otherwise
                // draw while the phrase is pressed.
                highlightColor = resources.getColor(android.R.color.transparent)
            }
            // This branch only sets text and colors; visibility and movement method keep whatever
            // earlier calls left.
            ServerStatus.NOT_PURCHASED, ServerStatus.EXPIRED, ServerStatus.USED_UP -> {
            setText(getServiceText(serverType, status))
            setBackgroundColor(ContextCompat.getColor(context, R.color.thing_theme_color_m1_alpha_10))
                setTextColor(ContextCompat.getColor(context, R.color.thing_theme_color_m1))
            }
            else -> {

            }
        }
    }

    /**
     * Maps each of the three problem statuses to a phone or SMS string; any other type or status
     * leaves ret at its empty starting value.
     */
    private fun getServiceText(serverType: ServerType, serverStatus: ServerStatus): String {
        var ret = ""
        when (serverStatus) {
            ServerStatus.NOT_PURCHASED -> {
                when (serverType) {
                    ServerType.PHONE -> ret =
                        context.getString(R.string.thing_phone_notice_not_purchased)
                    ServerType.SMS -> ret =
                        context.getString(R.string.thing_sms_notice_not_purchased)
                    else -> {

                    }
                }
            }

            ServerStatus.EXPIRED -> {
                when (serverType) {
                    ServerType.PHONE -> ret =
                        context.getString(R.string.thing_phone_notice_has_expired)
                    ServerType.SMS -> ret = context.getString(R.string.thing_sms_notice_has_expired)
                    else -> {
                    }
                }

            }

            ServerStatus.USED_UP -> {
                when (serverType) {
                    ServerType.PHONE -> ret =
                        context.getString(R.string.thing_phone_notice_has_used_up)
                    ServerType.SMS -> ret =
                        context.getString(R.string.thing_sms_notice_has_used_up)
                    else -> {
                    }
                }

            }
            else -> {

            }
        }

        return ret
    }

}
