/*
 * Bottom-anchored dialog that pages from a device-not-found page to an optional help web page,
 * using a locked ViewPager inside the dialog. The help page is built only when the view model's
 * link mode maps to a non-empty old help URL. Tapping the device-state entry on the first page
 * moves the pager to the second page. The page listener then swaps the title and back arrow. The
 * web page's title arrives through the SDK event bus, which the fragment joins in onViewCreated
 * and leaves in onDestroyView. Window styling waits for onStart, when the dialog window exists.
 */
package com.calverex.smart.activator.search.result.ui.fragment

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.viewpager.widget.ViewPager
import com.calverex.smart.activator.search.result.R
import com.calverex.smart.activator.search.result.databinding.ActivatorFragmentBlueScanNotFindTipBinding
import com.calverex.smart.activator.search.result.ui.adapter.BlueScanNotFindTipPagerAdapter
import com.calverex.smart.activator.search.result.viewmodel.SearchActiveViewModel
import com.calverex.smart.activator.ui.kit.utils.fileprovider.ResetDataRepo
import com.calverex.smart.jsbridge.base.webview.WebViewFragment
import com.calverex.smart.jsbridge.event.WebTitleChangeEventModel
import com.calverex.smart.sdk.ThingSdk

/**
 * @description 未搜索到更多设备-对话框
 */
class BlueScanNotFindTipFragment : DialogFragment() {

    private lateinit var binding: ActivatorFragmentBlueScanNotFindTipBinding
    private lateinit var mAdapter: BlueScanNotFindTipPagerAdapter


    /**
     * Last title received through onEvent. It stays null until an event arrives, and setText(null)
     * then shows an empty title. It is read only when a page other than 0 becomes selected, so a
     * title arriving later appears only on the next selection.
     */
    private var resetH5Title: String? = null

    /**
     * Scoped to the host activity, so linkmode comes from the activity-wide instance rather than
     * one owned by this dialog.
     */
    private val activityViewModel: SearchActiveViewModel by activityViewModels()
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ActivatorFragmentBlueScanNotFindTipBinding.inflate(
            inflater, container, false
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ThingSdk.getEventBus().register(this)
        initView()
        initClick()
    }

    private fun initView() {
        val oldH5Url = ResetDataRepo.dataProvider().getOldH5Url(activityViewModel.linkmode)
        // This is null when the URL is null or empty, and then the adapter below gets the
        // device-not-found page alone.
        val fragment = getHelpUrlInFragment(oldH5Url, null)
        val deviceNotFoundFragment = DeviceNotFoundFragment()
        deviceNotFoundFragment.setOnDeviceStateClickListener {
            // Switches to index 1, the help web page when one was created.
            binding.viewpager.currentItem = 1
        }
        mAdapter = if (fragment == null) {
            BlueScanNotFindTipPagerAdapter(
                childFragmentManager,
                arrayOf(deviceNotFoundFragment)
            )
        } else {
            BlueScanNotFindTipPagerAdapter(
                childFragmentManager,
                arrayOf(deviceNotFoundFragment, fragment)
            )
        }
        binding.viewpager.adapter = mAdapter
        binding.viewpager.setLocked(true)
        binding.viewpager.addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener{
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            // Page 0 uses the fixed pairing string and hides the arrow with INVISIBLE, which keeps
            // its layout space so the title does not shift. Any other page shows the arrow and the
            // cached web title.
            override fun onPageSelected(position: Int) {
                if (position == 0){
                    binding.ivBack.visibility = View.INVISIBLE
                    binding.tvTitle.setText(R.string.thing_activator_pairing_more_device)
                }else{
                    binding.ivBack.visibility = View.VISIBLE
                    binding.tvTitle.setText(resetH5Title)
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
    }

    /**
     * Event-bus callback that only caches the title. It does not refresh tvTitle, and null events
     * are ignored.
     */
    fun onEvent(pageModel: WebTitleChangeEventModel?) {
        pageModel?.let { resetH5Title = it.title }
    }

    private fun initClick() {
        binding.tvCancel.setOnClickListener { dismiss() }
        // The arrow steps back one page and dismisses only on page 0. On page 0 the arrow is
        // invisible, so that branch is reached only if it is somehow clicked.
        binding.ivBack.setOnClickListener {
            if (binding.viewpager.currentItem == 0) {
                dismiss()
            } else {
                binding.viewpager.currentItem = binding.viewpager.currentItem - 1
            }
        }
        // System back dismisses the dialog from any page, unlike the arrow. Tying it to
        // viewLifecycleOwner removes it when this view is destroyed.
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                dismiss()
            }
        }
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, callback)
    }

    override fun onStart() {
        super.onStart()
        initWindow()
    }

    /**
     * The transparent window background lets only the root's drawable show. Full width with bottom
     * gravity makes the dialog sit as a bottom sheet.
     */
    private fun initWindow() {
        binding.root.setPadding(0, 0, 0, 0)
        binding.root.setBackgroundResource(R.drawable.bleconfig_bg_device_not_find)
        dialog?.window?.let {
            it.setBackgroundDrawableResource(R.color.transparent)
            it.setWindowAnimations(R.style.dialogBottomAnimation)
            it.attributes = it.attributes?.apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                gravity = Gravity.BOTTOM
            }
            it.statusBarColor = Color.TRANSPARENT
        }
    }

    /**
     * The only caller passes a null title, so only the URL and the disabled-toolbar flag vary. A
     * null or empty URL returns null instead of a fragment.
     */
    private fun getHelpUrlInFragment(url: String?, title: String?):WebViewFragment?{
        if (!TextUtils.isEmpty(url)) {
            val webViewFragment = WebViewFragment()
            val bundle = Bundle()
            bundle.putBoolean("Toolbar", false)
            bundle.putString("Uri", url)
            bundle.putString("Title", title)
            webViewFragment.arguments = bundle
            return webViewFragment
        }
        return null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the register call in onViewCreated, so events stop once the view is gone.
        ThingSdk.getEventBus().unregister(this)
    }
}
