/*
 * Contract for temporary events identified by an event id and serial number, each method taking an
 * ITemporaryCallBack; Analysis forwards both unchanged.
 */
package com.calverex.smart.statsdkapi.api;

import com.calverex.smart.sdk.api.ITemporaryCallBack;

import java.util.Map;

public interface TemporaryEventAnalysis {

    void temporaryEvent(final String eventId,
                        String serialNumber,
                        Map<String, Object> customAttribute,
                        int bizLevel,
                        final ITemporaryCallBack callBack
    );

    void pushTemporaryEvent(final String eventId, String serialNumber, ITemporaryCallBack callBack);

}
