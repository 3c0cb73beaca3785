/*
 * Static helpers that fetch share-related data and services from the plugin manager, the
 * micro-context service registry and the business-inject manager. Covered are cached device and
 * group beans, the device-share client, the current relation's gid and name, the current user and
 * login state, and Matter ACL writes for a shared device. Most lookups return null, 0 or false, or
 * do nothing, when their backing service is not registered, so callers must handle those defaults.
 * getGroupBean reads a group and its member devices from the group cache and hands both to
 * mergeGroupAndDevice, which copies the devices and their ids onto the group bean. The class holds
 * no state between calls.
 */
package com.calverex.smart.sharedevice.utils;

import com.calverex.sdk.core.PluginManager;
import com.calverex.sdk.user.api.IThingUserAggregationPlugin;
import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.businessinject.BusinessInjectManager;
import com.calverex.smart.businessinject.api.cache.IThingRelationCacheByGid;
import com.calverex.smart.commonbiz.relation.api.AbsRelationService;
import com.calverex.smart.commonbiz.relation.api.bean.RelationBean;
import com.calverex.smart.home.sdk.api.IThingHomeDeviceShare;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.interior.api.IThingDeviceSharePlugin;
import com.calverex.smart.interior.api.IThingGroupPlugin;
import com.calverex.smart.interior.device.IThingDeviceDataCacheManager;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;
import com.calverex.smart.sharedevice.api.AbsMatterDeviceShareService;

import java.util.ArrayList;
import java.util.List;

public class DeviceShareDataHelper {


    public static DeviceBean getDeviceBean(String devId){
        IThingDevicePlugin iThingDevicePlugin = PluginManager.service(IThingDevicePlugin.class);
        if(iThingDevicePlugin==null){
            return null;
        }
        // Reads from the device list cache, so an id that is not cached yields whatever the cache
        // returns for a miss.
        return iThingDevicePlugin.getDevListCacheManager().getDev(devId);
    }

    public static GroupBean getGroupBean(long groudId) {
        IThingGroupPlugin iThingGroupPlugin=PluginManager.service(IThingGroupPlugin.class);
        if(iThingGroupPlugin==null){
            return null;
        }
        // The member list is read before the group itself; when the group is absent the list is
        // dropped and null is returned.
        List<DeviceBean> deviceBeans=iThingGroupPlugin.getGroupCacheInstance().getDeviceBeanList(groudId);
        GroupBean groupBean = iThingGroupPlugin.getGroupCacheInstance().getGroupBean(groudId);
        if (groupBean==null){
            return null;
        }
        return mergeGroupAndDevice(groupBean,deviceBeans);
    }

    /**
     * Mutates and returns the same group bean rather than a copy. With a null or empty device list
     * the bean keeps its existing deviceBeans and devIds unchanged.
     */
    private static  GroupBean mergeGroupAndDevice(GroupBean groupBean,List<DeviceBean> deviceBeans){
        if (groupBean==null){
            return null;
        }
        if (deviceBeans!=null&&deviceBeans.size()>0){
            groupBean.setDeviceBeans(deviceBeans);
            // devIds follows the order of the device list, e.g. devices "a" then "b" give ["a",
            // "b"].
            List<String> devIds=new ArrayList<>();
            for (DeviceBean deviceBean:deviceBeans){
                devIds.add(deviceBean.getDevId());
            }
            groupBean.setDevIds(devIds);
            return groupBean;
        }
        return  groupBean;
    }

    public static IThingHomeDeviceShare getThingHomeDeviceShareClient(){
        IThingDeviceSharePlugin iThingDeviceSharePlugin=PluginManager.service(IThingDeviceSharePlugin.class);
        if (iThingDeviceSharePlugin==null){
            return null;
        }
        return iThingDeviceSharePlugin.getShareInstance();
    }

    public static long getCurrentRelationId(){
        AbsRelationService absRelationService = MicroContext.findServiceByInterface(AbsRelationService.class.getName());
        if (absRelationService==null){
            // 0 is the fallback gid when the relation service is not registered.
            return 0;
        }
        return absRelationService.getCurrentGid();
    }

    public static RelationBean getCurrentRelationBean(){
        AbsRelationService absRelationService = MicroContext.findServiceByInterface(AbsRelationService.class.getName());
        if (absRelationService==null){
            return null;
        }
        // A new bean is built on each call from the service's current gid and name, so later
        // changes to it do not reach the service.
        RelationBean relationBean=new RelationBean();
        relationBean.setGid(absRelationService.getCurrentGid());
        relationBean.setName(absRelationService.getCurrentName());
        return relationBean;
    }

    public static IThingDeviceDataCacheManager getThingDeviceDataCacheManager(){
        IThingDevicePlugin iThingDevicePlugin=PluginManager.service(IThingDevicePlugin.class);
        if(iThingDevicePlugin==null){
            return null;
        }
        // Goes through the plugin's newThingDeviceDataCacheManager rather than
        // getDevListCacheManager, which getDeviceBean uses.
        return iThingDevicePlugin.newThingDeviceDataCacheManager();
    }


    public static IThingRelationCacheByGid getRelationCache(){
        // Unlike the other lookups, this has no null check on the manager's result.
        return BusinessInjectManager.getInstance().getRelationCacheByGid();
    }

    public static User getCurrentUser(){
        IThingUserAggregationPlugin iThingUserAggregationPlugin=PluginManager.service(IThingUserAggregationPlugin.class);
        if (iThingUserAggregationPlugin==null){
            return null;
        }
        return iThingUserAggregationPlugin.getUserCoreManager().getUser();
    }

    public static boolean hasLogin(){
        IThingUserAggregationPlugin iThingUserAggregationPlugin=PluginManager.service(IThingUserAggregationPlugin.class);
        if (iThingUserAggregationPlugin==null){
            return false;
        }
        return iThingUserAggregationPlugin.getUserCoreManager().isLogin();
    }

        /**
     * 给被分享者写matter acl
     * @param devId 设备ID
     */
    public static void writeMatterAcl(String devId){
        AbsMatterDeviceShareService absMatterDeviceShareService = MicroContext.findServiceByInterface(AbsMatterDeviceShareService.class.getName());
        // Nothing is written and no error is reported when the Matter share service is not
        // registered.
        if (absMatterDeviceShareService!=null){
            absMatterDeviceShareService.writeMatterAcl(devId);
        }
    }

    /**
     * 给被分享者写matter acl
     * @param devId 设备ID
     * @param isTripartiteMatter 是否三方matter
     * @param isThingMatter 是否thingMatterSdk接入
     */
    public static void writeMatterAcl(String devId,boolean isTripartiteMatter,boolean isThingMatter){
        AbsMatterDeviceShareService absMatterDeviceShareService = MicroContext.findServiceByInterface(AbsMatterDeviceShareService.class.getName());
        if (absMatterDeviceShareService!=null){
            absMatterDeviceShareService.writeMatterAcl(devId,isTripartiteMatter,isThingMatter);
        }
    }
}
