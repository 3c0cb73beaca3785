/*
 * Shows a device's local photo and video album as a four-column grid and forwards every data
 * operation to a LocalAlbumPresenter, which calls back through the ILocalAlbumView methods
 * (updateData, updateItem, updateViewState, deleting and the loading calls). The integer field
 * status switches the screen between browsing (101) and selection, where 102 means every item is
 * selected and 100 is used otherwise. The presenter is built lazily from mDevId and albumName, so
 * albumName has to be read from the intent in onCreate before anything touches mPresenter.
 * Thumbnails are requested only for the visible range, after scrolling stops, after new data is
 * laid out and on resume.
 */
package com.calverex.smart.ipc.localphotovideo.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.android.camera.sdk.ThingIPCSdk
import com.calverex.smart.camera.base.activity.BaseCameraActivity
import com.calverex.smart.camera.panelimpl.dialog.utils.CameraDialogUtil
import com.calverex.smart.camera.uiview.utils.ThemeUtils
import com.calverex.smart.camera.uiview.utils.ViewUtils
import com.calverex.smart.camera.uiview.view.CloudProgressView
import com.calverex.smart.camera.utils.L
import com.calverex.smart.ipc.camera.ui.R
import com.calverex.smart.ipc.localphotovideo.adapter.LocalAlbumAdapter
import com.calverex.smart.album.bean.IMediaBean
import com.calverex.smart.ipc.localphotovideo.bean.LocalAlbumBean
import com.calverex.smart.ipc.localphotovideo.presenter.LocalAlbumPresenter
import com.calverex.smart.ipc.localphotovideo.utils.ShareBeanListUtil
import com.calverex.smart.ipc.localphotovideo.view.ILocalAlbumView
import com.calverex.smart.ipc.localphotovideo.view.ViewState
import com.calverex.smart.ipc.panel.api.dialog.DialogBuilder
import com.calverex.stencil.utils.ActivityUtils

class LocalAlbumActivity : BaseCameraActivity(), ILocalAlbumView {

    /**
     * Created on first access, normally in onResume, so it picks up the albumName already set by
     * onCreate; an access before that would fix the name at its empty default.
     */
    private val mPresenter: LocalAlbumPresenter by lazy {
        LocalAlbumPresenter(this, this, mDevId, albumName)
    }

    private lateinit var mAdapter: LocalAlbumAdapter
    private lateinit var gridLayoutManager: GridLayoutManager
    private lateinit var rvAlbumList: RecyclerView
    private lateinit var tvStatus: TextView
    private lateinit var tvRetry: TextView
    private lateinit var rlDelete: RelativeLayout
    private lateinit var tvCancel: TextView
    /**
     * Set only by initMenu, which runs once the presenter delivers a non-empty list; setViewStatus
     * and the click listener write its title.
     */
    private lateinit var itemSelect: MenuItem
    private lateinit var content: Activity
    private var mProgressView: CloudProgressView? = null
    /**
     * Starts at 101 (browsing); setViewStatus is the usual place it changes, though the item click
     * listener also moves it between 102 and 100.
     */
    private var status = 101
    private var albumName: String = ""

    companion object {
        private const val TAG = "LocalCameraAlbumActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_device_local_album)
        content = this
        // Without a device bean for mDevId the activity closes before any view or the presenter is
        // set up.
        if (ThingIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(mDevId) == null) {
            L.e(TAG, "deviceBean is null")
            finish()
            return
        }
        if (intent != null) {
            intent.getStringExtra("album_name")?.let {
                albumName = it
                L.i(TAG, "albumName: $albumName")
            }
        }
        initView()
        initToolbar()
    }

    override fun onResume() {
        super.onResume()
        mPresenter.checkState()
        // Thumbnails are refreshed only when the grid is showing, that is when updateViewState
        // last chose NORMAL.
        if (rvAlbumList.visibility == View.VISIBLE) {
            updateVisibleItem()
        }
    }

    override fun onPause() {
        super.onPause()
        mPresenter.pause()
    }

    override fun initToolbar() {
        super.initToolbar()
        val resId = ThemeUtils.getTypedValueByAttribute(this, R.attr.camera_tool_backimage).resourceId
        setDisplayHomeAsUpEnabled(resId, null)
        var navTitle = getString(R.string.ipc_photo_album_title)
        // The title passed in "ipc_album_nav_title" replaces the default album title only when it
        // is non-null and non-empty.
        if (intent != null) {
            val title = intent.getStringExtra("ipc_album_nav_title")
            if (!title.isNullOrEmpty()) {
                navTitle = title
            }
        }
        setTitle(navTitle)
        // The cancel button stays hidden until setViewStatus enters selection mode; pressing it
        // clears the adapter's selection and returns to browsing.
        tvCancel = setDisplayHomeAsCancel(View.OnClickListener {
            if (::mAdapter.isInitialized) {
                mAdapter.cancel()
                setViewStatus(101)
            }
        })
        ViewUtils.setViewGone(tvCancel)
    }

    private fun initMenu() {
        // Guarded so the menu is added only once, even though updateData calls this for every
        // non-empty list.
        if (!::itemSelect.isInitialized) {
            val toolbarListener = Toolbar.OnMenuItemClickListener {
                if (::mAdapter.isInitialized) {
                    // Tapping the menu item on an empty grid changes nothing; otherwise the
                    // adapter's transformStatus value becomes the new status.
                    if (mAdapter.itemCount > 0) {
                        setViewStatus(mAdapter.transformStatus())
                    }
                }
                true
            }
            setMenu(R.menu.camera_localvideo_menu_toolbar, toolbarListener)
            itemSelect = mToolBar.menu.findItem(R.id.action_choice)
        }
    }

    private fun initView() {
        initRecyclerView()
        tvStatus = findViewById(R.id.camera_local_photo_status_tv)
        tvRetry = findViewById(R.id.camera_local_retry_tv)
        rlDelete = findViewById(R.id.delete_files)
        rlDelete.setOnClickListener {
            // With nothing selected a tap on the delete bar is ignored and no confirmation is
            // shown.
            if (!mPresenter.hasSelectFiles()) {
                return@setOnClickListener
            }
            val confirmAndCancelDialog = CameraDialogUtil.getInstance().getConfirmAndCancelDialog(
                this, getString(R.string.ipc_album_delete_hint), "",
                getString(R.string.thing_delete),
                getString(R.string.thing_cancel),
                ContextCompat.getColor(this, R.color.orange_58),
                ContextCompat.getColor(this, R.color.uispecs_text_color_title_second),
                true, false
            ) { _, itemId ->
                if (itemId == DialogBuilder.CLICK.TYPE_CONFIRM) {
                    // After confirming, the delete is handed to the presenter, which reports back
                    // through deleting, deleteSuc or deleteFailed; the adapter and toolbar return
                    // to browsing right away.
                    mPresenter.deleteFiles()
                    mAdapter.cancel()
                    setViewStatus(101)
                }
                true
            }
            confirmAndCancelDialog?.show()
        }
    }

    private fun initRecyclerView() {
        rvAlbumList = findViewById(R.id.album_list)
        val listener = object : LocalAlbumAdapter.OnItemClickListener {
            override fun onClick(view: View) {
                // In selection mode a tap only updates the select-all state: when the adapter
                // reports all items checked the status becomes 102 and the menu offers deselect,
                // and a grid that was at 102 drops to 100 and offers select all again.
                if (status != 101) {
                    if (mAdapter.checkSelectAll()) {
                        mAdapter.setStatus(102)
                        status = 102
                        itemSelect.title = getString(R.string.thing_ez_deselect)
                    } else if (status == 102) {
                        mAdapter.setStatus(100)
                        status = 100
                        itemSelect.title = getString(R.string.thing_ez_select_all)
                    }
                    return
                }
                // In browse mode the tapped bean is read from the view tag, and the whole list is
                // handed over through ShareBeanListUtil instead of the intent, with only its index
                // passed; indexOf gives -1 if the bean is not in the list.
                val beanLongSparseArray = view.tag as LocalAlbumBean
                val beans = mAdapter.getAllMediaBean()
                val intent = Intent(this@LocalAlbumActivity, LocalAlbumContentActivity::class.java)
                ShareBeanListUtil.setData(beans)
                intent.putExtra("position", beans.indexOf(beanLongSparseArray))
                intent.putExtra("extra_camera_uuid", mDevId)
                intent.putExtra("album_name", albumName)
                intent.putExtra(
                    "album_support_stream_downloading",
                    mPresenter.isSupportStreamDownloading()
                )
                // Request code 100 is matched in onActivityResult, which reloads the files when
                // the content screen also answers with result code 100.
                ActivityUtils.startActivityForResult(this@LocalAlbumActivity, intent, 100, 0, false)
            }

            override fun onLongClick(view: View): Boolean {
                // A long press while browsing enters selection mode; in selection mode it does
                // nothing, and it returns false so the press is not reported as consumed.
                if (status == 101) {
                    setViewStatus(mAdapter.transformStatus())
                    ViewUtils.setViewVisible(rlDelete)
                }
                return false
            }
        }
        mAdapter = LocalAlbumAdapter(this, mDevId, listener)
        gridLayoutManager = GridLayoutManager(this, 4)
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Items of view type 0 fill all four columns, so they sit on a row of their own,
                // while every other item takes one column, which puts four thumbnails on a row.
                return if (mAdapter.getItemViewType(position) == 0) 4 else 1
            }
        }
        val itemDecoration = object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                val childAdapterPosition = parent.getChildAdapterPosition(view)
                val adapter = parent.adapter ?: return
                // Only the last adapter position gets bottom space, 50dp from the dimension
                // resource; every other item's offsets are set to zero through Rect.set.
                if (childAdapterPosition == adapter.itemCount - 1) {
                    outRect.bottom = resources.getDimension(R.dimen.thing_dp_50).toInt()
                } else {
                    outRect[0, 0, 0] = 0
                }
            }
        }
        rvAlbumList.addItemDecoration(itemDecoration)
        rvAlbumList.layoutManager = gridLayoutManager
        rvAlbumList.adapter = mAdapter
        rvAlbumList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // State 0 is RecyclerView.SCROLL_STATE_IDLE, so thumbnails load once scrolling
                // stops and not on each frame.
                if (newState == 0) {
                    updateVisibleItem()
                }
            }
        })
    }

    private fun updateVisibleItem() {
        val first = gridLayoutManager.findFirstVisibleItemPosition()
        val last = gridLayoutManager.findLastVisibleItemPosition()
        // The layout manager returns -1 for both positions when no item is laid out, and then no
        // request is made.
        if (first < 0 || last < 0) return
        try {
            // The presenter receives the visible range with both ends included, and any exception
            // it throws is only logged so scrolling continues.
            mPresenter.showThumbnails(first, last)
        } catch (e: Exception) {
            L.e(TAG, "err: $e")
        }
    }

    override fun getPageName(): String {
        return getString(R.string.ipc_photo_album_title)
    }

    override fun updateData(mediaBeans: List<IMediaBean>) {
        if (mediaBeans.isNotEmpty()) {
            initMenu()
        }
        mAdapter.updateFiles(mediaBeans)
        // Posted so the visible positions are read after the grid has laid out the new list; read
        // right away they could still describe the old one.
        rvAlbumList.post { updateVisibleItem() }
    }

    override fun updateItem(index: Int) {
        mAdapter.notifyItemChanged(index)
    }

    override fun updateViewState(state: ViewState) {
        when (state) {
            ViewState.EMPTY -> {
                ViewUtils.setViewGone(rvAlbumList)
                ViewUtils.setViewVisible(tvStatus)
                ViewUtils.setViewGone(tvRetry)
                tvStatus.text = getString(R.string.thing_no_data)
            }
            ViewState.NO_SD_CARD -> {
                ViewUtils.setViewGone(rvAlbumList)
                ViewUtils.setViewVisible(tvStatus)
                ViewUtils.setViewGone(tvRetry)
                tvStatus.text = getString(R.string.pps_no_sdcard)
            }
            ViewState.DEVICE_OFFLINE -> {
                ViewUtils.setViewGone(rvAlbumList)
                ViewUtils.setViewVisible(tvStatus)
                ViewUtils.setViewGone(tvRetry)
                tvStatus.text = getString(R.string.equipment_offline)
            }
            ViewState.NORMAL -> {
                ViewUtils.setViewGone(tvStatus)
                ViewUtils.setViewVisible(rvAlbumList)
                ViewUtils.setViewGone(tvRetry)
            }
            ViewState.SD_CARD_ERROR -> {
                ViewUtils.setViewGone(rvAlbumList)
                ViewUtils.setViewVisible(tvStatus)
                ViewUtils.setViewGone(tvRetry)
                tvStatus.text = getString(R.string.ipc_sdcard_state_abnormal_tip)
            }
            ViewState.ERROR -> {
                // A load error replaces the grid with a retry message only when no items are
                // shown; with items on screen the list is left as it is.
                if (mAdapter.itemCount == 0) {
                    ViewUtils.setViewGone(rvAlbumList)
                    ViewUtils.setViewVisible(tvStatus)
                    ViewUtils.setViewVisible(tvRetry)
                    tvStatus.text = getString(R.string.thing_load_error)
                    tvRetry.text = getString(R.string.ipc_panel_monitor_retry)
                    tvRetry.setOnClickListener { mPresenter.getAllFiles() }
                }
            }
            ViewState.CONNECT_ERROR -> {
                ViewUtils.setViewGone(rvAlbumList)
                ViewUtils.setViewVisible(tvStatus)
                tvStatus.text = getString(R.string.ipc_errmsg_stream_connectfail)
                // Besides the status text, a dialog offers a retry that asks the presenter to
                // reconnect.
                showReconnectDialog()
            }
            else -> {}
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 100 && resultCode == 100) {
            mPresenter.getAllFiles()
        }
    }

    private fun setViewStatus(statusChange: Int) {
        // Leaving browse mode: whatever statusChange says, the delete bar and cancel button
        // appear, the back arrow and its click handler are removed, and the selection is cleared;
        // for example, a long press from 101 runs this branch and then stores the adapter's
        // transformStatus value.
        if (status == 101) {
            ViewUtils.setViewVisible(rlDelete)
            ViewUtils.setViewVisible(tvCancel)
            mToolBar.navigationIcon = null
            mToolBar.setNavigationOnClickListener(null)
            itemSelect.setTitle(getString(R.string.thing_ez_select_all))
            mAdapter.selectNone()
        } else if (statusChange == 101) {
            ViewUtils.setViewGone(rlDelete)
            ViewUtils.setViewGone(tvCancel)
            val resId = ThemeUtils.getTypedValueByAttribute(this, R.attr.camera_tool_backimage).resourceId
            setDisplayHomeAsUpEnabled(resId, null)
            mAdapter.selectNone()
            itemSelect.setTitle(getString(R.string.select_more))
        } else if (statusChange == 102) {
            itemSelect.setTitle(getString(R.string.thing_ez_deselect))
        } else {
            itemSelect.setTitle(getString(R.string.thing_ez_select_all))
        }
        status = statusChange
    }

    override fun deleting() {
        showProgress(getString(R.string.ipc_cloud_delete))
    }

    override fun deleteSuc() {
        dismissProgress()
    }

    override fun deleteFailed() {
        dismissProgress()
    }

    private fun showProgress(str: String) {
        // One progress view is reused while a delete is running; dismissProgress destroys it and
        // clears the field, so the next delete builds a new one.
        if (mProgressView == null) {
            mProgressView = CloudProgressView(this)
        }
        mProgressView?.isShowCancel(false)
        // The view is set to 100 with the given text, so it shows the message and not partial
        // progress.
        mProgressView?.setProgressWithAnimation(100, str)
        mProgressView?.showDialog()
    }

    private fun dismissProgress() {
        mProgressView?.onDestroy()
        mProgressView = null
    }

    override fun showLoading() {
        CameraDialogUtil.getInstance().showLoadingDialog(this, "", true)
    }

    override fun hideLoading() {
        CameraDialogUtil.getInstance().hideLoadingDialog()
    }

    private fun showReconnectDialog() {
        val confirmAndCancelDialog = CameraDialogUtil.getInstance().getConfirmAndCancelDialog(
            this, getString(R.string.ipc_errmsg_stream_connectfail), "",
            getString(R.string.retry), getString(R.string.thing_cancel),
            true, false
        ) { _, itemId ->
            if (itemId == DialogBuilder.CLICK.TYPE_CONFIRM) {
                mPresenter.reconnect()
            }
            true
        }
        confirmAndCancelDialog?.show()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter is released after the base class has finished its own teardown.
        mPresenter.onDestroy()
    }
}
