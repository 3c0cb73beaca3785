/*
 * Shows local media in a grid, opens a detail screen for an item, and offers a multi-select mode
 * for deleting files. onCreate applies the theme from an intent extra, reads the extras, builds
 * the views and toolbar, then creates the presenter. The first onResume checks storage permission
 * and asks the presenter to query media, and results come back through updateData. The status
 * field (101 browsing, 100 selecting, 102 everything selected) is read and written by the item
 * clicks, the toolbar menu, the cancel text and the delete dialog, and setViewStatus swaps the
 * toolbar and delete bar to match it.
 */
package com.calverex.smart.album.activity

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.calverex.smart.album.R
import com.calverex.smart.album.adapter.AlbumAdapter
import com.calverex.smart.album.bean.IMediaBean
import com.calverex.smart.album.bean.MediaBean
import com.calverex.smart.album.contract.AlbumContract
import com.calverex.smart.album.extend.getTypedValueByAttribute
import com.calverex.smart.album.extend.gone
import com.calverex.smart.album.extend.visible
import com.calverex.smart.album.presenter.AlbumPresenter
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener
import com.calverex.smart.uispecs.component.dialog.FamilyDialog
import com.calverex.smart.uispecs.component.dialog.FooterConfirmAndCancelManager
import com.calverex.smart.uispecs.component.dialog.TitleManager
import com.calverex.smart.utils.CommonUtil
import com.calverex.smart.utils.ToastUtil
import com.calverex.stencil.base.activity.BaseActivity
import com.calverex.stencil.utils.ActivityUtils

/**
 * Declared open with open init hooks and getAdapter, so a subclass can replace any setup step
 * while keeping the order set in onCreate.
 */
open class AlbumActivity : BaseActivity(), AlbumContract.View {
  /**
   * Read in initData and passed to the presenter in initPresenter; it is null when the intent
   * carries no such extra.
   */
  var mExtraAbsolutePaths: Array<String>? = null

  var mExtraAlbumNames: Array<String>? = null

  /**
   * Not used here except to forward it to the detail screen on each item click.
   */
  var mExtraSupportDownload = false

  var mPresenter: AlbumPresenter? = null

  var mAlbumAdapter: AlbumAdapter? = null

  lateinit var albumListRv: RecyclerView

  lateinit var deleteFilesRl: RelativeLayout

  lateinit var albumEmpty: TextView

  lateinit var itemSelect: MenuItem

  lateinit var tvCancel: TextView

  /**
   * Limits the permission check and query to the first onResume; later refreshes come only from
   * the permission result and onActivityResult.
   */
  private var isFirst: Boolean = true

  /**
   * Starts at 101, browsing; every mode change except the click-driven 100/102 flips goes through
   * setViewStatus.
   */
  var status: Int = 101

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // The theme must be set before setContentView so the inflated layout and
    // getTypedValueByAttribute resolve against it.
    initTheme()
    setContentView(R.layout.activity_local_album)
    initData()
    initView()
    initToolbar()
    // The presenter is created last, so mPresenter stays null during the earlier setup steps, and
    // its calls use safe calls.
    initPresenter()
  }

  override fun onResume() {
    super.onResume()
    if (isFirst) {
      isFirst = false
      queryMedia()
    }
  }

  open fun queryMedia() {
    // Stays empty when access is already granted or on API 33 and above, which is why the request
    // below is guarded by isNotEmpty.
    var permissions = arrayOf<String>()
    val permissionGranted = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      // Android 13 and above: no storage permission is requested
      true
    } else {
      // Below API 33, both read and write access must already be granted to skip the request.
      if (PackageManager.PERMISSION_GRANTED == ActivityCompat.checkSelfPermission(
          this, Manifest.permission.READ_EXTERNAL_STORAGE
        ) &&
        ActivityCompat.checkSelfPermission(
          this, Manifest.permission.WRITE_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED
      ) {
        true
      } else {
        permissions = arrayOf(
          Manifest.permission.READ_EXTERNAL_STORAGE,
          Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        false
      }
    }
    if (permissionGranted) {
      mPresenter?.queryMedia()
    } else {
      L.i("AlbumActivity", "requestPermissions ")
      if (permissions.isNotEmpty()) {
        ActivityCompat.requestPermissions(
          this,
          permissions,
          REQUEST_CODE_PERMISSION
        )
      }
    }
  }


  override fun onRequestPermissionsResult(
    requestCode: Int,
    permissions: Array<out String>,
    grantResults: IntArray
  ) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    if (REQUEST_CODE_PERMISSION == requestCode) {
      permissions.forEach {
        L.i(
          "AlbumActivity",
          "onRequestPermissionsResult =$it grantResults =${JSON.toJSONString(grantResults)}"
        )
      }

      // Only the first result is checked: if read is granted and write denied, the query still
      // runs.
      if (grantResults.isNotEmpty() && PackageManager.PERMISSION_GRANTED == grantResults[0]) {
        mPresenter?.queryMedia()

      } else {
        ToastUtil.shortToast(this, R.string.pps_open_storage)
      }
    }
  }

  override fun isAdaptTheme(): Boolean {
    return false
  }

  override fun isUseCustomTheme(): Boolean {
    return true
  }

  open fun initTheme() {
    // A missing extra defaults to 2, the white theme; every other value, including 1, selects the
    // black theme.
    val theme = intent.getIntExtra(EXTRA_ALBUM_THEME, 2)
    val realTheme = if (theme == 2) R.style.Album_WhiteTheme else R.style.Album_BlackTheme
    setTheme(realTheme)
  }

  override fun initSystemBarColor() {
    val theme = intent.getIntExtra(EXTRA_ALBUM_THEME, 2)
    // Only value 1 gives the dark bar color; any other value, including the default 2, keeps white
    // bars with light-mode icons.
    val isLight = theme != 1
    val color = if (isLight) {
      Color.WHITE
    } else {
      Color.parseColor("#161616")
    }
    CommonUtil.initSystemBarColor(
      this, color, true, isLight
    )
  }

  open fun initData() {
    mExtraAbsolutePaths = intent.getStringArrayExtra(EXTRA_ABSOLUTE_PATHS)
    mExtraAlbumNames = intent.getStringArrayExtra(EXTRA_ALBUM_NAMES)
    mExtraSupportDownload = intent.getBooleanExtra(EXTRA_SUPPORT_DOWNLOAD, false)
  }

  open fun initPresenter() {
    mPresenter = AlbumPresenter(this, this, mExtraAlbumNames, mExtraAbsolutePaths)
  }

  override fun initToolbar() {
    super.initToolbar()
    setBackIcon()
    title = pageName

    val activity = this
    // The cancel text replaces the back icon in selection mode; tapping it clears the adapter
    // selection and returns to browsing.
    tvCancel = setDisplayHomeAsCancel {
      mAlbumAdapter?.cancel()
      activity.setViewStatus(101)
    }
    tvCancel.gone()
    // Lets the adapter compute the next status; with zero items the tap is consumed but does
    // nothing.
    val onMenuItemClickListener = Toolbar.OnMenuItemClickListener { item ->
      mAlbumAdapter?.let {
        if (it.itemCount > 0) {
          activity.setViewStatus(it.transformStatus())
        }
      }
      true
    }
    setMenu(R.menu.camera_localvideo_menu_toolbar, onMenuItemClickListener)

    // setViewStatus and the item click listener write to itemSelect, so neither may run before
    // this assignment.
    itemSelect = mToolBar.menu.findItem(R.id.action_choice)
  }

  open fun setBackIcon() {
    setDisplayHomeAsUpEnabled(
      getTypedValueByAttribute(R.attr.album_toolbar_back_icon).resourceId,
      null
    )
  }

  open fun initView() {
    initRecyclerView()
    deleteFilesRl = findViewById(R.id.delete_files)
    deleteFilesRl.setOnClickListener {
      // Only an explicit false from the presenter stops the dialog; a null presenter still shows
      // it.
      if (mPresenter?.hasSelectFiles() == false) {
        return@setOnClickListener
      }
      val footerManger = FooterConfirmAndCancelManager(
        this,
        getString(R.string.thing_cancel),
        getString(R.string.thing_delete),
        object : BooleanConfirmAndCancelListener {
          override fun onConfirm(o: Any): Boolean {
            // After deleting, the selection is cleared and the screen returns to browsing mode.
            mPresenter?.deleteFiles()
            mAlbumAdapter?.cancel()
            setViewStatus(101)
            return true
          }

          override fun onCancel(o: Any): Boolean {
            return true
          }
        }
      )
      footerManger.setConfirmAndCancelColor(
        ContextCompat.getColor(this, R.color.orange_58),
        ContextCompat.getColor(this, R.color.uispecs_text_color_title_second)
      )
      val titleManager = TitleManager(
        this,
        getString(R.string.ipc_album_delete_hint),
        true
      )
      val dialogFragment = FamilyDialog.Builder
        .create()
        .TitleBuild(titleManager)
        .FooterBuild(footerManger)
        .CancelBuild(true)
        .build()
      dialogFragment.show(this)
    }
    albumEmpty = findViewById(R.id.album_empty)
  }

  open fun initRecyclerView() {
    albumListRv = findViewById(R.id.album_list)
    mAlbumAdapter = getAdapter()
    // Four columns; the lookup below lets view type 0 rows take all four spans, so they act as
    // full-width rows.
    val layoutManager = GridLayoutManager(this, 4)
    layoutManager.spanSizeLookup =
      object : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
          // view type 0 spans the whole row
          return if (mAlbumAdapter?.getItemViewType(position) == 0) 4 else 1
        }
      }
    val itemDecoration =
      object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
          outRect: Rect,
          view: View,
          parent: RecyclerView,
          state: RecyclerView.State
        ) {
          val position = parent.getChildAdapterPosition(view)
          val adapter = parent.adapter
          if (adapter != null) {
            // Only the last item gets a 50dp bottom gap; all other items are reset to zero because
            // the rect may carry values from an earlier call.
            if (position == adapter.itemCount - 1) {
              outRect.bottom = resources.getDimension(R.dimen.thing_dp_50).toInt()
            } else {
              outRect.set(0, 0, 0, 0)
            }
          }
        }
      }
    albumListRv.addItemDecoration(itemDecoration)
    albumListRv.layoutManager = layoutManager
    albumListRv.adapter = mAlbumAdapter
  }

  open fun getAdapter(): AlbumAdapter {
    return AlbumAdapter(
      this,
      object : AlbumAdapter.OnItemClickListener {
        override fun onClick(v: View) {
          // In browsing mode a tap opens the detail screen. The list is handed over through a
          // static field on AlbumContentActivity, with the tapped item's index as "position".
          if (status == 101) {
            val mediaBean = v.tag as MediaBean
            val list: ArrayList<MediaBean>? = mAlbumAdapter?.allMediaBean
            AlbumContentActivity.mMediaList = list
            val intent = Intent(this@AlbumActivity, AlbumContentActivity::class.java)
            intent.putExtra("position", list?.indexOf(mediaBean))
            intent.putExtra(
              EXTRA_SUPPORT_DOWNLOAD,
              mExtraSupportDownload
            )
            intent.putExtra(
              "extra_camera_uuid",
              this@AlbumActivity.intent.getStringExtra("extra_camera_uuid")
            )
            ActivityUtils.startActivityForResult(
              this@AlbumActivity,
              intent,
              RESULT_DELETE,
              0,
              false
            )
          } else {
            // In selection mode, if the adapter reports that every item is now selected, the
            // status moves to 102. If not, and it was 102, it drops back to 100. For example,
            // deselecting one of 5 selected items moves 102 to 100.
            if (mAlbumAdapter?.checkSelectAll() == true) {
              mAlbumAdapter?.setStatus(102)
              itemSelect.title = getString(R.string.thing_ez_deselect)
              status = 102
            } else if (status == 102) {
              mAlbumAdapter?.setStatus(100)
              itemSelect.title = getString(R.string.thing_ez_select_all)
              status = 100
            }
          }
        }

        override fun onLongClick(v: View): Boolean {
          // A long press switches to selection mode only while browsing. It returns false in every
          // case.
          if (status == 101) {
            mAlbumAdapter?.let {
              setViewStatus(it.transformStatus())
            }
            deleteFilesRl.visible()
            return false
          }
          return false
        }
      }
    )
  }

  override fun getPageName(): String {
    val title = intent.getStringExtra(EXTRA_CAMERA_NAV_TITLE)
    return if (title.isNullOrEmpty()) {
      getString(R.string.ipc_photo_album_title)
    } else {
      title
    }
  }

  override fun updateData(mediaBeans: List<IMediaBean>) {
    mAlbumAdapter?.updateFiles(mediaBeans)
    if (mediaBeans.isNotEmpty()) {
      albumListRv.visibility = View.VISIBLE
      albumEmpty.visibility = View.GONE
    } else {
      // INVISIBLE rather than GONE, so the list keeps its space while the empty text is shown.
      albumListRv.visibility = View.INVISIBLE
      albumEmpty.visibility = View.VISIBLE
    }
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // Re-queries whenever the detail screen returns, whatever its result code, so deletions made
    // there show up.
    if (requestCode == RESULT_DELETE) {
      mPresenter?.queryMedia()
    }
  }

  // 101: browsing, 100: selecting, 102: all items selected
  fun setViewStatus(to: Int) {
    // From browsing, any target enters selection mode: it shows the delete bar and cancel text,
    // removes the back arrow and clears the selection. A return to 101 reverses this. A switch
    // between 100 and 102 only changes the menu title. A call from 101 to 101 still takes the
    // first branch.
    val from = status
    if (from == 101) {
      deleteFilesRl.visible()
      tvCancel.visible()
      mToolBar.navigationIcon = null
      mToolBar.setNavigationOnClickListener(null)
      itemSelect.title = getString(R.string.thing_ez_select_all)
      mAlbumAdapter?.selectNone()
    } else if (to == 101) {
      deleteFilesRl.gone()
      tvCancel.gone()
      setBackIcon()
      mAlbumAdapter?.selectNone()
      itemSelect.title = getString(R.string.select_more)
    } else {
      if (to == 102) {
        itemSelect.title = getString(R.string.thing_ez_deselect)
      } else {
        itemSelect.title = getString(R.string.thing_ez_select_all)
      }
    }
    status = to
  }

  override fun onDestroy() {
    mPresenter?.onDestroy()
    super.onDestroy()
  }

  companion object {

    const val EXTRA_ALBUM_THEME = "extra_album_theme"

    const val EXTRA_ALBUM_NAMES = "extra_album_names"

    const val EXTRA_ABSOLUTE_PATHS = "extra_absolute_paths"

    const val EXTRA_SUPPORT_DOWNLOAD = "extra_support_download"

    const val EXTRA_CAMERA_NAV_TITLE = "ipc_album_nav_title"

    /**
     * Shares the value 101 with the browsing status, but the two are never compared.
     */
    private const val REQUEST_CODE_PERMISSION = 101

    /**
     * Request code used when starting the detail screen, checked in onActivityResult.
     */
    const val RESULT_DELETE = 100
  }
}
