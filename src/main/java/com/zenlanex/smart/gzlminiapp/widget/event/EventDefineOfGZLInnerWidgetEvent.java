package com.zenlanex.smart.gzlminiapp.widget.event;

import com.calverex.android.eventbus.ThingLiveData;

/**
 * Event channels of widget dialogs; each carries the dialog's id.
 */
public interface EventDefineOfGZLInnerWidgetEvent {
    ThingLiveData<Integer> showDialog();

    ThingLiveData<Integer> dismissDialog();

    ThingLiveData<Integer> unSupport();
}
