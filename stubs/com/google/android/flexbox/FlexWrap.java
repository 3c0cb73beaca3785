// Stand-in for Google's flexbox library (not on Maven Central): the wrap constants of FlexboxLayout.
package com.google.android.flexbox;

public @interface FlexWrap {
    int NOWRAP = 0;
    int WRAP = 1;
}
