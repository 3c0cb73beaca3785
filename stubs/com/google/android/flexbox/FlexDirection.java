// Stand-in for Google's flexbox library (not on Maven Central): the direction constants of FlexboxLayout.
package com.google.android.flexbox;

public @interface FlexDirection {
    int ROW = 0;
}
