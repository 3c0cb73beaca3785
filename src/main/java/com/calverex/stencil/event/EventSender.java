package com.calverex.stencil.event;

import com.calverex.smart.sdk.ThingSdk;
import com.calverex.stencil.event.type.DevControlPanelEventModel;
import com.calverex.stencil.event.type.GroupNameEditEventModel;
import com.calverex.stencil.event.type.PageCloseEventModel;
import com.calverex.stencil.event.type.ScanEventModel;
import com.calverex.stencil.event.type.UpdateSharedDeviceListModel;

/**
 * Posts the bundles' events on the app's event bus; the bundles' senders build on it.
 */
public class EventSender {

    public static void send(Object event) {
        ThingSdk.getEventBus().post(event);
    }

    /** Asks the pages open under the current one to close (PageCloseEvent listeners). */
    public static void closeBeforeActivity() {
        send(new PageCloseEventModel());
    }

    /** Tells the pages that show shared devices that the shares changed. */
    public static void updateSharedDeviceList() {
        send(new UpdateSharedDeviceListModel());
    }

    /** Asks for the device's control panel to be opened (DevControlPanelEventModel listeners). */
    public static void sendDevControlPanelOpenedEvent(String devId) {
        send(new DevControlPanelEventModel(devId));
    }

    /** Tells the pages that show a group that its name changed (GroupNameEditEventModel listeners). */
    public static void groupNameEdit() {
        send(new GroupNameEditEventModel());
    }

    /** Hands a scanned code to the page that opened the scanner from the given source. */
    public static void scanCallBack(String result, String source) {
        ScanEventModel event = new ScanEventModel();
        event.setResult(result);
        event.setSource(source);
        send(event);
    }
}
