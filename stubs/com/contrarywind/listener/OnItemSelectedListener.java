// Stand-in for the Android-PickerView wheel library (jcenter only): wheel selection listener.
package com.contrarywind.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
