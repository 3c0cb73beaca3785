/*
 * Builds a device's communication link states from its cached DeviceBean. LAN and BLE each yield
 * their own entry. MQTT and HTTP collapse into one "WIFI" entry, and SigMesh and ThingMesh
 * collapse into one "MESH" entry; each combined entry is online when any of its members is.
 * Entries are added in the order LAN, WIFI, BLE, MESH. Every computed state, including the
 * per-protocol ones that are not returned, is appended to a single log line.
 */
package com.calverex.smart.rnplugin.trctpaneldevicemanager.link.impl;

import android.content.Context;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.businessinject.BusinessInjectManager;
import com.calverex.smart.interior.device.bean.CommunicationEnum;
import com.calverex.smart.rnplugin.trctpaneldevicemanager.link.CommunicationApi;
import com.calverex.smart.rnplugin.trctpaneldevicemanager.link.LinkStateBean;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

public class CommunicationApiImpl implements CommunicationApi {
  private static final String TAG = "CommunicationApiImpl";

  /**
   * The context is not stored, so the instance holds no state.
   */
  public CommunicationApiImpl(Context base) {
  }

  @Override
  public List<LinkStateBean> getCommunicationLinkSituation(String devId) {
    DeviceBean deviceBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(devId);

    /*
         设备的通信方式有：
               .Lan
               .Mqtt
               .Http
               .Ble
               .SigMesh
               .ThingMesh
   */
    List<LinkStateBean> result = null;
    // An uncached device returns null, while a cached device with none of the link flags returns
    // an empty list.
    if (null != deviceBean) {
      result = new ArrayList<>();
      StringBuilder sb = new StringBuilder();
      sb.append("devId: ").append(devId).append(",\n");

      LinkStateBean tmp;

      if (deviceBean.isHasLanCommunication()) {
        tmp = (deviceBean.getCommunicationOnline(CommunicationEnum.LAN) ?
            new LinkStateBean(LinkStateBean.ONLINE, CommunicationEnum.LAN.toString()) :
            new LinkStateBean(LinkStateBean.OFFLINE, CommunicationEnum.LAN.toString()));
        sb.append(tmp.toString()).append(",\n");
        result.add(tmp);
      }
      // specialOnline is reused as scratch space for each protocol's state in both the wifi and
      // mesh groups.
      boolean specialOnline = false;
      /**如果Mqtt、Http有一个为online，那么认为wifi是online**/
      boolean isWifi = false;
      boolean isOnline = false;

        if (deviceBean.isHasMqttCommunication()){
          isWifi = true;
          specialOnline = deviceBean.getCommunicationOnline(CommunicationEnum.MQTT);
          // OR accumulation: with MQTT offline and HTTP online, isOnline becomes true and WIFI is
          // reported ONLINE.
          isOnline = isOnline || specialOnline;
          // The per-protocol MQTT and HTTP entries only go into the log; only the combined WIFI
          // entry reaches the result.
          tmp = (specialOnline ?
                  new LinkStateBean(LinkStateBean.ONLINE, CommunicationEnum.MQTT.toString()) :
                  new LinkStateBean(LinkStateBean.OFFLINE, CommunicationEnum.MQTT.toString()));
          sb.append(tmp.toString()).append(",\n");
        }

        if (deviceBean.isHasHttpCommunication()) {
          isWifi = true;
          specialOnline = deviceBean.getCommunicationOnline(CommunicationEnum.HTTP);
          isOnline = isOnline || specialOnline;
          tmp = (specialOnline ?
              new LinkStateBean(LinkStateBean.ONLINE, CommunicationEnum.HTTP.toString()) :
              new LinkStateBean(LinkStateBean.OFFLINE, CommunicationEnum.HTTP.toString()));
          sb.append(tmp.toString()).append(",\n");
        }

        // The WIFI entry appears only when the device has MQTT or HTTP; a device with neither gets
        // no WIFI entry at all.
        if (isWifi) {
          tmp = (isOnline ?
              new LinkStateBean(LinkStateBean.ONLINE, "WIFI") :
              new LinkStateBean(LinkStateBean.OFFLINE, "WIFI"));
          sb.append(tmp.toString()).append(",\n");
          result.add(tmp);
      }

      if (deviceBean.isHasBleCommunication()) {
        tmp = (deviceBean.getCommunicationOnline(CommunicationEnum.BLE) ?
            new LinkStateBean(LinkStateBean.ONLINE, CommunicationEnum.BLE.toString()) :
            new LinkStateBean(LinkStateBean.OFFLINE, CommunicationEnum.BLE.toString()));
        sb.append(tmp.toString()).append(",\n");
        result.add(tmp);
      }

      boolean isMesh = false;
      boolean meshOnline = false;
      if (deviceBean.isHasSigmeshCommunication()) {
        isMesh = true;
        specialOnline = deviceBean.getCommunicationOnline(CommunicationEnum.SIGMESH);
        // Works the same way as the wifi group: one online mesh protocol is enough to make MESH
        // online.
        meshOnline = meshOnline || specialOnline;
        tmp = (specialOnline ?
            new LinkStateBean(LinkStateBean.ONLINE, CommunicationEnum.SIGMESH.toString()) :
            new LinkStateBean(LinkStateBean.OFFLINE, CommunicationEnum.SIGMESH.toString()));
        sb.append(tmp.toString()).append(",\n");
      }

      if (deviceBean.getHasThingMeshCommunication()){
        isMesh = true;
        specialOnline = deviceBean.getCommunicationOnline(CommunicationEnum.THING_MESH);
        meshOnline = meshOnline || specialOnline;
        tmp = (specialOnline ?
                new LinkStateBean(LinkStateBean.ONLINE, CommunicationEnum.THING_MESH.toString()) :
                new LinkStateBean(LinkStateBean.OFFLINE, CommunicationEnum.THING_MESH.toString()));
        sb.append(tmp.toString()).append(",\n");
      }
      // The individual SigMesh and ThingMesh entries are logged only, and just this combined entry
      // is returned.
      if (isMesh){
        tmp = (meshOnline ?
            new LinkStateBean(LinkStateBean.ONLINE, "MESH") :
            new LinkStateBean(LinkStateBean.OFFLINE, "MESH"));
        sb.append(tmp.toString()).append(",\n");
        result.add(tmp);
      }
      L.i(TAG , sb.toString());
    }

    return result;
  }
}
