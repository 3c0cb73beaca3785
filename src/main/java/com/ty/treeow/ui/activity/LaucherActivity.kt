package com.ty.treeow.ui.activity

import android.content.Intent
import com.alibaba.fastjson.JSON
import com.calverex.smart.bizbundle.initializer.BizBundleInitializer
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.ty.treeow.base.BaseActivity
import com.ty.treeow.databinding.ActivityLaucherBinding
import com.ty.treeow.model.AdResulModel
import com.ty.treeow.ui.activity.user.LoginActivity
import com.ty.treeow.ui.view.AdPlayListener
import com.ty.treeow.utlis.Api
import com.ty.treeow.utlis.OKHttpUtils
import com.ty.treeow.viewmodel.EmptyViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * The launcher: plays the ads of the vendor's API with a countdown, then opens the main screen when
 * a user is logged in and the login screen otherwise. Skip ends the ads at once; without ads the
 * next screen opens as soon as the list has come back.
 */
class LaucherActivity : BaseActivity<EmptyViewModel, ActivityLaucherBinding>(ActivityLaucherBinding::inflate) {

    private var left = false

    override fun initViewModel(): EmptyViewModel {
        return ViewModelProvider(this)[EmptyViewModel::class.java]
    }

    override fun initView() {
        val params = HashMap<String, Any>()
        params["pageNum"] = 1
        params["pageSize"] = 10
        OKHttpUtils.build().postOkHttpByJson(Api.API_AD, JSON.toJSONString(params))
            .setCallback(object : OKHttpUtils.OkHttpCallback {
                override fun onError(e: Exception?) {
                    next()
                }

                override fun onResponse(result: String?) {
                    val rows = try {
                        JSON.parseObject(result, AdResulModel::class.java)?.rows
                    } catch (e: RuntimeException) {
                        null
                    }
                    if (rows.isNullOrEmpty()) next() else rootBinding.adview.setData(rows)
                }
            })
    }

    override fun initListener() {
        rootBinding.tvIgnore.setOnClickListener { next() }
        rootBinding.adview.setListener(object : AdPlayListener {
            override fun onFinish() {
                next()
            }

            override fun curAdTime(time: Int) {
                rootBinding.tvTime.text = "${time}s"
            }
        })
    }

    private fun next() {
        if (left || isFinishing) return
        left = true
        rootBinding.adview.releasePlayer()
        val signedIn = ThingHomeSdk.getUserInstance().isLogin
        // an account still signed in from before: the bundles hear of it as after a sign-in
        if (signedIn) BizBundleInitializer.onLogin()
        startActivity(Intent(this, if (signedIn) MainActivity::class.java else LoginActivity::class.java))
        finish()
    }
}
