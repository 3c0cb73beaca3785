/*
 * Shows the detail page for one detected face: its decrypted avatar, its name and a list of
 * catalog entries that the presenter supplies. onCreate reads the "bean" extra, builds
 * FaceDetailPresenter, asks it for faces and then wires the toolbar and views. The presenter calls
 * back through IFaceDetailView (initList, updateList, updateName). Toolbar clicks, the adapter's
 * child click listener and cancel all read and write the shared status field, which drives the
 * selection mode. Results go back to the caller as code 201 after a rename or 200 after a
 * deletion, each carrying the caller's "position" extra.
 */
package com.calverex.smart.ipc.recognition.activity

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calverex.drawee.view.DecryptImageView
import com.calverex.smart.camera.base.activity.BaseCameraActivity
import com.calverex.smart.camera.panelimpl.dialog.utils.CameraDialogUtil
import com.calverex.smart.ipc.camera.ui.R
import com.calverex.smart.ipc.panel.api.dialog.DialogBuilder
import com.calverex.smart.ipc.recognition.adapter.FaceDetailAdapter
import com.calverex.smart.ipc.recognition.adapter.FaceDetailChildAdapter
import com.calverex.smart.ipc.recognition.adapter.item.FaceDetectItem
import com.calverex.smart.ipc.recognition.bean.FaceDetailCatalogBean
import com.calverex.smart.ipc.recognition.bean.FaceRecordAllBean
import com.calverex.smart.ipc.recognition.presenter.FaceDetailPresenter
import com.calverex.smart.ipc.recognition.utils.WidgetUtil
import com.calverex.smart.ipc.recognition.view.IFaceDetailView
import com.calverex.stencil.utils.ActivityUtils

class FaceDetailActivity : BaseCameraActivity(), IFaceDetailView {
    /**
     * Set from the intent in onCreate, which returns at once when it is null, so later code
     * unwraps it with !!.
     */
    private var bean: FaceDetectItem? = null
    private lateinit var mPresenter: FaceDetailPresenter
    private lateinit var rvList: RecyclerView
    lateinit var mAdapter: FaceDetailAdapter
    private lateinit var divFace: DecryptImageView
    private lateinit var tvName: TextView
    lateinit var tvLeft: TextView
    lateinit var tvRight: TextView
    lateinit var cvDelete: CardView
    lateinit var ivEdit: ImageView
    lateinit var ivArrow: ImageView
    // 101: browsing, 102: selecting with everything selected, 103: selecting with not everything selected
    var status = 101
    /**
     * initView attaches listeners to the toolbar views looked up here, so this must run before it.
     */
    override fun initToolbar() {
        super.initToolbar()
        setTitle(getString(R.string.ipc_ai_fr_list_person_toptitle))
        ivArrow = mToolBar.findViewById(R.id.iv_menu_left_1)
        tvLeft = mToolBar.findViewById(R.id.tv_cancel)
        tvRight = mToolBar.findViewById(R.id.tv_right_color)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.camera_activity_new_face_detail_all)
        // A missing extra gives null, but an extra of another type makes this cast throw
        // ClassCastException.
        bean = intent.extras?.getSerializable("bean") as FaceDetectItem?
        if (bean == null) {
            // Returning here leaves mPresenter and the views uninitialized, which is why onDestroy
            // checks isInitialized.
            onBackPressed()
            return
        }
        mPresenter = FaceDetailPresenter(this, this, mDevId!!, bean!!)
        mPresenter.getMoreFace()
        initToolbar()
        findView()
        initView()
    }

    private fun initView() {
        bean?.let { WidgetUtil.setDecryptImage(it, divFace) }
        // A face without a name is shown under the "unnamed" string, and the presenter stores that
        // same string.
        var name = bean?.name
        if (name == null) {
            name = getString(R.string.ipc_ai_fr_list_person_unnamed)
        }
        mPresenter.setName(name)
        tvName.text = mPresenter.name
        tvRight.typeface = Typeface.DEFAULT
        tvRight.setTextColor(ContextCompat.getColor(this, R.color.textColor))
        // Only statuses 102 and 103 are handled, so in browse mode (101) a click does nothing.
        // cancel also hides this view then.
        tvRight.setOnClickListener {
            when (status) {
                102 -> {
                    mAdapter.selectNone()
                    status = 103
                    tvRight.text = getString(R.string.thing_ez_select_all)
                    cvDelete.isClickable = false
                    cvDelete.setCardBackgroundColor(ContextCompat.getColor(this, R.color.merge_gery))
                }

                103 -> {
                    // The Delete card becomes clickable only when selectAll returns true.
                    // Otherwise it stays grey even though the label switches to "deselect".
                    val b = mAdapter.selectAll()
                    tvRight.text = getString(R.string.thing_ez_deselect)
                    status = 102
                    if (b) {
                        cvDelete.isClickable = true
                        cvDelete.setCardBackgroundColor(ContextCompat.getColor(this, R.color.orange_58))
                    } else {
                        cvDelete.isClickable = false
                        cvDelete.setCardBackgroundColor(ContextCompat.getColor(this, R.color.merge_gery))
                    }
                }
            }
        }
        tvLeft.setOnClickListener { cancel() }
        ivArrow.visibility = View.VISIBLE
        ivArrow.setOnClickListener { ActivityUtils.back(this@FaceDetailActivity) }
        // deleteSelected is read before cancel clears the adapter's selection. Reversing the order
        // would hand the presenter an emptied selection.
        cvDelete.setOnClickListener {
            mPresenter.deleteRecord(mAdapter.deleteSelected())
            cancel()
            mAdapter.cancel()
            status = 101
        }
        ivEdit.setOnClickListener {
            val strings: MutableList<String> = ArrayList()
            strings.add(getString(R.string.ipc_ai_fr_list_person_more_edit))
            strings.add(getString(R.string.rename))
            strings.add(getString(R.string.ipc_ai_fr_list_person_more_delete))
            // The menu item positions map to actions: 0 enters multi-select, 1 renames and 2
            // deletes the whole face.
            val dialog = CameraDialogUtil.getInstance().getSingleChooseDialog(
                this,
                "",
                "",
                strings.toTypedArray(),
                true,
                false,
                object : DialogBuilder.DialogItemClick<String> {
                    // Returning true for a plain button click does nothing else here.
                    override fun onClick(builder: DialogBuilder<*>?, clickType: DialogBuilder.CLICK?): Boolean {
                        return true
                    }

                    override fun onItemClick(
                        builder: DialogBuilder<String>?,
                        clickType: DialogBuilder.CLICK?,
                        position: Int,
                        item: String?
                    ): Boolean {
                        when (position) {
                            // Enters selection mode with nothing selected yet (status 103). The
                            // Delete card is shown but not clickable, and the back arrow gives way
                            // to the cancel text.
                            0 -> {
                                ivEdit.visibility = View.GONE
                                tvRight.visibility = View.VISIBLE
                                tvRight.text = getString(R.string.thing_ez_select_all)
                                status = 103
                                cvDelete.isClickable = false
                                cvDelete.visibility = View.VISIBLE
                                ivEdit.visibility = View.GONE
                                ivArrow.visibility = View.GONE
                                tvLeft.visibility = View.VISIBLE
                                mAdapter.transformStatus()
                            }

                            1 -> showEditDialog()
                            2 -> showTipDialog()
                        }
                        return true
                    }
                }
            )
            dialog?.show()
        }
    }

    /**
     * Reports the new name to the caller with result code 201. The position is -1 when the
     * starting intent carried none.
     */
    override fun updateName(name: String) {
        mPresenter.setName(name)
        tvName.text = name
        val intent = Intent()
        intent.putExtra("position", getIntent().getIntExtra("position", -1))
            .putExtra("name", name)
        setResult(201, intent)
    }

    /**
     * Rebuilds the adapter and its click handling each time the presenter delivers the first page.
     */
    override fun initList(list: MutableList<FaceDetailCatalogBean>) {
        mAdapter = FaceDetailAdapter(this, list, object : FaceDetailChildAdapter.OnClickListener {
            override fun onClick(view: View, position: Int) {
                // In browse mode the clicked view's tag must hold a FaceRecordAllBean, otherwise
                // the cast throws.
                if (status == 101) {
                    mPresenter.gotoRecordActivity(
                        this@FaceDetailActivity,
                        view.tag as FaceRecordAllBean,
                        position
                    )
                } else {
                    // Status is recomputed after every toggle. For example, with 3 of 3 items
                    // checked, checkAll gives 102 and "deselect"; unchecking one gives 103 and
                    // "select all".
                    if (mAdapter.checkAll()) {
                        status = 102
                        mAdapter.status = status
                        tvRight.text = getString(R.string.thing_ez_deselect)
                    } else {
                        status = 103
                        mAdapter.status = status
                        tvRight.text = getString(R.string.thing_ez_select_all)
                    }
                }
                // This check also runs after browse-mode clicks. The card is hidden then, so only
                // its colour and clickability change.
                if (mAdapter.checkSelectNum() > 0) {
                    cvDelete.isClickable = true
                    cvDelete.setCardBackgroundColor(
                        ContextCompat.getColor(
                            this@FaceDetailActivity,
                            R.color.orange_58
                        )
                    )
                } else {
                    cvDelete.isClickable = false
                    cvDelete.setCardBackgroundColor(
                        ContextCompat.getColor(
                            this@FaceDetailActivity,
                            R.color.merge_gery
                        )
                    )
                }
            }
        })
        val manager = LinearLayoutManager(this)
        rvList.layoutManager = manager
        rvList.adapter = mAdapter
    }

    override fun getPageName() = "FaceDetailActivity"

    private fun findView() {
        divFace = findViewById(R.id.iv_face_item_aver)
        cvDelete = findViewById(R.id.cv_delete)
        rvList = findViewById(R.id.rv_face_list)
        tvName = findViewById(R.id.tv_face_name)
        ivEdit = findViewById(R.id.iv_edit)
    }

    /**
     * Confirming deletes the face by its id, returns code 200 with the position and leaves the
     * page. Cancelling only closes the dialog.
     */
    private fun showTipDialog() {
        val dialog = CameraDialogUtil.getInstance().getConfirmAndCancelDialog(
            this,
            getString(R.string.ipc_ai_fr_list_person_delete_confirm),
            getString(R.string.ipc_ai_fr_list_person_delete_warn),
            getString(R.string.operation_delete),
            getString(R.string.cancel),
            true,
            false
        ) { _, type ->
            if (type == DialogBuilder.CLICK.TYPE_CONFIRM) {
                mPresenter.deleteFace(bean!!.id)
                setResult(200, Intent().putExtra("position", getIntent().getIntExtra("position", -1)))
                ActivityUtils.back(this@FaceDetailActivity)
            }
            true
        }
        dialog?.show()
    }

    private fun showEditDialog() {
        var hint = ""
        // The placeholder hint appears only when the face has no name (null or empty). A named
        // face is prefilled with its name instead.
        if (TextUtils.isEmpty(bean!!.name)) {
            hint = getString(R.string.ipc_ai_fr_list_person_name_tip)
        }
        var faceName = bean?.name
        if (faceName == null) {
            faceName = ""
        }
        val dialog = CameraDialogUtil.getInstance().getInputDialog(
            this,
            getString(R.string.ipc_ai_fr_list_person_name),
            hint,
            faceName,
            getString(com.calverex.smart.uispecs.R.string.save),
            getString(R.string.cancel),
            false,
            false
        ) { _, _, msg ->
            mPresenter.renameFace(msg, bean!!.id)
            tvName.text = msg
            true
        }
        dialog?.show()
    }

    /**
     * Appends a further page after the current items. For example, with 5 items and 3 new ones,
     * positions 5 to 7 are inserted. mAdapter must already exist from initList.
     */
    override fun updateList(list: MutableList<FaceDetailCatalogBean>) {
        val count = mAdapter.itemCount
        // When the adapter currently holds no items, nothing is appended.
        if (count > 0) {
            mAdapter.list.addAll(list)
            mAdapter.notifyItemRangeInserted(count, list.size)
        }
    }

    /**
     * The presenter may never have been built if onCreate returned early for a missing bean.
     */
    override fun onDestroy() {
        if (::mPresenter.isInitialized) {
            mPresenter.onDestroy()
        }
        super.onDestroy()
    }

    /**
     * Returns to browse mode (101). It clears the adapter's selection, hides and disables the
     * Delete card, and restores the back arrow and edit icon.
     */
    private fun cancel() {
        mAdapter.cancel()
        status = 101
        tvRight.visibility = View.GONE
        cvDelete.visibility = View.GONE
        cvDelete.isClickable = false
        cvDelete.setCardBackgroundColor(ContextCompat.getColor(this, R.color.merge_gery))
        tvLeft.visibility = View.GONE
        ivArrow.visibility = View.VISIBLE
        ivEdit.visibility = View.VISIBLE
    }
}
