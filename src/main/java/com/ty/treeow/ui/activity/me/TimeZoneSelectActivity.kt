/*
 * Shows a searchable list of time zones and returns the tapped one to the caller as an activity
 * result. Zones loaded by the view model fill its showData list, which the adapter displays.
 * Typing in the search box rebuilds showData from the view model's timeZones. A tap puts the
 * adapter item under the extra key SELECT_ZONE, sets RESULT_OK and closes the screen.
 */
package com.ty.treeow.ui.activity.me

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.ty.treeow.base.BaseActivity
import com.ty.treeow.databinding.ActivityTimezoneListBinding
import com.ty.treeow.viewmodel.TimeZoneViewModel

class TimeZoneSelectActivity : BaseActivity<TimeZoneViewModel, ActivityTimezoneListBinding>(
    ActivityTimezoneListBinding::inflate
) {
    private lateinit var adapter: TimeZoneAdapter


    override fun initViewModel(): TimeZoneViewModel {
        return ViewModelProvider(this)[TimeZoneViewModel::class.java]
    }

    override fun initListener() {
        // Each emitted list replaces showData completely, so any search filter already typed is
        // not reapplied when new data arrives.
        mViewModel.timeZonesResult.observe(this) {
            mViewModel.showData.clear()
            mViewModel.showData.addAll(it)
            adapter.setNewInstance(mViewModel.showData)
        }
        rootBinding.personalDataBack.setOnClickListener { finish() }
        rootBinding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Runs the filter after every edit, deletions included, so clearing the box restores
            // the full list.
            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    searchZone(s.toString())
                }
            }
        })
    }

    private fun searchZone(text: String) {
        mViewModel.showData.clear()
        if (TextUtils.isEmpty(text)) {
            mViewModel.showData.addAll(mViewModel.timeZones)
        } else {

            for (zine in mViewModel.timeZones) {
                // Matching is a case-sensitive substring test on the display name, so "pac" does
                // not match a name that only contains "Pac".
                if (zine.displayName.contains(text)) {
                    mViewModel.showData.add(zine)
                }
            }
        }
        adapter.notifyDataSetChanged()
    }

    override fun initView() {

        mViewModel.getTimeZones()
        adapter = TimeZoneAdapter()
        rootBinding.rcZones.layoutManager = LinearLayoutManager(this)
        rootBinding.rcZones.adapter = adapter
        adapter.setOnItemClickListener { _, view, position ->
            val intent = Intent()
            intent.putExtra("SELECT_ZONE", adapter.getItem(position))
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

}
