/*
 * Startup step that, in the main process, starts the message push service, registers scene linkage
 * on BLE IoT data and then initialises the stock service when the lookup finds one.
 */
package com.calverex.smart.messagepush;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.start.AbstractPipeLineRunnable;
import com.calverex.smart.api.start.LauncherApplicationAgent;
import com.calverex.smart.messagepush.api.StockService;
import com.calverex.smart.messagepush.scene.SceneController;

public class MessagePushStartPipeLine extends AbstractPipeLineRunnable {

    @Override
    public void run() {
        // Other processes leave here, so none of the three calls below runs outside the main
        // process.
        if (!LauncherApplicationAgent.getInstance().isMainProcess()) {
            return;
        }
        L.i("MessagePush_TAG", "MessagePushStartPipeLine startService");
        //推送消息
        MessagePushManager.INSTANCE.startService(MicroContext.getApplication());
        //场景联动
        SceneController.INSTANCE.registerBleIotData();

        // Looked up by interface name; the null check lets startup finish when the lookup returns
        // nothing.
        StockService stockService = (StockService)MicroContext.findServiceByInterface(StockService.class.getName());
        if (stockService != null) {
            stockService.init();
        }

    }

}
