/*
 * Lists access-point hotspots and lets the user connect to one or leave the flow. The first list
 * comes from the activity-scoped InputWifiHomeViewModel; the adapter's refresh callback rescans
 * and replaces it with getApPrefixMatchList results. Tapping a row starts a connection with an
 * empty password under a full-page loading view, and a successful connection quits with CONFIRM.
 * An empty rescan, a scan error, a type 3 row, or the back icon with no previous destination quits
 * with CANCEL. Every asynchronous callback first hides the loading view and then checks that the
 * fragment still has an activity.
 */
package com.calverex.smart.activator.input.wifi.fragment

import android.net.Network
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager

import com.calverex.smart.activator.core.kit.utils.logd
import com.calverex.smart.activator.core.kit.utils.loge
import com.calverex.smart.activator.core.kit.utils.logi
import com.calverex.smart.activator.input.wifi.ActivatorInputWifiManager
import com.calverex.smart.activator.input.wifi.R
import com.calverex.smart.activator.input.wifi.adapter.ApHotSpotListAdapter
import com.calverex.smart.activator.input.wifi.databinding.FragmentWifiFreqTypeListBinding
import com.calverex.smart.activator.input.wifi.inter.InputWifiClickTypeEnum
import com.calverex.smart.activator.input.wifi.viewmodel.InputWifiHomeViewModel
import com.calverex.smart.activator.ui.kit.utils.getApPrefixMatchList
import com.calverex.smart.android.common.connecthelper.WifiConnectHelper
import com.calverex.smart.android.common.scanhelper.WifiScanHelper
import com.calverex.smart.android.common.scanhelper.bean.WifiScanBean
import com.calverex.smart.android.common.utils.callback.INetWorkCallback
import com.calverex.smart.sdk.api.IThingDataCallback
import com.calverex.smart.uispecs.component.ProgressUtils
import com.calverex.smart.uispecs.component.toast.ThingToast

class ApHotSpotListFragment : Fragment() {
    /**
     * Set in onCreateView, so it can only be used from onViewCreated onward.
     */
    private lateinit var binding: FragmentWifiFreqTypeListBinding
    /**
     * Created in initRecyclerView; refreshWifiList relies on it being set, which holds because
     * only the adapter's refresh callback calls refreshWifiList.
     */
    private lateinit var mAdapter: ApHotSpotListAdapter

    /**
     * Scoped to the host activity, so this fragment reads the same instance, and the same Wi-Fi
     * list, as other fragments of that activity.
     */
    private val activityViewModel: InputWifiHomeViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentWifiFreqTypeListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val titleName = getString(R.string.choose_wifi_match_prefix_connect)
        "current titleName = $titleName".logi()
        binding.tvTitle.text = titleName

        binding.leftActionIcon.setOnClickListener {
            // The back icon pops the navigation stack when there is a previous destination.
            // Otherwise it finishes the activity and reports CANCEL.
            if (findNavController().previousBackStackEntry != null) {
                findNavController().popBackStack()
            } else {
                requireActivity().finish()
                ActivatorInputWifiManager.quit(requireActivity(), InputWifiClickTypeEnum.CANCEL)
            }
        }

        // Runs after binding is set, since initRecyclerView reads binding.recyclerview.
        initRecyclerView()
    }

    private fun initRecyclerView() {
        // The first lambda handles a row tap; the trailing lambda is the adapter's refresh
        // request, which starts a rescan.
        mAdapter = ApHotSpotListAdapter(requireContext(), {
            //type为3时直接退出
            if (it.type == 3) {
                ActivatorInputWifiManager.quit(requireActivity(), InputWifiClickTypeEnum.CANCEL)
                // Returning here skips the loading view and the connection attempt.
                return@ApHotSpotListAdapter
            }
            // The loading view stays up until one of the connection callbacks hides it.
            ProgressUtils.showLoadingViewFullPage(context)
            // The SSID is taken from the row's scanBean, which may be null, and the password is
            // passed as an empty string.
            WifiConnectHelper.getInstance().startConnectWifi(requireContext(), it.scanBean?.ssid, "", object : INetWorkCallback {
                override fun onAvailable(network: Network?) {
                    "startConnectWifi --- onAvailable".logi()
                    ProgressUtils.hideLoadingViewFullPage()
                    // The callback can arrive after the fragment is detached, when requireActivity
                    // would throw IllegalStateException, so it logs and stops.
                    if (null == activity) {
                        "onAvailable activity is NUll !!".loge()
                        return
                    }
                    // The flow ends with CONFIRM only once the network is reported available.
                    ActivatorInputWifiManager.quit(requireActivity(), InputWifiClickTypeEnum.CONFIRM)
                }

                override fun onUnavailable() {
                    ProgressUtils.hideLoadingViewFullPage()
                    "startConnectWifi --- onUnavailable".loge()
                    if (null == activity) return
                    // On failure the user stays on this list with a toast and can try another row.
                    ThingToast.show(context, getString(R.string.config_connect_fail_title))
                }

            })
        }) { refreshWifiList() }
        binding.recyclerview.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        binding.recyclerview.adapter = mAdapter
        // Shows whatever list the view model already holds; no scan runs until the adapter asks
        // for a refresh.
        mAdapter.setDataList(activityViewModel.getWifiList())
    }

    private fun refreshWifiList() {
        // Both scan callbacks hide this view again.
        ProgressUtils.showLoadingViewFullPage(context)
        // The type and flag arguments are passed straight to WifiScanHelper.
        WifiScanHelper.getInstance().startScanWithType(requireContext(), 5, true,
            object : IThingDataCallback<List<WifiScanBean?>?> {
                override fun onSuccess(wifiScanBeans: List<WifiScanBean?>?) {
                    "startScanWithType onSuccess result = $wifiScanBeans".logd()
                    ProgressUtils.hideLoadingViewFullPage()
                    // Stops when the fragment has no activity, since requireContext would throw
                    // after detachment.
                    if (null == activity) return
                    // Null entries are dropped before matching, and only the results
                    // getApPrefixMatchList keeps are shown.
                    val wifiList = getApPrefixMatchList(requireContext(), wifiScanBeans?.filterNotNull())
                    // A null or empty scan, or one with no matching hotspot, ends the flow instead
                    // of showing an empty list.
                    if (wifiScanBeans.isNullOrEmpty() || wifiList.isEmpty()) {
                        ActivatorInputWifiManager.quit(requireActivity(), InputWifiClickTypeEnum.CANCEL)
                        return
                    }
                    mAdapter.setDataList(wifiList)
                }

                override fun onError(errorCode: String, errorMsg: String) {
                    "startScanWithType onError ,errorCode = $errorCode, errorMsg:$errorMsg".loge()
                    ProgressUtils.hideLoadingViewFullPage()
                    if (null == activity) return
                    // A scan error also ends the flow with CANCEL rather than keeping the old
                    // list.
                    ActivatorInputWifiManager.quit(requireActivity(), InputWifiClickTypeEnum.CANCEL)
                }
            }
        )
    }
}
