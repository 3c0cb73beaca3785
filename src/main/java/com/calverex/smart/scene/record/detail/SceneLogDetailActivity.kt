/*
 * Shows the detail of one scene execution log, identified by an event id passed as an intent
 * extra. onCreate asks the view model to load that detail and builds an adapter whose clicks open
 * the exception detail screen. Results are collected into SceneLogDetailCollector, which either
 * shows them or calls emptyFinish.
 */
package com.calverex.smart.scene.record.detail

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.calverex.smart.scene.business.util.UIUtil
import com.calverex.smart.scene.record.databinding.SceneLogDetailActivityBinding
import com.calverex.smart.scene.record.exception.ExceptionDetailActivity
import com.calverex.smart.scene.record.list.SceneLogsViewModel
import com.calverex.stencil.utils.Api35E2EUtil
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class SceneLogDetailActivity : Hilt_SceneLogDetailActivity() {

    private lateinit var binding: SceneLogDetailActivityBinding

    private val viewModel: SceneLogsViewModel by viewModels()

    companion object {

        const val EXTRA_EVENT_ID = "extra_event_id"

        // The only input the activity reads is the eventId stored under EXTRA_EVENT_ID.
        fun launchLogDetail(context: Context, eventId: String) {
            val intent = Intent(context, SceneLogDetailActivity::class.java)
            intent.putExtra(EXTRA_EVENT_ID, eventId)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SceneLogDetailActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // 获取参数
        val eventId: String? = intent.getStringExtra(EXTRA_EVENT_ID)
        // eventId is null if the activity was started without the extra, and it is passed on
        // unchanged.
        viewModel.getSceneLogDetail(eventId)

        // A clicked item is forwarded with the same eventId, and this screen then closes.
        val logDetailAdapter = SceneLogDetailAdapter {
            ExceptionDetailActivity.launchExceptionDetailActivity(this, it, eventId)
            finish()
        }


        // Collection is suspended while the lifecycle is below STARTED.
        lifecycleScope.launchWhenStarted {
            viewModel.executeLogDetailList.collect(SceneLogDetailCollector(this@SceneLogDetailActivity, logDetailAdapter))
        }

    }

    override fun isDefaultScreenOrientation(): Boolean {
        // Only on API 26 is the orientation reset to unspecified and the default orientation
        // declined.
        if (Build.VERSION.SDK_INT == 26) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
            return false
        }
        return true
    }

    override fun initSystemBarColor() {
        // The bars are made transparent only when edge-to-edge is not forced.
        if (!Api35E2EUtil.forceEdge2Edge(application)) {
            UIUtil.transparentSystemBar(this)
        }
    }

    /**
     * Called by the collector when loading fails or returns no entries.
     */
    fun emptyFinish() {
        val msg = getString(com.calverex.smart.scene.business.R.string.thing_scene_log_not_found);
        UIUtil.showToast(this, msg)
        finish()
    }
}
