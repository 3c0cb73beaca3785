/*
 * Marks the multi-view panel's model in its MVP contract; it adds no members to IBaseModel.
 */
package com.calverex.smart.ipc.camera.multi.contract;

import com.calverex.smart.ipc.panel.api.base.basemvp.IBaseModel;

public interface IMultiModel extends IBaseModel {
}
