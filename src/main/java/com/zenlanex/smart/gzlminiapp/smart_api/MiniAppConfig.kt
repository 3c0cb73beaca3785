/*
 * Holds the host's twelve adapters in one immutable object, built through Builder and stored by
 * the companion's init as config. Code that reads config should first check isInit, as WrapperLog
 * and GZLMiniAppModuleApp do, because reading it earlier throws.
 */
package com.zenlanex.smart.gzlminiapp.smart_api

import com.zenlanex.smart.gzlminiapp.smart_api.adapter.IDeviceCoreAdapter
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.IDomainServiceAdapter
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.IEnvSettingAdapter
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.IEventLogReportAdapter
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.IMMKVAdapter
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.IMarketingBoothAdapter
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.INetworkAdapter
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.INetworkHighWayAdapter
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.IRouterAdapter
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.IThemeAdapter
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.IToolsAdapter
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.IUserAdapter

/**
 * The host's adapters that the mini-app container works through (GZLWrapper forwards to them).
 * The host builds one with Builder and hands it to GZLMiniAppSDK.init, which calls init.
 */
class MiniAppConfig private constructor(builder: Builder) {

    /**
     * Each !! runs in the private constructor, so build() throws NullPointerException at the first
     * unset adapter in this order, from deviceCoreAdapter down to userAdapter.
     */
    val deviceCoreAdapter: IDeviceCoreAdapter = builder.deviceCoreAdapter!!
    val domainServiceAdapter: IDomainServiceAdapter = builder.domainServiceAdapter!!
    val envSettingAdapter: IEnvSettingAdapter = builder.envSettingAdapter!!
    val eventLogReportAdapter: IEventLogReportAdapter = builder.eventLogReportAdapter!!
    val marketingBoothAdapter: IMarketingBoothAdapter = builder.marketingBoothAdapter!!
    val mmkvAdapter: IMMKVAdapter = builder.mmkvAdapter!!
    val networkAdapter: INetworkAdapter = builder.networkAdapter!!
    val networkHighWayAdapter: INetworkHighWayAdapter = builder.networkHighWayAdapter!!
    val routerAdapter: IRouterAdapter = builder.routerAdapter!!
    val themeAdapter: IThemeAdapter = builder.themeAdapter!!
    val toolsAdapter: IToolsAdapter = builder.toolsAdapter!!
    val userAdapter: IUserAdapter = builder.userAdapter!!

    /**
     * The companion keeps a single config that all callers in the process share.
     */
    companion object {
        /** Stays null (unset) until the host calls init. */
        lateinit var config: MiniAppConfig

        /**
         * A later call replaces the stored config. Code that already read the old config keeps it.
         */
        fun init(miniAppConfig: MiniAppConfig) {
            config = miniAppConfig
        }

        /**
         * Checks the lateinit field without reading it, so this check never throws. Reading config
         * while it returns false throws UninitializedPropertyAccessException.
         */
        fun isInit(): Boolean = this::config.isInitialized
    }

    /** Every adapter must be set: build() fails on a missing one. */
    class Builder {
        /**
         * These fields are internal so that the outer class's private constructor can read them;
         * code outside the module can only set them through the setters.
         */
        internal var deviceCoreAdapter: IDeviceCoreAdapter? = null
        internal var domainServiceAdapter: IDomainServiceAdapter? = null
        internal var envSettingAdapter: IEnvSettingAdapter? = null
        internal var eventLogReportAdapter: IEventLogReportAdapter? = null
        internal var marketingBoothAdapter: IMarketingBoothAdapter? = null
        internal var mmkvAdapter: IMMKVAdapter? = null
        internal var networkAdapter: INetworkAdapter? = null
        internal var networkHighWayAdapter: INetworkHighWayAdapter? = null
        internal var routerAdapter: IRouterAdapter? = null
        internal var themeAdapter: IThemeAdapter? = null
        internal var toolsAdapter: IToolsAdapter? = null
        internal var userAdapter: IUserAdapter? = null

        /**
         * Each setter returns this Builder through apply, so calls chain. Setting the same adapter
         * twice keeps the last one.
         */
        fun setDeviceCoreAdapter(adapter: IDeviceCoreAdapter) = apply { deviceCoreAdapter = adapter }
        fun setDomainServiceAdapter(adapter: IDomainServiceAdapter) = apply { domainServiceAdapter = adapter }
        fun setIEnvAdapter(adapter: IEnvSettingAdapter) = apply { envSettingAdapter = adapter }
        fun setEventLogReportAdapter(adapter: IEventLogReportAdapter) = apply { eventLogReportAdapter = adapter }
        fun setMarketingBoothAdapter(adapter: IMarketingBoothAdapter) = apply { marketingBoothAdapter = adapter }
        fun setMMKVAdapter(adapter: IMMKVAdapter) = apply { mmkvAdapter = adapter }
        fun setNetworkAdapter(adapter: INetworkAdapter) = apply { networkAdapter = adapter }
        fun setNetworkHighwayAdapter(adapter: INetworkHighWayAdapter) = apply { networkHighWayAdapter = adapter }
        fun setRouterAdapter(adapter: IRouterAdapter) = apply { routerAdapter = adapter }
        fun setThemeAdapter(adapter: IThemeAdapter) = apply { themeAdapter = adapter }
        fun setToolsAdapter(adapter: IToolsAdapter) = apply { toolsAdapter = adapter }
        fun setUserAdapter(adapter: IUserAdapter) = apply { userAdapter = adapter }

        /**
         * The Builder can be reused: a second build() returns a new config that holds the same
         * adapters.
         */
        fun build(): MiniAppConfig = MiniAppConfig(this)
    }
}
