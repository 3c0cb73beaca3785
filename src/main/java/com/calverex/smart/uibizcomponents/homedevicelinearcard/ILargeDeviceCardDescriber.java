package com.calverex.smart.uibizcomponents.homedevicelinearcard;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.uibizcomponents.home.devicecard.api.IDeviceCardDescriber;
import com.calverex.smart.widget.ThingTextView;

/**
 * The list card's views beyond the grid card's: the status row, the function area (its text and
 * list) and the recommended scene area.
 */
public interface ILargeDeviceCardDescriber extends IDeviceCardDescriber {
    View getStatusHelperView();

    ThingTextView getDevFuncTextView();

    RecyclerView getDevFuncRecyclerView();

    ViewGroup getRecommendView();
}
