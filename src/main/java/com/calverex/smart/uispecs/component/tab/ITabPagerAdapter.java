package com.calverex.smart.uispecs.component.tab;

import android.net.Uri;
import android.text.Spanned;

/**
 * A pager adapter whose tabs may show an icon: an icon-font text or an image address per page
 * (null for none).
 */
public interface ITabPagerAdapter {

    Spanned getPageImage(int position);

    Uri getPageImageUri(int position);
}
