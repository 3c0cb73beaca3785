/*
 * Registers and unregisters push channels by routing a request to a named action through the app's
 * URL router. Each public pair shares one action name and differs only in the operation string
 * passed along, so register and unregister for a channel always reach the same target. No result
 * or error comes back to the caller; what happens next is up to the action's handler.
 */
package com.calverex.smart.push.api;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.router.UrlBuilder;
import com.calverex.smart.api.router.UrlRouter;

public class RegisterChannels {

    public static void registerMqttCompensation() {
        registerPush("mqttCompensationAction");
    }

    public static void unregisterMqttCompensation() {
        unregisterPush("mqttCompensationAction");
    }

    /**
     * Vivo推送注册
     */
    public static void registerVivo() {
        registerPush("vivoAction");
    }

    /**
     * Vivo推送解绑
     */
    public static void unregisterVivo() {
        unregisterPush("vivoAction");
    }

    public static void registerUmeng() {
        registerPush("umengAction");
    }

    public static void unregisterUmeng() {
        unregisterPush("umengAction");
    }

    public static void registerFCM() {
        registerPush("fcmAction");
    }

    public static void unregisterFCM() {
        unregisterPush("fcmAction");
    }

    public static void registerXG() {
        registerPush("XGAction");
    }

    public static void unregisterXG() {
        unregisterPush("XGAction");
    }

    public static void registerOppo() {
        registerPush("oppoAction");
    }

    public static void unregisterOppo() {
        unregisterPush("oppoAction");
    }

    public static void registerThingPushAggregation() {
        registerPush("thingPushAggregationAction");
    }

    public static void unregisterThingPushAggregation() {
        unregisterPush("thingPushAggregationAction");
    }

    public static void registerThingPush() {
        registerPush("thingPushAction");
    }

    public static void unregisterThingPush() {
        unregisterPush("thingPushAction");
    }

    public static void registerHwPush() {
        registerPush("hwPushAction");
    }

    public static void unregisterHwPush() {
        unregisterPush("hwPushAction");
    }

    public static void registerHonorPush() {
        registerPush("honorPushAction");
    }

    public static void unregisterHonorPush() {
        unregisterPush("honorPushAction");
    }

    public static void registerMiPush() {
        registerPush("miPushAction");
    }

    public static void unregisterMiPush() {
        unregisterPush("miPushAction");
    }


    private static void registerPush(String getuiAction) {
        gotoAction(getuiAction, "register");
    }

    /**
     * Public, unlike registerPush, so callers can unregister any action name directly without a
     * dedicated method.
     */
    public static void unregisterPush(String fcmAction) {
        gotoAction(fcmAction, "unregister");
    }

    private static void gotoAction(String action, String operation) {

        // The action name is the route target and the operation travels as the "action" parameter;
        // for example registerMiPush builds target "miPushAction" with action=register.
        UrlBuilder urlBuilder = new UrlBuilder(MicroContext.getApplication(), action);
        urlBuilder.putString("action", operation);
        UrlRouter.execute(urlBuilder);
    }
}
