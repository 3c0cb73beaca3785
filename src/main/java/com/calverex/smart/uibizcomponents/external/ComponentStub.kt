/*
 * Zero-size, non-drawing placeholder view that swaps itself out of its parent for a delegate view.
 * At construction it takes its id from attributes and hides itself. setDelegateView keeps the
 * delegate weakly and makes the stub visible, and the overridden setVisibility turns that into
 * inflate. inflate puts the delegate at the stub's index with the stub's layout params. After
 * that, visibility changes are forwarded to the inflated view. setVisibilityAsync instead returns
 * a Runnable that does only the swap later, without recording the inflated view.
 */
package com.calverex.smart.uibizcomponents.external

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.calverex.smart.api.logger.LogUtil
import java.lang.ref.WeakReference

/**
 * Placeholder view that replaces itself in its parent with a delegate view once it becomes visible.
 */
open class ComponentStub @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                              defStyleAttr: Int = 0, defStyleRes: Int = 0) : View(context, attrs, defStyleAttr, defStyleRes) {

    interface OnInflateListener {
        fun onInflate(stub: ComponentStub, inflated: View)
    }
    private var mDelegateViewRef: WeakReference<View>? = null

    /**
     * Optional callback to be notified whenever a View is inflated.
     */
    private var mInflateListener: OnInflateListener? = null

    private var mInflatedViewRef: WeakReference<View>? = null

    init {
        init(context, attrs, defStyleAttr, defStyleRes)
    }

    private fun init(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) {
        var a = context.obtainStyledAttributes(attrs, R.styleable.ComponentStub,
            defStyleAttr, defStyleRes)
        // cmp_stub_id is preferred, then ComponentStub_id, and -1 if neither is present.
        a.getResourceId(R.styleable.ComponentStub_cmp_stub_id, -1).run {
            if(this == -1) {
                a.getResourceId(R.styleable.ComponentStub_id, -1).also { stubId ->
                    LogUtil.i("ComponentStub", "get ComponentStub_id: $stubId as id.")
                }
            } else {
                this
            }
        }.also { stubId ->
            if(id != -1) {
                try {
                    LogUtil.i("ComponentStub", "id: ${resources.getResourceName(id)}")
                } catch (e: Exception) {
                    LogUtil.e("ComponentStub", e.message)
                }
            } else {
                id = stubId
                LogUtil.i("ComponentStub", "view id: $id")
            }
        }
        a.recycle()
        // GONE does not trigger inflate, so construction never tries to swap in a delegate.
        setVisibility(GONE)
        setWillNotDraw(true)
    }

    /**
     * Sets the View that replaces this stub and makes the stub visible,
     * which swaps the View into the hierarchy.
     *
     * @param delegateView The View to add to the hierarchy.
     */
    fun setDelegateView(delegateView: View) {
        // Held weakly, so the caller must keep the delegate strongly reachable until it is swapped
        // in, or inflate fails.
        mDelegateViewRef = WeakReference(delegateView)
        // Goes through the overridden setVisibility, which inflates at once and throws unless the
        // stub already sits in a ViewGroup.
        visibility = VISIBLE
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(0, 0)
    }

    override fun draw(canvas: Canvas) { }

    override fun dispatchDraw(canvas: Canvas) {}

    override fun setVisibility(visibility: Int) {
        // Once inflated, the stub is out of the hierarchy, so it forwards to the delegate and
        // throws if that view has been collected.
        if (mInflatedViewRef != null) {
            val view = mInflatedViewRef!!.get()
            checkNotNull(view) { "setVisibility called on un-referenced view" }
            view.visibility = visibility
        } else {
            super.setVisibility(visibility)
            // INVISIBLE inflates too, so any non-GONE state swaps the delegate in.
            if (visibility == VISIBLE || visibility == INVISIBLE) {
                inflate()
            }
        }
    }
    fun setVisibilityAsync(visibility: Int): Runnable? {
        when (visibility) {
            VISIBLE, INVISIBLE -> {
                // Throws if the stub is not inside a ViewGroup; the stub's own visibility and
                // inflated reference are left unchanged.
                val viewParent = parent as ViewGroup
                return ViewReplaceRunnable(inflateViewNoAdd(viewParent))
            }
            else -> {}
        }
        return null
    }

    private fun inflateViewNoAdd(parent: ViewGroup): View {
        val delegateView = mDelegateViewRef?.get()
        if(delegateView != null) {
            // Every delegate gets this same fixed id, replacing its own; the stub's id is not
            // carried over.
            delegateView.id = R.id.delegate_cmp_id
            return delegateView
        }
        throw IllegalStateException("inflateViewNoAdd called on un-referenced delegateView")
    }
    private fun replaceSelfWithView(view: View, parent: ViewGroup) {
        // The index is read before removal so the delegate takes the stub's slot; a stub at index
        // 2 of 4 children yields a delegate at index 2.
        val index = parent.indexOfChild(this)
        parent.removeViewInLayout(this)

        // The stub's own layout params are reused, so the delegate keeps the size and position
        // declared for the stub.
        val layoutParams = layoutParams
        if (layoutParams != null) {
            parent.addView(view, index, layoutParams)
        } else {
            parent.addView(view, index)
        }
    }
    /**
     * Replaces this ComponentStub in its parent with the delegate View
     * and returns that View.
     *
     * @return The inflated View.
     */
    fun inflate(): View {
        val viewParent = parent
        var inflatedView: View? = null
        if (viewParent != null && viewParent is ViewGroup) {
            // Throws IllegalArgumentException when no delegate was set or it has been collected.
            requireNotNull(mDelegateViewRef?.get()) { "ViewStub must have a valid layoutResource" }
            val parent = viewParent as ViewGroup
            val view = inflateViewNoAdd(parent)
            replaceSelfWithView(view, parent)
            inflatedView = view
            // Recording this makes later setVisibility calls forward to the delegate instead of
            // inflating again.
            mInflatedViewRef = WeakReference(view)
            if (mInflateListener != null)
                mInflateListener!!.onInflate(this, inflatedView)
        } else {
            throw IllegalStateException("ViewStub must have a non-null ViewGroup viewParent")
        }
        return inflatedView
    }

    inner class ViewReplaceRunnable(private val view: View): Runnable {
        override fun run() {
            // The parent is read when the Runnable runs, so the stub must still be inside its
            // ViewGroup then.
            val viewParent = parent as ViewGroup
            replaceSelfWithView(view, viewParent)
        }
    }
    /**
     * Set the [OnInflateListener] that will be called when the ComponentStub is inflated.
     *
     * @param inflateListener The listener to invoke when [inflate] is called.
     */
    fun setOnInflateListener(inflateListener: OnInflateListener?) {
        // Only inflate notifies this listener; the Runnable path does not.
        mInflateListener = inflateListener
    }
}
