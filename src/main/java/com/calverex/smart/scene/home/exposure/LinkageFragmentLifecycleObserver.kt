/*
 * Starts list exposure tracking for one ViewPager page whenever that page's fragment resumes while
 * it is the pager's current item. Each resume looks up the fragment's RecyclerView by id and
 * caches it in rv. If this observer's position matches the pager's current item, the cached list
 * is passed to the exposure API with the page position and "smart". On destroy it finishes the
 * exposure API, removes itself from the lifecycle and clears rv.
 */
package com.calverex.smart.scene.home.exposure

import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.scene.business.interfaces.SceneListViewExposureApi
import com.calverex.smart.scene.home.R

class LinkageFragmentLifecycleObserver(
    private val viewpager: ViewPager,
    val position: Int,
    val sceneListViewExposureApi: SceneListViewExposureApi?
) :
    DefaultLifecycleObserver {
    /**
     * Counts onResume calls and is read only by the log line, where a value of 1 or less means
     * this is the first resume.
     */
    private var firstResume = 0
    var rv: RecyclerView? = null
        private set

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        L.d("SceneListExposure", "LinkageFragment:$owner onCreate")
    }

    override fun onResume(owner: LifecycleOwner) {
        L.i("SceneListExposure", "LinkageFragment:$owner onResume")
        firstResume++
        if (owner is Fragment) {
            // Looked up again while the view exists, so a recreated view's list replaces the old one.
            if (rv == null || owner.view != null) {
                // requireView throws IllegalStateException when the fragment has no view, so a
                // missing view sets rv to null instead of crashing.
                val v = try {
                    owner.requireView()
                } catch (e: IllegalStateException) {
                    L.e("SceneListExposure", e.message, e)
                    null
                }
                rv = v?.findViewById(R.id.rv_normal_linkage)
            }
            // Only the page currently shown in the pager starts exposure tracking
            if (position != viewpager.currentItem) {
                return
            }
            val bRvFound = rv != null
            L.d(
                "SceneListExposure",
                "LinkageFragment onResume, rv found? $bRvFound, firstResume? ${
                    firstResume <= 1
                }. ${if (bRvFound) "start now." else ""}"
            )
            // This runs on every resume of the visible page, not only the first, so start is
            // called again each time the page comes back.
            rv?.let { sceneListViewExposureApi?.start(position, it, "smart") }
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        L.d("SceneListExposure", "LinkageFragment:$owner onPause")
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        L.i("SceneListExposure", "LinkageFragment:$owner onDestroy")
        sceneListViewExposureApi?.finish()
        // Removing itself here means later lifecycle events no longer reach this observer, and
        // clearing rv drops the view reference.
        owner.lifecycle.removeObserver(this)
        rv = null
    }
}
