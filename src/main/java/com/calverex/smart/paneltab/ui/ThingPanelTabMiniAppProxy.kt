/*
 * Hosts child fragments and exposes the mini-app container, navigation bar, background,
 * pull-refresh, debug and navigator contracts by forwarding each call to those children, so
 * callers can treat this tab as the mini-app page itself. Pull-down refresh and background calls
 * go to every child that implements the matching interface. Every other call, including the
 * queries, goes only to the first entry of childFragmentManager.fragments. The class keeps no
 * state of its own, so results depend only on which children are attached at call time. With no
 * children, commands do nothing and queries return false or null.
 */
package com.calverex.smart.paneltab.ui

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.zenlanex.smart.gzlminiapp.core.api.background.BackgroundProtocol
import com.zenlanex.smart.gzlminiapp.core.api.bean.GZLBoardItem
import com.zenlanex.smart.gzlminiapp.core.api.callback.IChannelCallback
import com.zenlanex.smart.gzlminiapp.core.api.container.IContainerView
import com.zenlanex.smart.gzlminiapp.core.api.debug.IDebugKitSpec
import com.zenlanex.smart.gzlminiapp.core.api.navigationbar.AnimPropObject
import com.zenlanex.smart.gzlminiapp.core.api.navigationbar.NavigationBarProtocol
import com.zenlanex.smart.gzlminiapp.core.api.navigationbar.VoidCallBack
import com.zenlanex.smart.gzlminiapp.core.api.navigator.INavigatorSpec
import com.zenlanex.smart.gzlminiapp.core.api.pullrefresh.IUniScrollManagerSpec

/**
 * Open so subclasses can attach the mini-app fragment as a child. A child that lacks one of the
 * interfaces is skipped by the matching call rather than failing with a cast error.
 */
open class ThingPanelTabMiniAppProxy : Fragment(), IUniScrollManagerSpec, IDebugKitSpec,
    NavigationBarProtocol, BackgroundProtocol, INavigatorSpec, IContainerView {

    /**
     * Visits children in the order the fragment manager lists them. With children [A, B] that both
     * implement IUniScrollManagerSpec, both receive the same miniAppId, and a child implementing
     * neither is passed over.
     */
    override fun startPullDownRefresh(miniAppId: String?) {
        for (fragment in childFragmentManager.fragments) {
            if (fragment is IUniScrollManagerSpec) {
                (fragment as? IUniScrollManagerSpec)?.startPullDownRefresh(miniAppId)
            }
        }
    }
    /**
     * Mirrors startPullDownRefresh, so every child that received the start through the broadcast
     * also receives the stop.
     */
    override fun stopPullDownRefresh(miniAppId: String?) {
        for (fragment in childFragmentManager.fragments) {
            if (fragment is IUniScrollManagerSpec) {
                (fragment as? IUniScrollManagerSpec)?.stopPullDownRefresh(miniAppId)
            }
        }
    }
    /**
     * Only the first child is asked. With children [A, B] where A is not an IUniScrollManagerSpec,
     * the answer is false even if B would match the id, because the safe cast yields null and the
     * elvis falls back to false.
     */
    override fun isCurrentMiniAppFragment(miniAppId: String?): Boolean =
        if (childFragmentManager.fragments.isEmpty()) false else {
            (childFragmentManager.fragments[0] as? IUniScrollManagerSpec)?.isCurrentMiniAppFragment(
                miniAppId
            ) ?: false
        }
    /**
     * Follows the same first-child rule as the single-id overload, with extraId forwarded
     * unchanged.
     */
    override fun isCurrentMiniAppFragment(miniAppId: String?, extraId: String?): Boolean =
        if (childFragmentManager.fragments.isEmpty()) false else {
            (childFragmentManager.fragments[0] as? IUniScrollManagerSpec)?.isCurrentMiniAppFragment(
                miniAppId,
                extraId
            ) ?: false
        }
    /**
     * Applies the colour string to every BackgroundProtocol child, not just the first, so all
     * attached pages get the same background.
     */
    override fun setBackgroundColor(backgroundColor: String?) {
        for (fragment in childFragmentManager.fragments) {
            if (fragment is BackgroundProtocol) {
                (fragment as? BackgroundProtocol)?.setBackgroundColor(backgroundColor)
            }
        }
    }
    /**
     * Broadcast like setBackgroundColor, with textStyle passed through unchecked.
     */
    override fun setBackgroundTextStyle(textStyle: String?) {
        for (fragment in childFragmentManager.fragments) {
            if (fragment is BackgroundProtocol) {
                (fragment as? BackgroundProtocol)?.setBackgroundTextStyle(textStyle)
            }
        }
    }
    /**
     * Returns null both when there are no children and when the first child is not an
     * IContainerView, so callers cannot tell those cases apart from a child that has no bundle.
     */
    override fun getCurrentBundle(): Bundle? =
        if (childFragmentManager.fragments.isEmpty()) null else {
            (childFragmentManager.fragments[0] as? IContainerView)?.getCurrentBundle()
        }
    /**
     * Follows the same null rules as getCurrentBundle.
     */
    override fun getCurrentPageId(): String? =
        if (childFragmentManager.fragments.isEmpty()) null else {
            (childFragmentManager.fragments[0] as? IContainerView)?.getCurrentPageId()
        }
    override fun hideCustomMiniAppPageLoading() {
    }
    /**
     * The isNotEmpty guard keeps fragments[0] from throwing IndexOutOfBoundsException when nothing
     * is attached, and each container, navigation bar, debug and navigator forward below relies on
     * the same guard.
     */
    override fun hideMenuButton() {
        if(childFragmentManager.fragments.isNotEmpty()){
            (childFragmentManager.fragments[0] as? IContainerView)?.hideMenuButton()
        }
    }
    override fun hideRedBot(key: String, onlyCurrent: Boolean) {
        if(childFragmentManager.fragments.isNotEmpty()){
            (childFragmentManager.fragments[0] as? IContainerView)?.hideRedBot(key, onlyCurrent)
        }
    }
    override fun hideStatusBar() {
        if(childFragmentManager.fragments.isNotEmpty()){
            (childFragmentManager.fragments[0] as? IContainerView)?.hideStatusBar()
        }
    }
    /**
     * The menus list is handed over as the same reference, and onlyCurrent is interpreted by the
     * child, not here.
     */
    override fun resetBordMenus(
        onlyCurrent: Boolean,
        menus: List<GZLBoardItem>
    ) {
        if(childFragmentManager.fragments.isNotEmpty()){
            (childFragmentManager.fragments[0] as? IContainerView)?.resetBordMenus(onlyCurrent, menus)
        }
    }
    override fun resetSystemMenus(
        onlyCurrent: Boolean,
        menus: List<GZLBoardItem>
    ) {
        if(childFragmentManager.fragments.isNotEmpty()){
            (childFragmentManager.fragments[0] as? IContainerView)?.resetSystemMenus(onlyCurrent, menus)
        }
    }
    override fun setMiniAppPageBackground(data: String?, isColor: Boolean) {

    }
    override fun showBoard() {
        if(childFragmentManager.fragments.isNotEmpty()){
            (childFragmentManager.fragments[0] as? IContainerView)?.showBoard()
        }
    }
    override fun showMenuButton() {
        if(childFragmentManager.fragments.isNotEmpty()){
            (childFragmentManager.fragments[0] as? IContainerView)?.showMenuButton()
        }
    }
    override fun showRedBot(key: String, onlyCurrent: Boolean) {
        if(childFragmentManager.fragments.isNotEmpty()){
            (childFragmentManager.fragments[0] as? IContainerView)?.showRedBot(key, onlyCurrent)
        }
    }
    override fun showStatusBar() {
        if(childFragmentManager.fragments.isNotEmpty()){
            (childFragmentManager.fragments[0] as? IContainerView)?.showStatusBar()
        }
    }

    /**
     * The script is forwarded only when the first child implements IDebugKitSpec, and otherwise it
     * is dropped without notice.
     */
    override fun evaluateScript(script: String?) {
        if(childFragmentManager.fragments.isNotEmpty()){
            (childFragmentManager.fragments[0] as? IDebugKitSpec)?.evaluateScript(script)
        }
    }
    /**
     * When there is no first child, or it is not a NavigationBarProtocol, this class does not
     * invoke callBack itself.
     */
    override fun hideHomeButton(callBack: VoidCallBack?) {
        if(childFragmentManager.fragments.isNotEmpty()){
            (childFragmentManager.fragments[0] as? NavigationBarProtocol)?.hideHomeButton(callBack)
        }
    }
    override fun hideNavigationBarLoading(callBack: VoidCallBack?) {
        if(childFragmentManager.fragments.isNotEmpty()){
            (childFragmentManager.fragments[0] as? NavigationBarProtocol)?.hideNavigationBarLoading(callBack)
        }
    }
    override fun setNavigationBarColor(frontColorIn: String?, backgroundColorIn: String?, animation: AnimPropObject?, callBack: VoidCallBack?) {
        if(childFragmentManager.fragments.isNotEmpty()){
            (childFragmentManager.fragments[0] as? NavigationBarProtocol)?.setNavigationBarColor(frontColorIn, backgroundColorIn, animation, callBack)
        }
    }
    /**
     * Both resultCallback and the Int callback are passed through untouched, so which one fires,
     * and with what number, is decided by the child.
     */
    override fun setNavigationBarColorAnim(frontColor: String?, backgroundColor: String?, animation: AnimPropObject?, resultCallback: VoidCallBack?, callBack: ((Int) -> Unit)?) {
        if(childFragmentManager.fragments.isNotEmpty()){
            (childFragmentManager.fragments[0] as? NavigationBarProtocol)?.setNavigationBarColorAnim(frontColor, backgroundColor
                , animation, resultCallback, callBack
            )
        }
    }
    override fun setNavigationBarTitle(title: String?, callBack: VoidCallBack?) {
        if(childFragmentManager.fragments.isNotEmpty()){
            (childFragmentManager.fragments[0] as? NavigationBarProtocol)?.setNavigationBarTitle(title, callBack)
        }
    }
    override fun showNavigationBarLoading(callback: VoidCallBack?) {
        if(childFragmentManager.fragments.isNotEmpty()){
            (childFragmentManager.fragments[0] as? NavigationBarProtocol)?.showNavigationBarLoading(callback)
        }
    }

    /**
     * Navigation requests reach only the first child, and a null delta is forwarded as is. If the
     * first child is not an INavigatorSpec, the callback receives nothing from this class.
     */
    override fun navigateBack(url: String?, delta: Int?, callback: IChannelCallback) {
        if(childFragmentManager.fragments.isNotEmpty()){
            (childFragmentManager.fragments[0] as? INavigatorSpec)?.navigateBack(url, delta, callback)
        }
    }

    override fun navigateTo(url: String?, type: String?, callback: IChannelCallback) {
        if(childFragmentManager.fragments.isNotEmpty()){
            (childFragmentManager.fragments[0] as? INavigatorSpec)?.navigateTo(url, type, callback)
        }
    }

    override fun reLaunch(url: String?, callback: IChannelCallback) {
        if(childFragmentManager.fragments.isNotEmpty()){
            (childFragmentManager.fragments[0] as? INavigatorSpec)?.reLaunch(url, callback)
        }
    }

    override fun redirectTo(url: String?, callback: IChannelCallback) {
        if(childFragmentManager.fragments.isNotEmpty()){
            (childFragmentManager.fragments[0] as? INavigatorSpec)?.redirectTo(url, callback)
        }
    }

    /**
     * Like the other navigator calls, switchTab is a one-hop forward with no fallback to later
     * children.
     */
    override fun switchTab(url: String?, callback: IChannelCallback) {
        if(childFragmentManager.fragments.isNotEmpty()){
            (childFragmentManager.fragments[0] as? INavigatorSpec)?.switchTab(url, callback)
        }
    }
}
