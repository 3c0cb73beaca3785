/*
 * Lists products in a three-column grid and opens a web page for the one tapped. initView attaches
 * ProductAdapter and asks ProductDescViewModel to query products. The result LiveData then
 * replaces the adapter's data.
 */
package com.ty.treeow.ui.activity.me

import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.ty.treeow.R
import com.ty.treeow.base.BaseActivity
import com.ty.treeow.databinding.ActivityProductDescBinding
import com.ty.treeow.ui.activity.WebviewActivity
import com.ty.treeow.viewmodel.ProductDescViewModel

/**
 * 产品说明
 */
class ProductDescActivity :
    BaseActivity<ProductDescViewModel, ActivityProductDescBinding>({
        ActivityProductDescBinding.inflate(it)
    }) {

    var adapter = ProductAdapter()
    override fun initViewModel(): ProductDescViewModel =
        ViewModelProvider(this)[ProductDescViewModel::class.java]

    override fun initListener() {
        mViewModel.productDescResult.observe(this) {
            // A null result is ignored and the current list stays. Otherwise the list is copied
            // into a new mutable list that replaces the adapter's contents.
            it?.let {
                adapter.setNewInstance(it.toMutableList())
            }
        }
        rootBinding.systemSettingBack.setOnClickListener {
            finish()
        }
        // The tapped item's turnUrl is passed under WEBVIEW_URL, with a fixed product description
        // title under WEBVIEW_TITLE.
        adapter.setOnItemClickListener { baseQuickAdapter, view, i ->
            val item = adapter.getItem(i)
            val intent = Intent(this, WebviewActivity::class.java)
            intent.putExtra("WEBVIEW_URL", item.turnUrl)
            intent.putExtra("WEBVIEW_TITLE", getString(R.string.str_product_description))
            startActivity(intent)
        }
    }

    override fun initView() {

        rootBinding.rcProducts.layoutManager = GridLayoutManager(this, 3)
        rootBinding.rcProducts.adapter = adapter
        mViewModel.queryProduct()
    }
}
