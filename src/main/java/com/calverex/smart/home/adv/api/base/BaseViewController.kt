/*
 * Base controller for a home card view. `createAndAddChild` inflates `layout`, adds it to the
 * container, stores it in `view` and then calls the `onViewCreated` hook. `bindView` keeps the
 * card data that `onClick` and `getCurrentData` read later. A click does nothing in edit mode and
 * shows the controller's invalid-card dialog for an invalid card. Otherwise `onCardClicked` may
 * handle the click, with `controller.onClicked` as the fallback. Most other members are defaults
 * meant to be overridden.
 */
package com.calverex.smart.home.adv.api.base

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import com.calverex.smart.common.ktx.getResString
import com.calverex.smart.home.adv.api.bean.HomeCardDataDiff
import com.calverex.smart.home.adv.api.bean.Option
import com.calverex.smart.home.adv.api.service.ViewController
import com.calverex.smart.home.adv.api.ui.HomeCardData
import com.calverex.smart.home.adv.api.ui.ICardActionController

/**
 * @param type 管控view的渲染
 * @param layout 管控自身view
 */
abstract class BaseViewController(
    val type: Int,
    @LayoutRes val layout: Int,
    val controller: ICardActionController,
    val editMode: Boolean,
) : ViewController, View.OnLongClickListener, View.OnClickListener {

    /**
     * Stays uninitialized until `bindView` receives non-null data, so `onClick` or
     * `getCurrentData` before then throws `UninitializedPropertyAccessException`.
     */
    private lateinit var cardData: HomeCardData

    var view: View? = null

    @CallSuper
    final override fun createAndAddChild(container: ViewGroup, layoutParams: ViewGroup.LayoutParams): View {
        // attachToRoot is false; the view is added below with the given layoutParams.
        val view = LayoutInflater.from(container.context).inflate(layout, container, false)
        // `view` is assigned before `onViewCreated`, so the hook can already rely on it.
        container.addView(view, layoutParams)
        this.view = view
        onViewCreated(view)
        return view
    }


    /**
     * 这里只能处理通用的数据
     */
    @CallSuper
    final override fun bindView(view: View?, data: HomeCardData?, payloads: MutableList<out Any?>?) {
        // Null data returns early and keeps the previously bound card; `view` and `payloads` are
        // not used here.
        this.cardData = data ?: return
    }

    /**
     * Final, and it returns a new empty list on each call whatever the data is.
     */
    final override fun getSupportedOptions(data: HomeCardData): ArrayList<Option> {
        return ArrayList<Option>()
    }

    open fun ownSupportedOptions(
        data: HomeCardData,
        op: ArrayList<Option>
    ): ArrayList<Option> {
        // Returns a copy, so changes to the result never alter the caller's `op` list.
        return ArrayList(op)
    }

    override fun getCardRadius(): Float {
        return 0f
    }

    open fun getCoverViewBackground(): Int {
        return 0
    }

    override fun canDelete(): Boolean {
        return true
    }


    override fun canEnlarge(): Boolean {
        return false
    }
    override fun canReduce(): Boolean {
        return false
    }

    /**
     * Forwards the long press to the inflated root view and returns true, so the event is always
     * consumed.
     */
    override fun onLongClick(v: View): Boolean {
        view?.performLongClick()
        return true
    }

    @CallSuper
    final override fun onClick(v: View) {
        if (editMode){
            return
        }
        if (!cardData.isCardValid()) {
            controller.invaildCardDialog(v, cardData)
            return
        }
        // A true result from `onCardClicked` means the subclass handled the click; false falls
        // back to the controller.
        if (!onCardClicked(v, cardData)) {
            controller.onClicked(cardData)
        }
    }

    open fun onCardClicked(view: View, cardData: HomeCardData): Boolean {
        return false
    }


    override fun provideContainerLayout(
        context: Context,
        cardType: Int,
        viewType: Int
    ): ViewGroup {
        // The default container is a plain `FrameLayout` for every card and view type.
        return FrameLayout(context)
    }

    override fun provideThemeView(view: View): View? {
        return null
    }
    override fun provideThemeTag(): String? {
        return null
    }
    open fun onViewCreated(view: View) {

    }

    fun getAppString(@StringRes res: Int): String {
        return getResString(res)
    }

    open fun bindData(view: View, data: HomeCardDataDiff?, cardValid: Boolean) {

    }

    open fun bindDataWithPayload(view: View, data: HomeCardDataDiff?, payloads: List<Any>, cardValid: Boolean) {

    }

    fun getCurrentData(): HomeCardData {
        return cardData
    }

    /**
     * 尽可能释放资源
     */
    open fun reset(view: View) {
    }
}
