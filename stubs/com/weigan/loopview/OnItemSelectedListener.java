// Stand-in for the wheel picker library com.weigan.loopview (not on Maven Central): told the
// index of the item the wheel settled on.
package com.weigan.loopview;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
