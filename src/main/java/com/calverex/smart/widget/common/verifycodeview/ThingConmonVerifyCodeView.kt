/*
 * Shows a row of per-character boxes for entering a verification code, fed by one EditText from
 * the inflated layout. Typed or pasted text goes through MyTextWatcher, which hands each character
 * to setText to fill the first empty box and then empties the EditText. The delete key goes
 * through the key listener to onKeyDelete, which empties the last filled box. Three parallel
 * arrays, indexed by box, hold each item layout, its text view and its cursor image; initUI
 * rebuilds them whenever the box count changes. The focus background and blinking cursor mark the
 * next box to fill, and an optional listener is told about each fill and delete.
 */
package com.calverex.smart.widget.common.verifycodeview

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.calverex.smart.theme.dynamic.resource.ThingThemeViewHelper
import com.calverex.smart.uicommoncomponents.Density
import com.calverex.smart.uicommoncomponents.R
import com.calverex.smart.uicommoncomponents.UiCommonViewUtils
import com.calverex.smart.widget.ThingImageView

/**
 * Reads its look from XML attributes in the constructor and exposes content, clearing, box count
 * and password mode through IVerifyCodeView.
 */
class ThingConmonVerifyCodeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), IVerifyCodeView {
    /**
     * Index i in this array, in mPwdTextViews and in mCursoViews refers to the same box; all three
     * are sized to mEtNumber and replaced together by initTextViews.
     */
    private lateinit var mItemTextViews: Array<ViewGroup?>
    private lateinit var mPwdTextViews: Array<ThingCommonPwdTextView?>
    private lateinit var mCursoViews: Array<ThingImageView?>
    private var containerEt: LinearLayout? = null
    private var et:ThingCommonCustomEditText? = null
    /**
     * Assigning this property directly changes only the number; the boxes are rebuilt only through
     * setEtNumber.
     */
    var mEtNumber:Int = 6
    private var mEtWidth:Int = 0
    private var mEtHeight:Int = 0
    private var mEtTextSize:Float = 0f
    private var mEtTextColor:Int = 0
    private var mEtPwdRadius:Float = 0f
    /**
     * Read when boxes are built, filled, deleted or cleared; assigning it directly leaves the text
     * colour of existing boxes unchanged, unlike setPwdMode.
     */
    var isEtPwdMode:Boolean = false
    private var isCursorVisible:Boolean = false

    private var mEtBackgroundDrawableFocus: Drawable? = null
    private var mEtBackgroundDrawableNormal: Drawable? = null
    /**
     * One Animation, loaded once, is shared by every cursor view and is started or cleared through
     * setCursoViewVisible.
     */
    private val mCursoViewAnimation: Animation = AnimationUtils.loadAnimation(
        context,
        R.anim.thing_common_alpha
    )

    private val myTextWatcher: MyTextWatcher = MyTextWatcher()
    /**
     * Optional; while it is null, fills and deletes are not reported.
     */
    private var inputCompleteListener: InputCompleteListener? = null
    private var mEtDividerDrawable: Drawable? = null

    init {
        init(context,attrs,defStyleAttr)
    }

    // 低分辨率设备的屏幕宽度(dp)阈值及对应的输入框宽度
    // 使用 getter 定义，构造期间 initUI 也能读取到正确的值；输入框宽度单位为 dp
    private val lowDpDeviceWidth get() = 320
    private val lowDpEdtWidth get() = 35

    private fun init(context:Context,attrs: AttributeSet?, defStyleAttr: Int){
        LayoutInflater.from(context).inflate(R.layout.thing_common_verifycode_view, this)
        containerEt = findViewById<View>(R.id.ll_container_et) as LinearLayout
        et = findViewById<View>(R.id.et) as ThingCommonCustomEditText

        // Defaults when an attribute is absent: 6 boxes, 44dp by 44dp each, a pwd radius of 8dp
        // and a visible cursor; width, height, text size, colour and drawables are read through
        // ThingThemeViewHelper with these fallbacks.
        val obtainStyledAttributes = context.obtainStyledAttributes(
            attrs,
            R.styleable.ThingCommonVerifyCodeView,
            defStyleAttr,
            0
        )
        mEtNumber = obtainStyledAttributes.getInteger(
            R.styleable.ThingCommonVerifyCodeView_thing_common_vcv_etNumber,
            6
        )
        mEtWidth =  ThingThemeViewHelper.getDimensionPixelSize(
            obtainStyledAttributes,
            R.styleable.ThingCommonVerifyCodeView_thing_common_vcv_etWidth,
            Density.dp2px(44f, context).toInt()
        )
        mEtHeight = ThingThemeViewHelper.getDimensionPixelSize(
            obtainStyledAttributes,
            R.styleable.ThingCommonVerifyCodeView_thing_common_vcv_etHeight,
            Density.dp2px(44f, context).toInt()
        )
        mEtDividerDrawable =ThingThemeViewHelper.getDrawable(
            obtainStyledAttributes,
            R.styleable.ThingCommonVerifyCodeView_thing_common_vcv_etDividerDrawable,
        )
        mEtTextSize = ThingThemeViewHelper.getDimensionPixelSize(
            obtainStyledAttributes,
            R.styleable.ThingCommonVerifyCodeView_thing_common_vcv_etTextSize,
            context.resources.getDimensionPixelSize(R.dimen.thing_theme_dimen_t11)
        ).toFloat()
        mEtTextColor = ThingThemeViewHelper.getColor(
            obtainStyledAttributes,
            R.styleable.ThingCommonVerifyCodeView_thing_common_vcv_etTextColor,
            context.resources.getColor(R.color.thing_theme_color_b1_n1)
        )
        mEtBackgroundDrawableFocus =ThingThemeViewHelper.getDrawable(
            obtainStyledAttributes,
            R.styleable.ThingCommonVerifyCodeView_thing_common_vcv_etBgFocus
        )
        mEtBackgroundDrawableNormal =ThingThemeViewHelper.getDrawable(
            obtainStyledAttributes,
            R.styleable.ThingCommonVerifyCodeView_thing_common_vcv_etBgNormal
        )
        isEtPwdMode = obtainStyledAttributes.getBoolean(
            R.styleable.ThingCommonVerifyCodeView_thing_common_vcv_etPwd,
            false
        )
        mEtPwdRadius =obtainStyledAttributes.getDimensionPixelSize(
            R.styleable.ThingCommonVerifyCodeView_thing_common_vcv_etPwdRadius,
            Density.dp2px(8f, context).toInt()
        ).toFloat()
        isCursorVisible = obtainStyledAttributes.getBoolean(
            R.styleable.ThingCommonVerifyCodeView_thing_common_vcv_cursorVisible,
            true
        )
        obtainStyledAttributes.recycle()
        // Drawables not set in XML fall back to the library shapes, so the three drawables are
        // non-null from here on.
        if (mEtDividerDrawable == null) {
            mEtDividerDrawable = context.resources.getDrawable(R.drawable.thing_common_shape_vcv_et_divider_verifying)
        }
        if (mEtBackgroundDrawableFocus == null) {
            mEtBackgroundDrawableFocus = context.resources.getDrawable(R.drawable.thing_common_shape_vcv_et_bg_focus)
        }
        if (mEtBackgroundDrawableNormal == null) {
            mEtBackgroundDrawableNormal = context.resources.getDrawable(R.drawable.thing_common_shape_vcv_et_bg_normal)
        }
        initUI()
    }

    /**
     * Runs from the constructor and again on each setEtNumber call.
     */
    private fun initUI() {
        // On narrow screens the box width becomes lowDpEdtWidth dp, converted to pixels, and is
        // kept for any later rebuild.
        if (UiCommonViewUtils.getWidthDp(context) <= lowDpDeviceWidth) {
            mEtWidth = Density.dp2px(lowDpEdtWidth.toFloat(), context).toInt()
        }
        initTextViews(context,mEtNumber,mEtWidth,mEtHeight,mEtDividerDrawable,mEtTextSize,mEtTextColor)
        initEtContainer(mItemTextViews)
        setListener()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var mHeightMeasureSpec = heightMeasureSpec
        // An AT_MOST height, as for wrap_content, is replaced with an exact 76dp so the row keeps
        // a fixed height; EXACTLY and UNSPECIFIED specs pass through unchanged.
        if (MeasureSpec.getMode(mHeightMeasureSpec) == MeasureSpec.AT_MOST) {
            mHeightMeasureSpec =
                MeasureSpec.makeMeasureSpec(Density.dp2px(76f, context).toInt(), MeasureSpec.EXACTLY)
        }
        super.onMeasure(widthMeasureSpec, mHeightMeasureSpec)
    }

    private fun initTextViews(
        context: Context,
        etNumber: Int,
        etWidth: Int,
        etHeight: Int,
        etDividerDrawable: Drawable?,
        etTextSize: Float,
        etTextColor: Int
    ) {
        //隐藏光标
        et?.isCursorVisible = false
        //设置输入框中的内容的字符长度
        et?.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(etNumber))

        // 设置分隔线
        if (etDividerDrawable != null) {
            etDividerDrawable.setBounds(
                0, 0, etDividerDrawable.minimumWidth, etDividerDrawable.minimumHeight
            )
            containerEt?.dividerDrawable = etDividerDrawable
        }

        //用于保存每个item布局view数组
        mItemTextViews = arrayOfNulls(etNumber)
        //保存每个tv的数组
        mPwdTextViews = arrayOfNulls(etNumber)
        mCursoViews = arrayOfNulls(etNumber)
        // Only box 0 starts with the focus background and, if isCursorVisible is set, a visible
        // cursor; every other box starts normal with its cursor gone.
        for (i in mItemTextViews.indices) {
            // 初始化添加 tv 和 背景
            mItemTextViews[i] =
                LayoutInflater.from(context).inflate(R.layout.thing_common_item_code_view, null, false) as ViewGroup
            // The item layout must contain tv_pwd and iv_curso, or the non-null views expected
            // here cannot be assigned.
            val tv: ThingCommonPwdTextView = mItemTextViews[i]!!.findViewById(R.id.tv_pwd)
            val mCursoView: ThingImageView = mItemTextViews[i]!!.findViewById(R.id.iv_curso)
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, etTextSize)
            tv.setTextColor(etTextColor)
            if (isEtPwdMode) {
                tv.setTextColor(Color.TRANSPARENT)
            }
            // Every box gets the same pixel size; on narrow screens etWidth is already the reduced
            // width set by initUI.
            val rlp = RelativeLayout.LayoutParams(etWidth, etHeight)
            tv.layoutParams = rlp
            if (i == 0) {
                tv.setBackgroundDrawable(mEtBackgroundDrawableFocus)
                mCursoView.visibility = if(isCursorVisible) VISIBLE else GONE
            } else {
                tv.setBackgroundDrawable(mEtBackgroundDrawableNormal)
                mCursoView.visibility = GONE
            }
            // Starts the blink on the visible cursor of box 0 and clears any animation on the
            // others.
            setCursoViewVisible(mCursoView)

            tv.gravity = Gravity.CENTER
            // Boxes never take focus, so focus and key input stay with et.
            tv.isFocusable = false
            mPwdTextViews[i] = tv
            mCursoViews[i] = mCursoView
        }
    }

    /**
     * 初始化输入框内容布局
     */
    private fun initEtContainer(mTextViews: Array<ViewGroup?>) {
        // Boxes are added in index order, so box 0 comes first in containerEt.
        for (mTextView in mTextViews) {
            containerEt?.addView(mTextView)
        }
    }

    private fun setListener() {
        et?.addTextChangedListener(myTextWatcher)
        // Only DEL with ACTION_DOWN is consumed, so one press deletes one box; the matching
        // ACTION_UP and all other keys return false and are handled as usual.
        et?.setOnKeyListener(View.OnKeyListener { v, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                if (event.action == KeyEvent.ACTION_DOWN) {
                    onKeyDelete()
                    return@OnKeyListener true
                }
            }
            false
        })
    }

    /**
     * 把inputContent设置到输入框
     *
     * @param inputContent
     */
    private fun setText(inputContent: String) {
        // Fills the first box whose trimmed text is empty and stops; if every box is full, the
        // character is dropped. Trimming removes characters up to space, so a box holding only a
        // space counts as empty and is written over by the next character. Example with 6 boxes
        // holding "1","2": "7" goes to box 2, which turns normal, and box 3 gets the focus
        // background and cursor.
        for (i in mItemTextViews.indices) {
            val tv = mPwdTextViews[i]
            val mCursoView = mCursoViews[i]
            val content = tv?.text.toString().trim { it <= ' ' }
            if ("" == content) {
                // In password mode drawPwd runs before the text is set; the text itself stays
                // transparent from initTextViews or setPwdMode, so the character is kept but not
                // shown as text.
                if (isEtPwdMode && tv != null) {
                    tv.drawPwd(mEtPwdRadius)
                }
                tv?.text = inputContent
                // The listener is called after every filled box, not only when the last box is
                // filled.
                inputCompleteListener?.inputComplete()

                //如果不是最后一个,则将当前焦点移到下一个
                tv?.setBackgroundDrawable(mEtBackgroundDrawableNormal)
                mCursoView?.visibility = View.GONE
                setCursoViewVisible(mCursoView)
                // The last box has no successor, so once it is filled no box shows the focus
                // background or cursor.
                if (i < mEtNumber - 1) {
                    mPwdTextViews[i + 1]?.setBackgroundDrawable(mEtBackgroundDrawableFocus)
                    mCursoViews[i + 1]?.visibility = if(isCursorVisible) View.VISIBLE else View.GONE
                    setCursoViewVisible(mCursoViews[i + 1])
                }
                break
            }
        }
    }

    /**
     * Ties the blink to visibility: a visible cursor starts the shared animation, a hidden or gone
     * one has its animation cleared. Call it after every cursor visibility change.
     */
    private fun setCursoViewVisible(mCursoView: ThingImageView?) {
        if(mCursoView!=null) {
            if (mCursoView.visibility == View.VISIBLE) {
                mCursoView.startAnimation(mCursoViewAnimation)
            } else {
                mCursoView.clearAnimation()
            }
        }
    }

    /**
     * 响应回退按键事件
     */
    private fun onKeyDelete() {
        // Walks from the last box back to clear the rightmost non-empty one, then stops; with all
        // boxes empty nothing changes and the listener is not called. Example with 6 boxes holding
        // "1","2": box 1 is cleared and gets the focus background and cursor, and box 2 goes back
        // to normal.
        for (i in mItemTextViews.indices.reversed()) {
            val tv = mPwdTextViews[i]
            val mCursoView = mCursoViews[i]
            val str = tv?.text.toString().trim { it <= ' ' }
            if ("" != str) {
                if (isEtPwdMode && tv != null) {
                    tv.clearPwd()
                }
                tv?.text = ""
                inputCompleteListener?.deleteContent()

                tv?.setBackgroundDrawable(mEtBackgroundDrawableFocus)
                mCursoView?.visibility = if(isCursorVisible) View.VISIBLE else View.GONE
                setCursoViewVisible(mCursoView)

                // Resets the box after the cleared one, which held the focus marker while the
                // cleared box was the last filled.
                if (i < mEtNumber - 1) {
                    mPwdTextViews[i + 1]?.setBackgroundDrawable(mEtBackgroundDrawableNormal)
                    mCursoViews[i + 1]?.visibility = View.GONE
                    setCursoViewVisible(mCursoViews[i + 1])
                }
                break
            }
        }
    }

    /**
     * 获取输入框的内容
     */
    override fun getInputContent(): String {
        // Joins the trimmed text of every box in order; empty boxes add nothing, so boxes "4","2"
        // followed by four empty boxes give "42".
        val s = StringBuffer()
        for (i in mPwdTextViews.indices) {
            val tv = mPwdTextViews[i]
            s.append(tv?.text.toString().trim { it <= ' ' })
        }
        return s.toString()
    }

    /**
     * 清空输入框内容
     */
    override fun clearInputContent() {
        // Restores the state initTextViews builds: box 0 focused with its cursor, the rest normal,
        // all text empty. The listener is not called.
        for (i in mItemTextViews.indices) {
            if (i == 0) {
                mPwdTextViews[i]?.setBackgroundDrawable(mEtBackgroundDrawableFocus)
                mCursoViews[i]?.visibility = if(isCursorVisible) View.VISIBLE else View.GONE
            } else {
                mPwdTextViews[i]?.setBackgroundDrawable(mEtBackgroundDrawableNormal)
                mCursoViews[i]?.visibility = View.GONE
            }
            setCursoViewVisible(mCursoViews[i])
            if (isEtPwdMode) {
                mPwdTextViews[i]?.clearPwd()
            }
            mPwdTextViews[i]?.text = ""
        }
    }

    /**
     * 设置输入框的数量
     *
     * @param etNumber
     */
    override fun setEtNumber(etNumber: Int) {
        // The watcher is removed before initUI adds it again, so it is not registered twice, and
        // the old boxes are removed before the new ones are added. Entered text is not kept across
        // the rebuild.
        mEtNumber = etNumber
        et!!.removeTextChangedListener(myTextWatcher)
        containerEt!!.removeAllViews()
        initUI()
    }

    override fun getEtNumber(): Int {
        return mEtNumber
    }

    /**
     * 设置输入框为密码样式还是普通样式
     *
     * @param isPwdMode true or false
     */
    override fun setPwdMode(isPwdMode: Boolean) {
        // Sets the flag and updates the text colour of the boxes already built.
        this.isEtPwdMode = isPwdMode
        // The flag also decides whether later fills call drawPwd and later deletes call clearPwd.
        for (tv in mPwdTextViews) {
            tv?.setTextColor(if (isPwdMode) Color.TRANSPARENT else mEtTextColor)
        }
    }

    override fun getEditText(): EditText? {
        return et
    }

    /**
     * 设置监听器
     */
    override fun setInputCompleteListener(inputCompleteListener: InputCompleteListener) {
        this.inputCompleteListener = inputCompleteListener
    }

    /**
     * EditText监听器
     */
    private inner class MyTextWatcher : TextWatcher {

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

        /**
         * The EditText serves only as an input buffer: each character is moved into the boxes and
         * the EditText is emptied. Each et setText("") call makes this method run again with empty
         * text, which the isEmpty check ignores. A paste of "123456" into 6 boxes fills them all
         * in one call; the LengthFilter from initTextViews cuts longer input to mEtNumber
         * characters before it arrives here.
         */
        override fun afterTextChanged(editable: Editable) {
            val inputStr = editable.toString()
            if (!TextUtils.isEmpty(inputStr)) {
                if (inputStr.length > 1) {
                    //当输入中文时，粘贴String是中文字符数组
                    val chars = inputStr.toCharArray()
                    for (c in chars) {
                        setText(c.toString())
                        et?.setText("")
                    }
                } else {
                    setText(inputStr)
                    //清空EditText的内容
                    et?.setText("")
                }
            }
        }
    }
}
