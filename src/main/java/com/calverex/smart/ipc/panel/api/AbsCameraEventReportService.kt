package com.calverex.smart.ipc.panel.api

import com.calverex.smart.api.service.MicroService
import com.calverex.smart.ipc.panel.api.bean.TrackEventIn
import com.calverex.smart.ipc.panel.api.bean.TrackEventOut

/**
 * Contract for camera event reporting, provided as a MicroService. The four send43 methods report
 * the push, receive, success and fail stages of one server rendezvous event. Each of them, and
 * sendVASStatEvent, takes its parameters as a map.
 */
abstract class AbsCameraEventReportService : MicroService() {

    /**
     * camera event tracking ,such as click event , page view event
     * @param event  TrackEventIn
     */
    abstract fun trackEventIn(event: TrackEventIn)

    /**
     * @param event  TrackEventOut
     */
    abstract fun trackEventOut(event: TrackEventOut)

    /**
     * remove key event
     * @param type keys
     */
    abstract fun removeTrackEvent(vararg type: String?)

    /**
     * @param key event type
     * @return whether the event is contained
     */
    abstract fun containsEvent(key: String?): Boolean

    /**
     * A statistical Event for the VAS sector
     * @param params a map of event parameters
     */
    abstract fun sendVASStatEvent(params: MutableMap<String, Any?>)

    /**
     * Server rendezvous event notification report
     * 43 实验阶段推送
     *
     * @param params a map of event parameters
     */
    abstract fun send43PushStatEvent(params: MutableMap<String, Any?>)

    /**
     * Server rendezvous event notification report
     * 43 实验阶段接收
     *
     * @param params a map of event parameters
     */
    abstract fun send43ReceiveStatEvent(params: MutableMap<String, Any?>)

    /**
     * Server rendezvous event notification report
     * 43 实验阶段成功
     *
     * @param params a map of event parameters
     */
    abstract fun send43SuccessStatEvent(params: MutableMap<String, Any?>)

    /**
     * Server rendezvous event notification report
     * 43 实验阶段失败
     *
     * @param params a map of event parameters
     */
    abstract fun send43FailStatEvent(params: MutableMap<String, Any?>)
}
