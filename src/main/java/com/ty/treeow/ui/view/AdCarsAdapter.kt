/*
 * Pages through a fixed list of prebuilt views. Each page's view is added to the container when
 * shown and removed when destroyed, and the view itself serves as the page key.
 */
package com.ty.treeow.ui.view

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

class AdCarsAdapter internal constructor(private var mAdImages: List<View>) :
    PagerAdapter() {

    /**
     * Because instantiateItem returns the view itself, the page object and the view are the same.
     */
    override fun isViewFromObject(v: View, obj: Any): Boolean {
        return v == obj
    }

    override fun getCount(): Int {
        return mAdImages.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = mAdImages[position]
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }
}
