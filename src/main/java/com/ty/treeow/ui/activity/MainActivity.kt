package com.ty.treeow.ui.activity

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.calverex.smart.api.MicroContext
import com.calverex.smart.api.start.PipeLineManager
import com.calverex.smart.homepage.trigger.api.AbsHomepageTriggerService
import com.ty.treeow.HomepageTriggerServiceImpl
import com.calverex.smart.commonbiz.api.family.AbsFamilyService
import com.calverex.smart.home.sdk.bean.HomeBean
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback
import com.ty.treeow.R
import com.ty.treeow.base.BaseActivity
import com.ty.treeow.databinding.ActivityMainviewBinding
import com.ty.treeow.ui.fragment.HomeFragment
import com.ty.treeow.ui.fragment.MeFragment
import com.ty.treeow.viewmodel.EmptyViewModel

/**
 * The main screen: the home and me tabs, each a fragment kept alive while the other shows. It is the
 * home page the bundles' home page triggers speak of.
 */
class MainActivity : BaseActivity<EmptyViewModel, ActivityMainviewBinding>(ActivityMainviewBinding::inflate) {

    override fun initViewModel(): EmptyViewModel {
        return ViewModelProvider(this)[EmptyViewModel::class.java]
    }

    private val trigger: HomepageTriggerServiceImpl?
        get() = MicroContext.findServiceByInterface<AbsHomepageTriggerService>(AbsHomepageTriggerService::class.java.name)
                as? HomepageTriggerServiceImpl

    override fun initView() {
        trigger?.attach(this)
        // the tab page starts the bundles' pipelines that wait for the home tabs
        PipeLineManager.startTabLauncherPipeLine()
        // then the current home's details from the cloud: the family service tells its observers, and the
        // Bluetooth bundle hands the home's devices to the watchers these pipelines registered (the health centre)
        MicroContext.findServiceByInterface<AbsFamilyService>(AbsFamilyService::class.java.name)
            ?.getHomeDetail(object : IThingHomeResultCallback {
                override fun onSuccess(bean: HomeBean?) {}

                override fun onError(errorCode: String?, errorMsg: String?) {}
            }, false)
        show(TAG_HOME)
    }

    override fun initListener() {
        rootBinding.homeMainpage.setOnClickListener { show(TAG_HOME) }
        rootBinding.homeMy.setOnClickListener { show(TAG_ME) }
    }

    private fun show(tag: String) {
        val fm = supportFragmentManager
        val tx = fm.beginTransaction()
        fm.fragments.forEach { if (it.tag != tag) tx.hide(it) }
        val f: Fragment? = fm.findFragmentByTag(tag)
        if (f == null) {
            tx.add(R.id.home_content, if (tag == TAG_HOME) HomeFragment() else MeFragment(), tag)
        } else {
            tx.show(f)
        }
        tx.commitNow()
        val homeShown = tag == TAG_HOME
        if (rootBinding.homeMainpage.isSelected != homeShown) trigger?.homeTabShown(this, homeShown)
        rootBinding.homeMainpage.isSelected = homeShown
        rootBinding.homeMy.isSelected = tag == TAG_ME
    }

    companion object {
        const val TAG_HOME = "home"
        const val TAG_ME = "me"
    }
}
