package com.calverex.smart.scene.model.device;

import java.io.Serializable;
import java.util.List;

/** A dp's step function (turn up or down): the step sizes, in percent, that it offers. */
public class StepDpProperty implements Serializable {
    private List<Integer> value;

    public List<Integer> getValue() {
        return value;
    }

    public void setValue(List<Integer> value) {
        this.value = value;
    }
}
