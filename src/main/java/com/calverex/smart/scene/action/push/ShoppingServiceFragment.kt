/*
 * Shows a full-screen dialog that offers to buy either the phone-call or the SMS reminder service.
 * The push type is passed in through the fragment arguments. newInstance stores the type's string
 * value, and onViewCreated reads it back and chooses the background, the label and the launch
 * request code from it. Tapping the buy button creates one rtId, which is used for both the click
 * event and the tracking URL, so the two carry the same id. The purchase URL comes from
 * MessagePushViewModel, which is shared with the host activity.
 */
package com.calverex.smart.scene.action.push

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.calverex.smart.basic.wrapper.utils.RandomStringGenerator
import com.calverex.smart.scene.action.R
import com.calverex.smart.scene.action.databinding.ShoppingServiceFragmentBinding
import com.calverex.smart.scene.action.service.ActionAnalysisUtil
import com.calverex.smart.scene.business.util.AnalysisUtil
import com.calverex.smart.scene.business.util.RouterManager
import com.calverex.smart.scene.model.constant.PushType
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class ShoppingServiceFragment: Hilt_ShoppingServiceFragment() {

    /**
     * Because activityViewModels is used, the URL comes from the view model instance held by the
     * host activity, not from one created for this dialog.
     */
    private val viewModel: MessagePushViewModel by activityViewModels()

    private lateinit var binding: ShoppingServiceFragmentBinding

    /**
     * Gives the dialog the business module's FullDialog style instead of the default dialog theme.
     */
    override fun getTheme(): Int {
        return com.calverex.smart.scene.business.R.style.FullDialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ShoppingServiceFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only taps outside the dialog are blocked here. The dialog still closes through the close
        // icon or after a purchase tap.
        dialog?.setCanceledOnTouchOutside(false)
        // If the argument is missing, or getByValue returns null for it, the type falls back to
        // mobile. This lets a fragment created without newInstance still render.
        val pushType = PushType.getByValue(arguments?.getString(EXTRA_PUSH_TYPE)) ?: PushType.PUSH_TYPE_MOBILE
        ActionAnalysisUtil.exposeReminderService(pushType)
        binding.ivShoppingBg.setImageResource(if (pushType == PushType.PUSH_TYPE_MOBILE) {
            R.drawable.scene_bg_shopping_mobile
        } else {
            R.drawable.scene_bg_shopping_sms
        })
        binding.tvPushType.text = getString(if (pushType == PushType.PUSH_TYPE_MOBILE) {
            com.calverex.smart.scene.business.R.string.scene_phone_notice_service
        } else {
            com.calverex.smart.scene.business.R.string.scene_note_notice_service
        })
        binding.btnShopping.setOnClickListener {
            // The same rtId goes into the click event and into the tracking URL, so the logged
            // click can be matched to the page that opens.
            val rtId = RandomStringGenerator.generateRandomRtId()
            trackClickEvent(rtId, pushType)
            val originalUrl = viewModel.getPushUrl(pushType)
            val trackingUrl = AnalysisUtil.generatorTrackURL(originalUrl, rtId)
            // Request code 1 is used for mobile and 2 for SMS, so the caller can tell which
            // purchase returned a result.
            RouterManager.launchServiceShopping(requireActivity(), trackingUrl, if (pushType == PushType.PUSH_TYPE_MOBILE) EXTERNAL_MOBILE_SHOPPING_REQ_CODE else EXTERNAL_SMS_SHOPPING_REQ_CODE)
            ActionAnalysisUtil.buyReminderService(pushType)
            // The dialog closes right after the launch call and the buy event are sent.
            dismiss()
        }
        binding.ivShoppingClose.setOnClickListener {
            dismiss()
        }
        // The exposure event is sent each time the view is created, so recreating the fragment
        // logs it again.
        trackExposeEvent(pushType)
    }

    private fun trackClickEvent(rtId: String, pushType: PushType) {
        val param = HashMap<String, String>()
        param["container_type"] = "native"
        param["utm_source"] = "app"
        param["utm_medium"] = "scenes"
        param["utm_rtid"] = rtId
        param["category_code"] = pushType.toCategoryCode()
        val eventId = "thing_q7cods7wu8ik3u9s3xpqkb5cfuuvwx5r"
        AnalysisUtil.eventMap(eventId, param)
    }

    private fun trackExposeEvent(pushType: PushType) {
        val param = HashMap<String, String>()
        param["container_type"] = "native"
        param["utm_source"] = "app"
        param["utm_medium"] = "scenes"
        param["category_code"] = pushType.toCategoryCode()
        val eventId = "thing_88h4ybj5oe1nl1dx565n2ys35cv7cqun"
        AnalysisUtil.eventMap(eventId, param)
    }

    /**
     * Push types other than mobile and SMS get an empty category code, which is still sent as a
     * parameter.
     */
    private fun PushType.toCategoryCode() = when(this) {
        PushType.PUSH_TYPE_MOBILE -> "phone_notify_serve"
        PushType.PUSH_TYPE_SMS -> "sms_notification"
        else -> ""
    }

    companion object {
        private const val EXTRA_PUSH_TYPE = "extra_push_type"

        const val EXTERNAL_MOBILE_SHOPPING_REQ_CODE = 1
        const val EXTERNAL_SMS_SHOPPING_REQ_CODE = 2

        @JvmStatic
        fun newInstance(pushType: PushType): ShoppingServiceFragment {
            val args = Bundle()
            // Only the type's string value is stored. onViewCreated turns it back into a PushType
            // through getByValue.
            args.putString(EXTRA_PUSH_TYPE, pushType.type)
            val fragment = ShoppingServiceFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
