/*
 * Holds the pluggable collaborators of the device list (style, event delegates, card conversion,
 * filters, data sources, device APIs, state holder, controller and actions) in one object that
 * callers read through getters. Instances can only be made through the nested Builder, since the
 * constructor is private. Each Builder setter writes straight into the single config the builder
 * wraps and returns the builder, so calls can be chained in any order. getConfig hands back that
 * same instance. Nothing is validated or defaulted, so every collaborator that was never set reads
 * back as null and consumers must cope with that.
 */
package com.calverex.smart.device.list.api.bean;

import com.calverex.smart.device.list.api.IRelationManager;
import com.calverex.smart.device.list.api.data.IDataSourceResolver;
import com.calverex.smart.device.list.api.data.IDeviceApi;
import com.calverex.smart.device.list.api.data.IDeviceCoreProxy;
import com.calverex.smart.device.list.api.data.IDeviceFilter;
import com.calverex.smart.device.list.api.data.IDeviceListDataSourceProvider;
import com.calverex.smart.device.list.api.data.IDeviceRemoveApi;
import com.calverex.smart.device.list.api.data.IDpTranslatorManager;
import com.calverex.smart.device.list.api.data.IRoomDataProvider;
import com.calverex.smart.device.list.api.data.minor.IMinorDataRepositoryProvider;
import com.calverex.smart.device.list.api.data.property.IPropertyManager;
import com.calverex.smart.device.list.api.dp.ui.IDpControllerProvider;
import com.calverex.smart.device.list.api.ui.IDataToDeviceCardConvert;
import com.calverex.smart.device.list.api.ui.IDelegateProvider;
import com.calverex.smart.device.list.api.ui.IDeviceListController;
import com.calverex.smart.device.list.api.ui.IDeviceListRefreshAction;
import com.calverex.smart.device.list.api.ui.IDeviceListStateHolder;
import com.calverex.smart.device.list.api.ui.IDeviceListStyleProvider;
import com.calverex.smart.device.list.api.ui.IFamilyChangedAction;
import com.calverex.smart.device.list.api.ui.IHomeUIItemFilter;
import com.calverex.smart.device.list.api.ui.IRoomFilter;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;

/**
 * Customize the configuration
 */
public class DeviceListConfig {

    private IDeviceListStyleProvider mDeviceListStyleProvider;

    private IDelegateProvider mDelegateProvider;

    private IDataToDeviceCardConvert mConvertLogic;

    private IRoomFilter mRoomFilter;

    private IDeviceFilter<DeviceBean> mDeviceFilter;

    private IDeviceFilter<GroupBean> mGroupFilter;

    private IHomeUIItemFilter iHomeUIItemFilter;

    private IDataSourceResolver mDataSourceResolver;

    private IMinorDataRepositoryProvider mMinorDataRepositoryProvider;

    private IRoomDataProvider mMockRoomProvider;

    private IDeviceApi mDeviceApi;

    private IDeviceListDataSourceProvider mDeviceListDataSourceProvider;

    private IDpTranslatorManager mDpTranslatorManager;

    private IDeviceListStateHolder mDeviceListStateHolder;

    private IRelationManager mRelationManager;

    private IDeviceCoreProxy mDeviceCoreProxy;

    private IDeviceListRefreshAction mRefreshAction;

    private IDpControllerProvider mDpControllerProvider;

    private IPropertyManager mPropertyManager;

    private IDeviceListController mDeviceListController;

    private IFamilyChangedAction mFamilyChangedAction;

    private IDeviceRemoveApi mDeviceRemoveApi;

    /**
     * Private so that outside code gets a config only from Builder; a nested class may still call
     * it.
     */
    private DeviceListConfig() {
    }

    /**
     * This getter and the others below return the field as stored: null when the matching Builder
     * setter was never called or was given null.
     */
    public IDeviceListStyleProvider getDeviceListStyleProvider() {
        return mDeviceListStyleProvider;
    }

    public IDeviceApi getDeviceApi() {
        return mDeviceApi;
    }

    public IDataToDeviceCardConvert getConvertLogic() {
        return mConvertLogic;
    }

    public IDelegateProvider getDelegateProvider() {
        return mDelegateProvider;
    }

    public IRoomFilter getRoomFilter() {
        return mRoomFilter;
    }

    public IDeviceFilter<DeviceBean> getDeviceFilter() {
        return mDeviceFilter;
    }

    public IDeviceFilter<GroupBean> getGroupFilter() {
        return mGroupFilter;
    }

    /**
     * Backed by the field iHomeUIItemFilter, the one field without the m prefix, which
     * setHomeUIItemFilter writes.
     */
    public IHomeUIItemFilter getHomeUIItemFilter() { return iHomeUIItemFilter; }

    public IMinorDataRepositoryProvider getMinorDataRepositoryProvider() {
        return mMinorDataRepositoryProvider;
    }

    public IRoomDataProvider getMockRoomProvider() {
        return mMockRoomProvider;
    }

    public IDeviceListDataSourceProvider getDeviceListDataSourceProvider() {
        return mDeviceListDataSourceProvider;
    }

    public IRelationManager getRelationManager() {
        return mRelationManager;
    }

    public IDataSourceResolver getDataSourceResolver() {
        return mDataSourceResolver;
    }

    public IDeviceCoreProxy getDeviceCoreProxy() {
        return mDeviceCoreProxy;
    }

    public IDeviceListRefreshAction getRefreshAction() {
        return mRefreshAction;
    }

    public IDpControllerProvider getDpControllerProvider() {
        return mDpControllerProvider;
    }

    public IDeviceListStateHolder getDeviceListStateHolder() {
        return mDeviceListStateHolder;
    }

    public IDpTranslatorManager getDpTranslatorManager() {
        return mDpTranslatorManager;
    }

    public IPropertyManager getPropertyManager() {
        return mPropertyManager;
    }

    public IDeviceListController getDeviceListController() {
        return mDeviceListController;
    }

    public IFamilyChangedAction getFamilyChangedAction() {
        return mFamilyChangedAction;
    }

    public IDeviceRemoveApi getDeviceRemoveApi() {
        return mDeviceRemoveApi;
    }

    /**
     * Fills a DeviceListConfig field by field; because it is nested it may assign the config's
     * private fields directly instead of going through setters on the config.
     */
    public static class Builder {

        /**
         * The one config every setter mutates; it is final, so a builder never switches to another
         * instance, but the object it points to stays mutable.
         */
        private final DeviceListConfig mConfig;

        /**
         * Wraps an existing config without copying it, so each setter changes that object in place
         * and anyone already holding it sees the change at once. Passing null here makes the first
         * setter call throw NullPointerException.
         */
        public Builder(DeviceListConfig config) {
            this.mConfig = config;
        }

        /**
         * Starts from an empty config in which every collaborator is null until a setter assigns
         * it.
         */
        public Builder() {
            this.mConfig = new DeviceListConfig();
        }

        /**
         * Convert device data to a DeviceBean compatible with device list card components
         * @param mConvertLogic customize
         * @return Builder
         */
        public Builder setConvertLogic(IDataToDeviceCardConvert mConvertLogic) {
            // Replaces any earlier value; calling a setter twice keeps only the last argument, and
            // passing null clears the entry.
            this.mConfig.mConvertLogic = mConvertLogic;
            return this;
        }

        /**
         * Event interactions can be intercepted
         * @param mDelegateProvider Event interceptor provider
         * @return Builder
         */
        public Builder setDelegateProvider(IDelegateProvider mDelegateProvider) {
            this.mConfig.mDelegateProvider = mDelegateProvider;
            return this;
        }

        /**
         * filter
         *
         * @param deviceFilter filter
         * @return Builder
         */
        public Builder setRoomFilter(IRoomFilter deviceFilter) {
            // Despite the parameter name, this fills the room filter read by getRoomFilter, not
            // the device filter.
            this.mConfig.mRoomFilter = deviceFilter;
            return this;
        }

        /**
         * filter
         *
         * @param deviceFilter filter
         * @return Builder
         */
        public Builder setDeviceFilter(IDeviceFilter<DeviceBean> deviceFilter) {
            // Devices and groups are filtered separately: this one is typed on DeviceBean, while
            // setGroupFilter takes the GroupBean variant.
            this.mConfig.mDeviceFilter = deviceFilter;
            return this;
        }

        /**
         * filter
         *
         * @param groupFilter filter
         * @return Builder
         */
        public Builder setGroupFilter(IDeviceFilter<GroupBean> groupFilter) {
            this.mConfig.mGroupFilter = groupFilter;
            return this;
        }

        /**
         * filter in UIBean
         *
         * @param iHomeUIItemFilter filter
         * @return Builder
         */
        public Builder setHomeUIItemFilter(IHomeUIItemFilter iHomeUIItemFilter) {
            this.mConfig.iHomeUIItemFilter = iHomeUIItemFilter;
            return this;
        }

        /**
         * Like the other setters below, this stores the argument as given and returns the same
         * builder for chaining.
         */
        public Builder setDataSourceResolver(IDataSourceResolver dataSourceResolver) {
            this.mConfig.mDataSourceResolver = dataSourceResolver;
            return this;
        }

        public Builder setMinorDataRepositoryProvider(IMinorDataRepositoryProvider minorDataRepositoryProvider) {
            this.mConfig.mMinorDataRepositoryProvider = minorDataRepositoryProvider;
            return this;
        }

        public Builder setMockRoomProvider(IRoomDataProvider mockRoomProvider) {
            this.mConfig.mMockRoomProvider = mockRoomProvider;
            return this;
        }

        public Builder setDeviceListDataSourceProvider(IDeviceListDataSourceProvider deviceListDataSourceProvider) {
            this.mConfig.mDeviceListDataSourceProvider = deviceListDataSourceProvider;
            return this;
        }

        public Builder setDpTranslatorManager(IDpTranslatorManager dpTranslatorManager) {
            this.mConfig.mDpTranslatorManager = dpTranslatorManager;
            return this;
        }

        public Builder setRelationManager(IRelationManager relationManager) {
            this.mConfig.mRelationManager = relationManager;
            return this;
        }

        public Builder setDeviceCoreProxy(IDeviceCoreProxy deviceCoreProxy) {
            this.mConfig.mDeviceCoreProxy = deviceCoreProxy;
            return this;
        }

        public Builder setRefreshAction(IDeviceListRefreshAction refreshAction) {
            this.mConfig.mRefreshAction = refreshAction;
            return this;
        }

        public Builder setDeviceListStyleProvider(IDeviceListStyleProvider deviceListStyleProvider) {
            this.mConfig.mDeviceListStyleProvider = deviceListStyleProvider;
            return this;
        }

        public Builder setDeviceApi(IDeviceApi deviceApi) {
            this.mConfig.mDeviceApi = deviceApi;
            return this;
        }

        public Builder setDeviceListStateHolder(IDeviceListStateHolder deviceListStateHolder) {
            this.mConfig.mDeviceListStateHolder = deviceListStateHolder;
            return this;
        }

        /**
         * Stores the provider read back by getDpControllerProvider; the setter name omits the word
         * Provider.
         */
        public Builder setDpController(IDpControllerProvider dpControllerProvider) {
            this.mConfig.mDpControllerProvider = dpControllerProvider;
            return this;
        }

        public Builder setPropertyManager(IPropertyManager mPropertyManager) {
            this.mConfig.mPropertyManager = mPropertyManager;
            return this;
        }

        public Builder setDeviceListController(IDeviceListController controller) {
            this.mConfig.mDeviceListController = controller;
            return this;
        }

        public Builder setFamilyChangedAction(IFamilyChangedAction familyChangedAction) {
            this.mConfig.mFamilyChangedAction = familyChangedAction;
            return this;
        }

        public Builder setDeviceRemoveApi(IDeviceRemoveApi deviceRemoveApi) {
            this.mConfig.mDeviceRemoveApi = deviceRemoveApi;
            return this;
        }

        /**
         * Returns the wrapped instance itself, not a snapshot, so setter calls made on the builder
         * after this still alter the returned config.
         */
        public DeviceListConfig getConfig() {
            return this.mConfig;
        }
    }
}
