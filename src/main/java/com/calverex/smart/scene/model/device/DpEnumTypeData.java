package com.calverex.smart.scene.model.device;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An enum or boolean dp's options: their names (value), the dp values sent (valueKey) and the
 * index chosen.
 */
public class DpEnumTypeData implements Serializable {
    private List<String> value = new ArrayList<>();
    private List<Object> valueKey = new ArrayList<>();
    private int currentIndex;

    public List<String> getValue() { return value; }
    public void setValue(List<String> value) { this.value = value; }
    public List<Object> getValueKey() { return valueKey; }
    public void setValueKey(List<Object> valueKey) { this.valueKey = valueKey; }
    public int getCurrentIndex() { return currentIndex; }
    public void setCurrentIndex(int currentIndex) { this.currentIndex = currentIndex; }
}
