package com.calverex.stencil.adapter;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

/**
 * A room's device list adapter that {@link BaseRoomDevAdapter} feeds: it takes the room's devices
 * and works out the difference between the old and the new list for a partial refresh.
 */
public interface IDevListAdapter<T> {
    void setData(List<T> data);

    DiffUtil.DiffResult calcDiffResult(List<T> oldData, List<T> newData);
}
