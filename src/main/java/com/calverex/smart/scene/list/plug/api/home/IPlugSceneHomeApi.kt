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
    fun getSceneToolBarContainer(): PlugSceneResponse<ISceneToolBarContainer> {
        return PlugSceneResponse(false)
    }


    /**
     * 首页 Tab 业务 UI
     *
     * @return PlugSceneResponse<ISceneTabContainer>
     */
    fun getSceneTabContainer(): PlugSceneResponse<ISceneTabContainer> {
        return PlugSceneResponse(false)
    }

    /**
     * 首页 Tab Empty 业务 UI
     *
     * @return PlugSceneResponse<ISceneTabEmptyContainer>
     */
    fun getSceneTabEmptyContainer(): PlugSceneResponse<ISceneTabEmptyContainer> {
        return PlugSceneResponse(false)
    }

    /**
     * 首页 Dropdown 业务 UI
     *
     * @return PlugSceneResponse<ISceneDropDownContainer>
     */
    fun getSceneDropDownContainer(): PlugSceneResponse<ISceneDropDownContainer> {
        return PlugSceneResponse(false)
    }
}
