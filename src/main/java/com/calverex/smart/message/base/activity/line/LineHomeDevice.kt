/*
 * Builds one tab per home, each holding a LineDeviceListFragment, and gathers the device ids
 * ticked on every tab into a single set. The presenter first returns the homes through
 * getFamilyHomeIds, which builds the pager. Save hands the set to the presenter, and its
 * savePushDeviceSuccess ends the page with RESULT_OK.
 */
package com.calverex.smart.message.base.activity.line

import android.app.Activity
import android.os.Bundle
import com.calverex.smart.home.sdk.bean.HomeBean
import com.calverex.smart.message.R
import com.calverex.smart.message.base.adapter.line.LineDeviceViewPagerAdapter
import com.calverex.smart.message.base.presenter.line.LineFamilyDevicePresenter
import com.calverex.smart.message.base.view.ILineFamilyDeviceView
import com.calverex.smart.message.databinding.ActivityLineHomeDeviceBinding
import com.calverex.stencil.base.activity.BaseActivity

/**
 * Picks, one home a tab, the devices to push to LINE; save adds the picked ones and returns
 * RESULT_OK to the LINE device list.
 */
class LineHomeDevice : BaseActivity(), ILineFamilyDeviceView,
    LineDeviceListFragment.OnLineDeviceSelectedListener {

    private lateinit var binding: ActivityLineHomeDeviceBinding
    private lateinit var presenter: LineFamilyDevicePresenter
    private val adapter by lazy { LineDeviceViewPagerAdapter(supportFragmentManager) }
    /**
     * One set is shared by all tabs: an id ticked twice counts once, and order follows the order
     * of ticking, so save sends a list in that order.
     */
    private val selected = LinkedHashSet<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLineHomeDeviceBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Registered before the pager exists, so each list fragment the adapter attaches later
        // sends its ticks and unticks to this activity.
        supportFragmentManager.addFragmentOnAttachListener { _, fragment ->
            (fragment as? LineDeviceListFragment)?.setLineDeviceSelectedListener(this)
        }
        initToolbar()
        title = getString(R.string.thing_line_notify_devices_management)
        setDisplayHomeAsUpEnabled()
        // The lambda reads presenter only when save is tapped, so it is fine that presenter is
        // assigned on the next line.
        setDisplayRightRedSave { presenter.savePushDeviceIds(selected.toList()) }
        presenter = LineFamilyDevicePresenter(this, this)
        presenter.getFamilyDataInfo()
    }

    /**
     * The pager gets its adapter only once the homes arrive. The tab strip is bound after that, so
     * it reads the tabs of the filled pager.
     */
    override fun getFamilyHomeIds(homeBeans: MutableList<HomeBean>) {
        adapter.setData(homeBeans)
        binding.vpLineDeviceViewpager.adapter = adapter
        binding.pagerSlidingTab.setViewPager(binding.vpLineDeviceViewpager)
    }

    override fun savePushDeviceSuccess() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun onDeviceSelected(devId: String) {
        selected.add(devId)
    }

    override fun onDeviceRemove(devId: String) {
        selected.remove(devId)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the presenter after the activity's own teardown.
        presenter.onDestroy()
    }

    override fun getPageName(): String = "LineHomeDevice"
}
