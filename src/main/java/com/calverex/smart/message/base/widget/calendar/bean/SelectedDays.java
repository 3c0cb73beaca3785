package com.calverex.smart.message.base.widget.calendar.bean;

import java.io.Serializable;

/** A chosen range of days: first and last, either may be null while the choice is incomplete. */
public class SelectedDays<K> implements Serializable {
    private K first;
    private K last;

    public SelectedDays() {
    }

    public SelectedDays(K first, K last) {
        this.first = first;
        this.last = last;
    }

    public K getFirst() {
        return first;
    }

    public void setFirst(K first) {
        this.first = first;
    }

    public K getLast() {
        return last;
    }

    public void setLast(K last) {
        this.last = last;
    }
}
