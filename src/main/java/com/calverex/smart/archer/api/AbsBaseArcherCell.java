package com.calverex.smart.archer.api;

import android.view.View;
import android.view.ViewGroup;

import com.calverex.smart.archer.api.cell.IArcherCell;

import kotlin.coroutines.Continuation;

/**
 * A cell that its container can ask to update. The container sets the control before the cell's
 * onCreate; Kotlin cells read it as {@code containerControl} or {@code getContainerControl()}.
 * A cell that doesn't say otherwise shows, and gets the list's default row (no view of its own).
 */
public abstract class AbsBaseArcherCell implements IArcherCell {

    private IArcherContainerControl containerControl;

    public IArcherContainerControl getContainerControl() {
        return containerControl;
    }

    public void setContainerControl(IArcherContainerControl containerControl) {
        this.containerControl = containerControl;
    }

    /** Asks the container to show this cell again (after its data changed). */
    public void updateCell() {
        containerControl.updateCell(this);
    }

    /** Kotlin: {@code suspend fun show(): Boolean}; answers at once. */
    @Override
    public Object show(Continuation<? super Boolean> continuation) {
        return Boolean.TRUE;
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        return null;
    }
}
