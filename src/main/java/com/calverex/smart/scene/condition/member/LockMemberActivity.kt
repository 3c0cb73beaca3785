/*
 * Lets the user pick a lock member as a scene condition. The device id and optional member index
 * arrive as extras and are handed to LockMemberViewModel. Its lockMemberList is shown through
 * LockMemberAdapter, and row taps go back to the view model. Tapping "next" saves the condition
 * under a name built from the device, sets RESULT_OK and closes.
 */
package com.calverex.smart.scene.condition.member

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.calverex.smart.scene.business.R
import com.calverex.smart.scene.business.util.DeviceUtil
import com.calverex.smart.scene.condition.databinding.LockMemberActivityBinding
import com.calverex.smart.widget.common.toolbar.bean.TextType
import com.calverex.smart.widget.common.toolbar.bean.ToolbarActionType
import com.calverex.smart.widget.common.toolbar.bean.ToolbarBean
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class LockMemberActivity : Hilt_LockMemberActivity() {

    private lateinit var binding: LockMemberActivityBinding
    private val viewModel: LockMemberViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LockMemberActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val deviceId = intent.extras?.getString(EXTRA_DEVICE_ID)
        // The extra falls back to -1 when the key is absent. memberIndex is null only when the
        // intent has no extras at all, and the same value is used for both loading and saving.
        val memberIndex = intent.extras?.getInt(EXTRA_LOCK_INDEX, -1)
        viewModel.deviceId = deviceId
        viewModel.loadLockCondition(memberIndex)
        binding.toolbar.setTitle(R.string.family_member)
            .addBackAction {
                finish()
            }
            .addRightAction(ToolbarBean(ToolbarActionType.Text, R.string.next, TextType.Bold) {
                val device = viewModel.deviceId?.let {
                    DeviceUtil.getDevice(it)
                }
                // If no device id was given or the lookup finds nothing, the name part is empty,
                // leaving just the label and the colon.
                val deviceName = getString(R.string.scene_family_member_go_home) + ":" + (device?.name ?: "")
                viewModel.saveLockCondition(deviceName, memberIndex)
                setResult(RESULT_OK)
                finish()
            })

        // Each tap sends only the tapped member's id, wrapped in a one-element list.
        val adapter = LockMemberAdapter {
            viewModel.updateLockMemberList(listOf(it))
        }
        binding.rvFamilyMember.adapter = adapter

        // Collection pauses while the activity is below STARTED.
        lifecycleScope.launchWhenStarted {
            viewModel.lockMemberList.collect {
                adapter.submitList(it)
            }
        }
    }

    companion object {
        private const val EXTRA_DEVICE_ID = "extra_device_id"
        private const val EXTRA_LOCK_INDEX = "extra_lock_index"

        fun launchLockMember(context: Context, deviceId: String? = null, index: Int? = null, resultLauncher: ActivityResultLauncher<Intent>? = null){
            val intent = Intent(context, LockMemberActivity::class.java).apply {
                putExtra(EXTRA_DEVICE_ID, deviceId)
                putExtra(EXTRA_LOCK_INDEX, index)
            }
            // The RESULT_OK set on "next" reaches the caller only on this launcher path, because
            // plain startActivity delivers no result.
            if (resultLauncher != null){
                resultLauncher.launch(intent)
            } else {
                context.startActivity(intent)
            }
        }
    }
}
