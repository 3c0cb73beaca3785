package com.calverex.smart.scene.list.plug.api.home

import com.calverex.smart.scene.list.plug.api.home.protocol.ISceneDropDownContainer
import com.calverex.smart.scene.list.plug.api.home.protocol.ISceneTabContainer
import com.calverex.smart.scene.list.plug.api.home.protocol.ISceneTabEmptyContainer
import com.calverex.smart.scene.list.plug.api.home.protocol.ISceneToolBarContainer
import com.calverex.smart.scene.list.plug.api.servicehook.PlugSceneResponse

/**
 * Every getter has a default returning PlugSceneResponse(false), so an implementation overrides
 * only the home containers it supplies. The toolbar, tab, empty-tab and dropdown containers are
 * each requested independently.
 */
interface IPlugSceneHomeApi {

    /**
     * 首页 Toolbar 业务 UI
     *
     * @return PlugSceneResponse<ISceneToolBarContainer>
     */
    val sceneToolBarContainer: PlugSceneResponse<ISceneToolBarContainer>
        get() = PlugSceneResponse(false)


    /**
     * 首页 Tab 业务 UI
     *
     * @return PlugSceneResponse<ISceneTabContainer>
     */
    val sceneTabContainer: PlugSceneResponse<ISceneTabContainer>
        get() = PlugSceneResponse(false)

    /**
     * 首页 Tab Empty 业务 UI
     *
     * @return PlugSceneResponse<ISceneTabEmptyContainer>
     */
    val sceneTabEmptyContainer: PlugSceneResponse<ISceneTabEmptyContainer>
        get() = PlugSceneResponse(false)

    /**
     * 首页 Dropdown 业务 UI
     *
     * @return PlugSceneResponse<ISceneDropDownContainer>
     */
    val sceneDropDownContainer: PlugSceneResponse<ISceneDropDownContainer>
        get() = PlugSceneResponse(false)
}
