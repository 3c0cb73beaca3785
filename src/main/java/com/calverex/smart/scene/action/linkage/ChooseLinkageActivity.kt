package com.calverex.smart.scene.action.linkage

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import com.calverex.smart.scene.action.databinding.ChooseLinkageActivityBinding
import com.calverex.smart.scene.business.R
import com.calverex.smart.scene.model.constant.SceneType
import com.calverex.smart.widget.common.toolbar.bean.TextType
import com.calverex.smart.widget.common.toolbar.bean.ToolbarActionType
import com.calverex.smart.widget.common.toolbar.bean.ToolbarBean
import dagger.hilt.android.AndroidEntryPoint

/**
 * Picks the home's tap-to-run scenes to run, or automations to enable or disable, as actions of the
 * scene being edited (opened from the linkage kind list or a React Native panel, whose checked
 * actions come as JSON). "Next" adds the chosen ones to the scene and answers the panel.
 */
@AndroidEntryPoint
class ChooseLinkageActivity : Hilt_ChooseLinkageActivity() {

    private val viewModel: ChooseLinkageViewModel by viewModels()

    private lateinit var binding: ChooseLinkageActivityBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ChooseLinkageActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val sceneType = SceneType.values().firstOrNull {
            it.type == intent.getIntExtra(EXTRA_SCENE_TYPE, SceneType.SCENE_TYPE_MANUAL.type)
        } ?: SceneType.SCENE_TYPE_MANUAL

        binding.toolbar.setTitle(
            if (sceneType == SceneType.SCENE_TYPE_MANUAL) R.string.scene_choose_linkage_manual
            else R.string.scene_choose_linkage_automation
        ).addBackAction {
            onBackPressed()
        }.addRightAction(
            ToolbarBean(ToolbarActionType.Text, R.string.next, TextType.Bold) {
                viewModel.saveLinkageAction()
                setResult(Activity.RESULT_OK)
                finish()
            }
        )
        binding.tvEmpty.setText(R.string.scene_choose_linkage_empty)

        val adapter = ChooseLinkageAdapter { linkageId, checked, _ ->
            if (sceneType == SceneType.SCENE_TYPE_AUTOMATION && !checked) {
                // A newly chosen automation is enabled or disabled by the scene: ask which.
                AlertDialog.Builder(this)
                    .setItems(
                        arrayOf(getString(R.string.scene_excute_start), getString(R.string.scene_excute_stop))
                    ) { _, which -> viewModel.updateLinkageList(linkageId, which == 0) }
                    .show()
            } else {
                viewModel.updateLinkageList(linkageId)
            }
        }
        binding.rvChooseLinkage.adapter = adapter
        lifecycleScope.launchWhenStarted {
            viewModel.linkageList.collect {
                binding.rlEmpty.visibility = if (it.isEmpty()) View.VISIBLE else View.GONE
                adapter.submitList(it)
            }
        }
        viewModel.loadNormalList(sceneType, intent.getStringExtra(EXTRA_ACTION_LIST_JSON))
    }

    companion object {
        private const val EXTRA_SCENE_TYPE = "extra_scene_type"
        private const val EXTRA_ACTION_LIST_JSON = "extra_action_list_json"
        private const val EXTRA_IS_FROM_RN = "extra_is_from_rn"

        /**
         * Opens the chooser for the scenes ([SceneType.SCENE_TYPE_MANUAL]) or automations of the
         * current home; [actionListJson] is a panel's chosen actions (JSON array of scene actions).
         */
        fun launchChooseLinkage(
            context: Context,
            sceneType: SceneType,
            resultLauncher: ActivityResultLauncher<Intent>? = null,
            actionListJson: String? = null,
            isFromRn: Boolean = false
        ) {
            val intent = Intent(context, ChooseLinkageActivity::class.java)
            intent.putExtra(EXTRA_SCENE_TYPE, sceneType.type)
            intent.putExtra(EXTRA_ACTION_LIST_JSON, actionListJson)
            intent.putExtra(EXTRA_IS_FROM_RN, isFromRn)
            resultLauncher?.launch(intent) ?: context.startActivity(intent)
        }
    }
}
