/*
 * Abstract placeholder base that stores a typed delegate and works out its component name at
 * construction. The name comes from the componentName XML attribute, or else from the constructor
 * argument. Subclasses supply the native implementation through makeNativeImplCreator, and the
 * template-numbered variant defers to it unless overridden.
 */
package com.calverex.smart.uibizcomponents.external

import android.content.Context
import android.util.AttributeSet

abstract class ComponentBaseRoot<T>
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
            componentName: String = "") : ComponentStub(context, attrs, defStyleAttr) {

    /**
     * Only stored here; nothing in this class attaches it to the view hierarchy.
     */
    var delegate: T? = null

    /** The delegate, in the function form the wrappers and their users call. */
    @JvmName("getDelegateValue")
    fun getDelegate(): T? = delegate

    @JvmName("setDelegateValue")
    fun setDelegate(value: T?) {
        delegate = value
    }
    protected var attrComponentN: String
    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.ComponentBaseRoot)
        // The XML attribute wins over the argument, so componentName="x" in XML with an argument
        // of "" gives "x"; with neither set it is "".
        val name = a.getString(R.styleable.ComponentBaseRoot_componentName) ?: componentName
        a.recycle()
        attrComponentN = name
    }

    /** The same name, in the form most wrappers call. */
    @JvmName("attrComponentName")
    protected fun getAttrComponentN(): String = attrComponentN

    /**
     * By default cmpSpecificNo is ignored and the call is the same as makeNativeImplCreator with
     * the same view arguments.
     */
    open fun makeNativeImplCreatorV1(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, cmpSpecificNo: Int?):T {
        return makeNativeImplCreator(context, attrs, defStyleAttr)
    }

    abstract fun makeNativeImplCreator(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): T
}
