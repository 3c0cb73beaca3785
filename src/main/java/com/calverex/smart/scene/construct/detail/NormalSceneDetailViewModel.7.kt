package com.calverex.smart.scene.construct.detail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alibaba.fastjson.JSON
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.MicroContext
import com.calverex.smart.scene.business.R
import com.calverex.smart.scene.business.extensions.isLocalAction
import com.calverex.smart.scene.business.extensions.isManual
import com.calverex.smart.scene.business.extensions.filterZigbeeActions
import com.calverex.smart.scene.business.extensions.isComplexScene
import com.calverex.smart.scene.business.extensions.isZigbeeLocal
import com.calverex.smart.scene.business.util.DeviceUtil
import com.calverex.smart.scene.business.util.RelationUtil
import com.calverex.smart.scene.core.domain.DeleteSceneParam
import com.calverex.smart.scene.core.domain.edit.SaveEditSceneUseCase
import com.calverex.smart.scene.core.domain.home.LoadSimpleSceneUseCase
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.constant.createSceneType.ValidateSceneActionEnum
import com.calverex.smart.scene.model.result.Result
import com.calverex.smart.scene.model.result.data
import com.calverex.smart.scene.model.result.succeeded
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

open class NormalSceneDetailViewModel(
  val saveEditSceneUseCase: SaveEditSceneUseCase,
  val loadSimpleSceneUseCase: LoadSimpleSceneUseCase
) : ViewModel() {

  // 场景删除结果
  private val _deleteResult = MutableStateFlow<Result<Boolean>>(Result.NoData())

  protected fun deleteSceneToCloud(isNeedTianYanEvent: Boolean = false) {
    viewModelScope.launch {
      _sceneDetail.value?.let { scene ->
        val sceneId = scene.id ?: return@launch
        deleteSceneUseCase.invoke(DeleteSceneParam(RelationUtil.relationId, sceneId)).collect { result ->
          _deleteResult.emit(result)
        }
      }
    }
  }

  open fun deleteScene() {
    viewModelScope.launch {
      _sceneDetail.value?.let { deleteScene ->
        if (!deleteScene.isLocalLinkage && deleteScene.conditions.isManual()) {
          val legalZigbeeLocalAction = deleteScene.filterZigbeeActions.filter { it.isLocalAction() }
          if (legalZigbeeLocalAction.isNotEmpty()) {
            try {
              // 本地联动中存在离线的 Zigbee 子设备时，不允许删除
              legalZigbeeLocalAction.forEach {
                val deviceBean = DeviceUtil.getDevice(it.entityId)
                if (deviceBean != null && deviceBean.isZigBeeSubDev
                  && !deviceBean.meshId.isNullOrEmpty()
                  && it.isLocalAction()
                  && !deviceBean.isOnline
                ) {
                  _deleteResult.emit(
                    Result.Error(
                      Exception(
                        MicroContext.getApplication().resources.getString(R.string.scene_zigbee_offline)
                      )
                    )
                  )
                  // An offline Zigbee sub-device ends the coroutine here, so neither the validator
                  // nor the cloud delete runs.
                  return@launch
                }
              }
            } catch (e: Exception) {
              // 检查失败时继续进行本地场景校验
            }
            val result = validator.run(
              null,
              deleteScene.name,
              ValidateSceneActionEnum.ACTION_DELETE_SCENE,
              null,
              legalZigbeeLocalAction
            )
            solveValidateResult(result)
          } else {
            // No local Zigbee actions means nothing to validate, so delete from the cloud
            // directly.
            deleteSceneToCloud()
          }
        } else {
          deleteSceneToCloud()
        }
      }
    }
  }

  open fun saveSceneToCloud() {
    viewModelScope.launch {
      _sceneDetail.value?.let { newNormalScene ->
        L.i(
          "EditScene",
          "saveSceneToCloud, hash: " + Integer.toHexString(System.identityHashCode(newNormalScene)) +
            ", data: " + JSON.toJSONString(newNormalScene)
        )
        // A scene without an id has no stored copy to compare, so gid/sid are never cleared for
        // it.
        val scene = if (newNormalScene.id == null) {
          null
        } else {
          loadSimpleSceneUseCase(Pair(RelationUtil.relationId, newNormalScene.id)).data
        }
        // 原场景为 Zigbee 本地场景，而修改后不再是合法的 Zigbee 本地场景时，需要清除 gid/sid
        val needCleanGidSid = if (scene == null) {
          false
        } else {
          val isLegalZigbeeLocalScene = if (!newNormalScene.isComplexScene()) {
            val actions = newNormalScene.actions
            // Legal only if every action is a Zigbee action, e.g. 3 actions with 2 Zigbee gives 2
            // != 3, so not legal; null actions are never legal.
            actions != null && newNormalScene.filterZigbeeActions.size == actions.size
          } else {
            false
          }
          // True only when the stored scene was Zigbee local and the edited one no longer
          // qualifies; complex scenes never qualify.
          scene.isZigbeeLocal() && !isLegalZigbeeLocalScene
        }
        val result = saveEditSceneUseCase(Triple(needCleanGidSid, RelationUtil.relationId, newNormalScene))
        if (result.succeeded) {
          L.d(
            "EditScene",
            "saveSceneToCloud suc, roomIds:" + result.data?.roomIds +
              ", oriConditions: " + JSON.toJSONString(newNormalScene.conditions)
          )
        }
        // Emitted whether the save succeeded or failed.
        _saveResult.emit(result)
      }
    }
  }

  open fun saveScene() {
    viewModelScope.launch {
      _sceneDetail.value?.let { newNormalScene ->
        L.i(
          "EditScene",
          "saveScene, newNormalScene hash: " + Integer.toHexString(System.identityHashCode(newNormalScene))
        )
        // A null or empty id means the scene was never saved, so it takes the create path.
        if (newNormalScene.id.isNullOrEmpty()) {
          saveSceneOnCreate(newNormalScene)
        } else {
          saveSceneOnEdit(newNormalScene)
        }
      }
    }
  }
}
