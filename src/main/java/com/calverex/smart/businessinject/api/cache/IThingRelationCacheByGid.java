/*
 * Every query but one names the relation by its long gid, and spaces come back as SubSpaceBean.
 */
package com.calverex.smart.businessinject.api.cache;

import com.calverex.smart.businessinject.api.bean.SubSpaceBean;
import com.calverex.smart.sdk.bean.BlueMeshBean;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.List;

/** The cached devices, meshes and spaces of one relation (home), by its gid. */
public interface IThingRelationCacheByGid {
    boolean hasSpaceByGid(long gid);

    List<DeviceBean> getDeviceListByGid(long gid);

    List<BlueMeshBean> getMeshListByGid(long gid);

    List<DeviceBean> getShareDeviceList(long gid);

    /**
     * Finds the space that holds one device within the relation given by gid.
     */
    SubSpaceBean getSubSpaceByDevice(long gid, String devId);

    SubSpaceBean getSubSpaceByGroup(long gid, long groupId);

    List<SubSpaceBean> getSubSpacesByGid(long gid);

    /**
     * This query is keyed by a space id, not by a relation's gid.
     */
    List<DeviceBean> getDevicesBySpaceId(long parentSpaceId);
}
