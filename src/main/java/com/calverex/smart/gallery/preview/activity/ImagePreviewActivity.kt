/*
 * Shows a full-screen, swipeable preview of a photo list passed in the launching intent, with an
 * optional page indicator, a drag-to-close gesture and up to three bottom action buttons. onCreate
 * sets up the black status bar and toolbar and binds the pager, indicator and action views.
 * initData then reads the intent extras, closes the activity when no photos arrive, fills the
 * adapter and moves to the requested page. The pager's page listener keeps mCurrentSelectItem in
 * step with the visible page, and the action clicks and the permission result both use that index
 * to pick the photo they act on. Taps on an image come back through onGalleryViewClick and show or
 * hide the toolbar, action bar and status bar together, while touches go to the drag-close helper
 * first when it exists.
 */
package com.calverex.smart.gallery.preview.activity

import android.content.pm.PackageManager
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.viewpager.widget.ViewPager

import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.calverex.smart.gallery.preview.PreviewAction
import com.calverex.smart.gallery.preview.R
import com.calverex.smart.gallery.preview.adapter.ImagePreviewAdapter
import com.calverex.smart.gallery.preview.contract.ImagePreviewContract
import com.calverex.smart.gallery.preview.presenter.ImagePreviewPresenter
import com.calverex.smart.gallery.preview.tool.util.DragCloseHelper
import com.calverex.smart.gallery.preview.viewpager.PreviewViewPager
import com.calverex.smart.gallery.preview.widget.bar.FuncItemView
import com.calverex.smart.video.weiget.ThingCirclePageIndicator
import com.calverex.smart.gallerypick.bean.PhotoInfo
import com.calverex.stencil.base.activity.BaseActivity

/**
 * Serves as the contract view that ImagePreviewPresenter receives and as the adapter's click
 * listener, so both the presenter and the adapter call back into this instance.
 */
class ImagePreviewActivity : BaseActivity(), ImagePreviewContract.View,
    ImagePreviewAdapter.OnGalleryViewClickListener {

    private var mImmersionBar: ImmersionBar? = null

    private var toolbarContainer : FrameLayout? = null

    private var rlPhotoContainer: RelativeLayout? = null

    private var viewPager: PreviewViewPager? = null

    private var viewPagerAdapter: ImagePreviewAdapter? = null

    private var flContainer: FrameLayout? = null
    private var mIndicator: ThingCirclePageIndicator? = null

    private var funcContainer: LinearLayout? = null
    /**
     * Index of the page on screen, starting at -1; initData sets it to the requested position, or
     * to 0 when that position is out of range, and onPageSelected updates it after that.
     */
    private var mCurrentSelectItem: Int = -1

    /**
     * 加载图片目录
     */
    private var mPhotoInfos: ArrayList<PhotoInfo>? = null

    /**
     * 预览图片的地址
     */
    private var mUriString: String? = null

    /**
     * 媒体类型
     */
    private var mType: String? = null

    /**
     * 底部功能View
     */
    private var funcView1: FuncItemView? = null
    private var funcView2: FuncItemView? = null
    private var funcView3: FuncItemView? = null

    /**
     * Highest zoom handed to the adapter; it is 3 unless the IMAGE_ZOOM_SCALE extra gives another
     * value.
     */
    private var maxZoomScale: Float = 3.0f

    /**
     * Gap between pages in pixels, applied through ViewPager.pageMargin; it is 30 unless
     * IMAGE_PAGE_SPACE is given.
     */
    private var pageSpacing: Int = 30

    /**
     * 当前Activity是否包含Item
     */
    private var isContainActionItem = false

    override fun getPageName(): String {
        return TAG
    }

    /**
     * Built on first access, at the latest when onDestroy calls it, and given this activity as its
     * view.
     */
    private val imagePreviewPresenter: ImagePreviewPresenter by lazy {
        ImagePreviewPresenter(this)
    }

    /**
     * 控制页面是否开启拖拽关闭
     */
    private var isDragClose = false

    /**
     * 拖拽关闭辅助类
     */
    private var mDragCloseHelper: DragCloseHelper? = null

    /**
     * 判断是否显示title
     */
    private var isDisplayTitle = false

    /**
     * 判断是否显示indicator指示器
     */
    private var isDisplayIndicator = false

    /**
     * The layout must be set before the init methods because each finds its views with
     * findViewById; initFuncView must come before initData, since displayActionItem and the
     * drag-close setup change views that initFuncView looks up.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_phote_preview)
        setFullScreen()
        settingToolbar()
        // initView runs before initData, so it reads maxZoomScale from the intent itself before
        // building the adapter.
        initView()
        initFuncView()
        initData()
    }

    /**
     * Keeps the ImmersionBar instance so hideStatusBar and showStatusBar can reuse it when the
     * bars are toggled.
     */
    private fun setFullScreen() {
        mImmersionBar = ImmersionBar.with(this)
        mImmersionBar?.statusBarColor(R.color.black)?.init()

    }

    /**
     * Uses the preview back icon and paints the toolbar container (main_content) black with no
     * title-bar line, matching the black status bar.
     */
    private fun settingToolbar() {
        initToolbar()
        setDisplayHomeAsUpEnabled(R.drawable.icon_preview_back, null)
        mToolBar?.setNavigationIcon(R.drawable.icon_preview_back)
        val view = findViewById<View>(R.id.main_content)
        view?.setBackgroundResource(R.color.black)
        hideTitleBarLine()
    }

    private fun initView() {
        rlPhotoContainer = findViewById(R.id.rl_photo_container)
        flContainer = findViewById(R.id.vp_container)
        viewPager = findViewById(R.id.vp_preview)
        toolbarContainer = findViewById(R.id.main_content)
        mIndicator = findViewById(R.id.indicator)

        maxZoomScale = intent.getFloatExtra(IMAGE_ZOOM_SCALE, 3f)
        // The adapter starts empty; initData hands it the photo list through setData.
        viewPagerAdapter = ImagePreviewAdapter(this, ArrayList(), maxZoomScale)
        viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Keeps the current index in step with swipes, so the action buttons and the download
            // after a permission grant act on the photo on screen.
            override fun onPageSelected(position: Int) {
                mCurrentSelectItem = position
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

        })
        viewPagerAdapter?.setGalleryViewClickListener(this)
        viewPager?.adapter = viewPagerAdapter
        // The indicator follows the pager; initData later chooses its visibility from the extra
        // and the photo count.
        mIndicator?.setViewPager(viewPager)
    }

    private fun initFuncView() {
        funcContainer = findViewById(R.id.ll_func_container)
        funcView1 = findViewById(R.id.fv_content_1)
        funcView2 = findViewById(R.id.fv_content_2)
        funcView3 = findViewById(R.id.fv_content_3)

        // Each button returns at once when the presenter's permission check fails. Otherwise it
        // passes PreviewAction its slot (0, 1 or 2), the current page index and that page's
        // PhotoInfo. The slot numbers follow the order in which displayActionItem fills the
        // buttons from getActionItems.
        funcView1?.setOnClickListener {
            if (!imagePreviewPresenter.checkSelfPermission(this)) {
                return@setOnClickListener
            }
            PreviewAction.getInstance().invokeItemClick(
                this,
                0,
                mCurrentSelectItem,
                viewPagerAdapter!!.getData().get(mCurrentSelectItem) as PhotoInfo
            )
        }

        funcView2?.setOnClickListener {
            if (!imagePreviewPresenter.checkSelfPermission(this)) {
                return@setOnClickListener
            }
            PreviewAction.getInstance().invokeItemClick(
                this,
                1,
                mCurrentSelectItem,
                viewPagerAdapter!!.getData().get(mCurrentSelectItem) as PhotoInfo
            )
        }

        funcView3?.setOnClickListener {
            if (!imagePreviewPresenter.checkSelfPermission(this)) {
                return@setOnClickListener
            }
            PreviewAction.getInstance().invokeItemClick(
                this,
                2,
                mCurrentSelectItem,
                viewPagerAdapter!!.getData().get(mCurrentSelectItem) as PhotoInfo
            )
        }
    }

    /**
     * Reads every launch option from the intent under the companion keys; the view setup in
     * initView has already run, so the pager and adapter can be configured directly.
     */
    private fun initData() {
        mUriString = intent.getStringExtra(MESSAGE_MEDIA_URL)
        mType = intent.getStringExtra(MESSAGE_MEDIA_TYPE)
        mPhotoInfos = intent.getParcelableArrayListExtra(IMAGE_CONTENT_KEY)
        isDisplayIndicator = intent.getBooleanExtra(IMAGE_SHOW_INDICATOR, false)
        isDisplayTitle = intent.getBooleanExtra(IMAGE_DISPLAY_TITLE, false)
        isDragClose = intent.getBooleanExtra(IMAGE_DRAG_CLOSE_KEY, false)
        pageSpacing = intent.getIntExtra(IMAGE_PAGE_SPACE, 30)
        // Applied at once because the pager is already bound.
        viewPager?.pageMargin = pageSpacing
        maxZoomScale = intent.getFloatExtra(IMAGE_ZOOM_SCALE, 3f)
        isContainActionItem = intent.getBooleanExtra(IMAGE_CONTAIN_ACTION_ITEM, false)
        val position = intent.getIntExtra(IMAGE_POSITION_KEY, 0)

        // With no photos there is nothing to page through, so the activity closes before any view
        // is filled or any button is set up.
        if (mPhotoInfos.isNullOrEmpty()) {
            finish()
            return
        }
        initFuncData()
        // Guards against initView not having made the adapter; the replacement gets the same zoom
        // limit and click listener.
        if (viewPagerAdapter == null) {
            viewPagerAdapter = ImagePreviewAdapter(this, ArrayList(), maxZoomScale)
            viewPagerAdapter?.setGalleryViewClickListener(this)
        }
        viewPagerAdapter?.setData(mPhotoInfos!!)
        // The indicator appears only when requested and there is more than one photo: with
        // isDisplayIndicator true, 1 photo gives GONE and 4 photos give VISIBLE.
        if (isDisplayIndicator) {
            if (mPhotoInfos!!.size == 1)
                mIndicator?.visibility = View.GONE
            else
                mIndicator?.visibility = View.VISIBLE
        } else {
            mIndicator?.visibility = View.GONE
        }
        // Reassigns the adapter after setData so the pager lays out the filled list.
        viewPager?.adapter = viewPagerAdapter

        // A start position outside the list falls back to the first page; for example, position 5
        // with 3 photos leaves the pager on page 0 and sets the index to 0.
        if (position >= 0 && position < mPhotoInfos!!.size) {
            viewPager?.currentItem = position
            // the page listener is not notified when the item is already current
            mCurrentSelectItem = position
        } else {
            mCurrentSelectItem = 0
        }
        viewPagerAdapter?.notifyDataSetChanged()
    }

    /**
     * Drag-close is set up only when the extra asks for it, so otherwise mDragCloseHelper stays
     * null and dispatchTouchEvent passes every event straight through.
     */
    private fun initFuncData() {
        if (isDragClose) {
            setDragClose()
        }
        displayActionItem()
    }

    /**
     * Hides all three buttons when the intent did not request action items or when PreviewAction
     * has none. Otherwise it shows one button per item, in list order. With 2 items, funcView1 and
     * funcView2 take the icons of items 0 and 1, plus their titles when isDisplayTitle is set, and
     * funcView3 keeps its layout visibility.
     */
    private fun displayActionItem() {

        if (!isContainActionItem) {
            funcView1?.visibility = View.GONE
            funcView2?.visibility = View.GONE
            funcView3?.visibility = View.GONE
            return
        }
        if (PreviewAction.getInstance().getActionItems() == null || PreviewAction.getInstance()
                .getActionItems()!!.size <= 0
        ) {
            funcView1?.visibility = View.GONE
            funcView2?.visibility = View.GONE
            funcView3?.visibility = View.GONE
            return
        }
        // minOf caps the loop at three buttons; for example, 5 action items fill only funcView1 to
        // funcView3.
        for (i in 0 until minOf(PreviewAction.getInstance().getActionItems()!!.size, 3)) {
            when (i) {
                0 -> {
                    funcView1?.visibility = View.VISIBLE
                    funcView1?.setIconImageResource(
                        PreviewAction.getInstance().getActionItems()!![0].actionResId!!
                    )
                    if (isDisplayTitle) {
                        funcView1?.titleView?.visibility = View.VISIBLE
                        funcView1?.setTitle(PreviewAction.getInstance().getActionItems()!![0].actionTitle)
                    } else {
                        funcView1?.titleView?.visibility = View.GONE
                    }
                }
                1 -> {
                    funcView2?.visibility = View.VISIBLE
                    funcView2?.setIconImageResource(
                        PreviewAction.getInstance().getActionItems()!![1].actionResId!!
                    )
                    if (isDisplayTitle) {
                        funcView2?.titleView?.visibility = View.VISIBLE
                        funcView2?.setTitle(PreviewAction.getInstance().getActionItems()!![1].actionTitle)
                    } else {
                        funcView2?.titleView?.visibility = View.GONE
                    }
                }
                2 -> {
                    funcView3?.visibility = View.VISIBLE
                    funcView3?.setIconImageResource(
                        PreviewAction.getInstance().getActionItems()!![2].actionResId!!
                    )
                    if (isDisplayTitle) {
                        funcView3?.titleView?.visibility = View.VISIBLE
                        funcView3?.setTitle(PreviewAction.getInstance().getActionItems()!![2].actionTitle)
                    } else {
                        funcView3?.titleView?.visibility = View.GONE
                    }
                }
                else -> {
                    funcView1?.visibility = View.GONE
                    funcView2?.visibility = View.GONE
                    funcView3?.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Puts the helper in share-element mode over rlPhotoContainer and flContainer, with a minimum
     * scale of 0.2f and a maximum exit Y of 200. The action bar hides while a drag is under way
     * and comes back if the drag is cancelled.
     */
    private fun setDragClose() {
        mDragCloseHelper = DragCloseHelper(this)
        mDragCloseHelper?.let {
            it.setShareElementMode(true)
            it.setMinScale(0.2f)
            it.setMaxExitY(200)
            it.setDragCloseViews(rlPhotoContainer, flContainer)
            it.setDragCloseListener(object : DragCloseHelper.OnDragCloseListener {
                override fun intercept(): Boolean {
                    // 返回true - 拦截滑动
                    return false
                }

                override fun onDragStart() {
                    funcContainer?.visibility = View.GONE
                }

                override fun onDragging(percent: Float) {
                }

                override fun onDragCancel() {
                    funcContainer?.visibility = View.VISIBLE
                }

                // A finished drag closes the screen through onBackPressed only in share-element
                // mode; it does nothing otherwise.
                override fun onDragClose(isShareElementMode: Boolean) {
                    if (isShareElementMode) {
                        onBackPressed()
                    }

                }
            })
        }

    }

    /**
     * The helper sees every touch first, and when it reports the event as handled, the pager and
     * the other views do not receive it.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // 拖拽关闭事件处理
        if (mDragCloseHelper?.handleEvent(ev) == true) {
            return true
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * The toolbar container's visibility is the only state used here. When it is visible, the
     * toolbar, action bar and status bar are all hidden; otherwise all three are shown again.
     */
    private fun toggleFloatView() {
        if (toolbarContainer?.visibility == View.VISIBLE) {
            toolbarContainer?.visibility = View.GONE
            funcContainer?.visibility = View.GONE
            hideStatusBar()
        } else {
            showStatusBar()
            funcContainer?.visibility = View.VISIBLE
            toolbarContainer?.visibility = View.VISIBLE
        }
    }

    /**
     * Intent extra keys shared with callers that launch this screen; initView and initData look up
     * the launch values under these names.
     */
    companion object {
        private const val TAG = "ImagePreviewActivity"

        /**
         * 媒体类型key
         */
        const val MESSAGE_MEDIA_TYPE = "media_type"

        /**
         * 媒体链接key
         */
        const val MESSAGE_MEDIA_URL = "media_url"

        /**
         * 图片内容key
         */
        const val IMAGE_CONTENT_KEY = "picture_content"

        /**
         * 预览配置信息key
         */
        const val IMAGE_CONFIGURATION_KEY = "configuration"

        /**
         * 定位信息key
         */
        const val IMAGE_POSITION_KEY = "position"

        /**
         * 是否支持拖动关闭key
         */
        const val IMAGE_DRAG_CLOSE_KEY = "isDragClose"

        /**
         * 是否显示指示器key
         */
        const val IMAGE_SHOW_INDICATOR = "isShowIndicator"

        /**
         * 是否显示标题key
         */
        const val IMAGE_DISPLAY_TITLE = "isDisplayTitle"

        /**
         * 页间隔
         */
        const val IMAGE_PAGE_SPACE = "pageSpace"

        /**
         * 缩放比例key
         */
        const val IMAGE_ZOOM_SCALE = "maxZoomScale"

        /**
         * 是否包含Item
         */
        const val IMAGE_CONTAIN_ACTION_ITEM = "isContainAction"
    }


    /**
     * Reuses the bar built in setFullScreen; init() is called after each change to apply it.
     */
    private fun hideStatusBar() {
        mImmersionBar?.hideBar(BarHide.FLAG_HIDE_BAR)?.init()
    }

    private fun showStatusBar() {
        mImmersionBar?.hideBar(BarHide.FLAG_SHOW_BAR)?.init()
    }

    /**
     * Overridden with an empty body, so this hook applies no bar colour; the black colour comes
     * from setFullScreen.
     */
    override fun initSystemBarColor() {

    }

    /**
     * Called by the adapter when an image is tapped.
     */
    override fun onGalleryViewClick() {
        toggleFloatView()
    }

    /**
     * For request code 1, each granted permission starts a download of the current page's
     * originalUrl. When the stored index lies outside the adapter data, page 0's originalUrl is
     * used instead, and a null originalUrl skips the download. For example, two granted entries
     * start two downloads.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 1) {
            for (i in permissions.indices) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    if (viewPagerAdapter?.getData() != null) {
                        if (mCurrentSelectItem >= 0 && mCurrentSelectItem < viewPagerAdapter!!.getData().size) {
                            viewPagerAdapter?.getData()?.get(mCurrentSelectItem)?.originalUrl?.let {
                                imagePreviewPresenter.downloadPicture(it)
                            }
                        } else {
                            viewPagerAdapter?.getData()?.get(0)?.originalUrl?.let {
                                imagePreviewPresenter.downloadPicture(
                                    it
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Notifies the presenter before the base class destroys the activity.
     */
    override fun onDestroy() {
        imagePreviewPresenter.onDestroy()
        super.onDestroy()
    }

}
