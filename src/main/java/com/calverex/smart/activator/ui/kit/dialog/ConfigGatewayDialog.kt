/*
 * Shows a dialog with a title, a content text and a vertical list of strings, and reports either
 * the tapped position or a cancel to an OnItemClickListener before dismissing itself. Construction
 * does all setup at once. The init block runs initView, which inflates the layout, sizes the
 * window, fills the texts and calls initAdapter to build the list. The list height is capped at
 * half the screen when its rows would be taller than that. Taps outside the dialog do not close
 * it.
 */
package com.calverex.smart.activator.ui.kit.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.calverex.smart.activator.ui.kit.R
import com.calverex.smart.activator.ui.kit.adapter.ChooseConfigGatewayAdatper
import com.calverex.smart.activator.ui.kit.utils.ActivatorLargeScreenWrapper
import com.calverex.smart.activator.ui.kit.utils.dp2Int
import com.calverex.smart.activator.ui.kit.utils.getScreenHeight
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.uispecs.component.recyclerView.decorator.HorizontalDividerItemDecoration

class ConfigGatewayDialog(context: Context, val list: List<String>,
                          private val titleText: String?,
                          private val contentText: String?,
                          onItemClickListener: OnItemClickListener?
): Dialog(context)  {
    /**
     * Views and adapter start null and are filled by initView; they are declared above init so
     * their null initializers run before initView assigns them.
     */
    private var adapter: ChooseConfigGatewayAdatper? = null
    private var recyclerView: RecyclerView? = null
    /**
     * Public and read at click time by both click lambdas, so assigning a different listener after
     * construction changes who receives later clicks.
     */
    var onItemClickListener: OnItemClickListener? = null
    private var tvCancel: TextView? = null
    private var tvTitle: TextView? = null
    private var tvContent: TextView? = null

    /**
     * Kotlin runs property initializers and init blocks in source order, so this block must stay
     * below the field declarations or their null initializers would overwrite the views set here.
     */
    init {
        this.onItemClickListener = onItemClickListener
        initView()
    }


    private fun initView() {
        val inflate: View =
            LayoutInflater.from(context).inflate(R.layout.dialog_choose_config_dialog, null)
        val params: ViewGroup.MarginLayoutParams = ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        inflate.setBackgroundResource(R.drawable.drawable_choose_gateway_dialog)
        inflate.layoutParams = params
        setContentView(inflate)
        setCanceledOnTouchOutside(false)
        val ctx: Context = inflate.context
        // On a large screen treated as a pad, the popup width is limited to the helper's maximum;
        // otherwise the dialog spans the full width. The height always wraps the content.
        if (ActivatorLargeScreenWrapper.showAsNormalPad(ctx)) {
            window!!.setLayout(
                ActivatorLargeScreenWrapper.getMaxWidthForPopup(context),
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        } else {
            window!!.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }

        tvTitle = inflate.findViewById(R.id.tv_title)
        tvContent = inflate.findViewById(R.id.tv_content)
        recyclerView = inflate.findViewById(R.id.recyclerview)

        tvTitle?.text = titleText
        tvContent?.text = contentText

        initAdapter()

        tvCancel = inflate.findViewById(R.id.tv_cancel)
        tvCancel?.setOnClickListener {
            // onCancel is reached only from this cancel text; no other path shown here calls it.
            onItemClickListener?.onCancel()
            dismiss()
        }
        setContentView(inflate)
        setCanceledOnTouchOutside(false)
        // A transparent window background leaves the inflated view's own drawable as the visible
        // shape.
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window!!.setGravity(Gravity.CENTER)
    }

    private fun initAdapter() {
        // Each row is counted as 50 dp. For example, with a screen height of 2000 px the cap is
        // 1000 px. At 3 px per dp, 8 rows need 8 × 150 = 1200 px, so the list is fixed at 1000 px
        // and scrolls, while 3 rows (450 px) keep their original height.
        val recyclerviewHeight = getScreenHeight() / 2
        if (dp2Int(50f) * list.size > recyclerviewHeight) {
            val layoutParams = recyclerView?.getLayoutParams()
            layoutParams?.height = recyclerviewHeight
            recyclerView?.setLayoutParams(layoutParams)
        }

        // 设置分割线
        recyclerView?.addItemDecoration(
                HorizontalDividerItemDecoration.Builder(context)
                    .color(ThingTheme.B4().n7)
                    .marginResId(R.dimen.thing_dp_1)
                    .showLastDivider()
                    .build()
            )
        adapter = ChooseConfigGatewayAdatper(context, list)
        recyclerView?.setLayoutManager(LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false))
        recyclerView?.setAdapter(adapter)

        // The position from the adapter is passed on unchanged, and the dialog then dismisses, so
        // one tap both selects and closes.
        adapter!!.setOnItemClickListener(ChooseConfigGatewayAdatper.OnItemClickListener {
            onItemClickListener?.onItemClick(it!!)
            dismiss()
        })
    }

    /**
     * 点击按钮的监听器
     */
    interface OnItemClickListener {
        fun onCancel()
        fun onItemClick(pos: Int)
    }
}
