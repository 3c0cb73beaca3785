/*
 * The multi-view panel's model: BaseModel's behaviour under IMultiModel, with nothing added.
 */
package com.calverex.smart.ipc.camera.multi.model;

import com.calverex.smart.ipc.camera.multi.contract.IMultiModel;
import com.calverex.smart.ipc.panel.api.base.basemvp.BaseModel;

public class MultiPanelModel extends BaseModel implements IMultiModel {
}
