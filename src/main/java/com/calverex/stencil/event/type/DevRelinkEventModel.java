package com.calverex.stencil.event.type;

/** A device (by id) that linked again. */
public class DevRelinkEventModel {
    private final String id;

    public DevRelinkEventModel(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
