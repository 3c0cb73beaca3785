/*
 * Lets the user pick the weekdays a schedule repeats on and keeps the choice as a seven-character
 * string of '0' and '1' in week. initView reads an incoming ADD_DND_WEEK extra, or keeps the
 * default, and marks each day's icon from it. Each row click flips that row's icon and writes the
 * matching character back into week. The back control's listener returns the current string under
 * the same ADD_DND_WEEK key with RESULT_OK and then finishes.
 */
package com.ty.treeow.ui.activity.me

import android.app.Activity
import android.content.Intent
import android.view.View
import com.ty.treeow.R
import com.ty.treeow.base.BaseActivity
import com.ty.treeow.databinding.ActivityRepeatBinding
import com.ty.treeow.utlis.modifyChar
import com.ty.treeow.viewmodel.RepeatViewModel
import androidx.lifecycle.ViewModelProvider

class RepeatActivity : BaseActivity<RepeatViewModel, ActivityRepeatBinding>(ActivityRepeatBinding::inflate),
    View.OnClickListener {
    /**
     * One flag per day, where '1' means selected; the default "1111111" selects every day when no
     * extra arrives.
     */
    var week: String = "1111111"
    override fun initViewModel() =
        ViewModelProvider(this@RepeatActivity)[RepeatViewModel::class.java]

    override fun initListener() {
        getRootBinding().systemSettingBack.setOnClickListener {
            // The result carries the string as edited by onClick, under the same key that initView
            // reads, so the caller can pass it back in unchanged.
            val intent = Intent()
            intent.putExtra("ADD_DND_WEEK",week) //传递数据
            setResult(Activity.RESULT_OK, intent)
            finish()}
        // All seven rows share this activity's onClick, which tells them apart by view id.
        getRootBinding().rlSingleWeekOne.setOnClickListener(this)
        getRootBinding().rlSingleWeekTwo.setOnClickListener(this)
        getRootBinding().rlSingleWeekThree.setOnClickListener(this)
        getRootBinding().rlSingleWeekFive.setOnClickListener(this)
        getRootBinding().rlSingleWeekFour.setOnClickListener(this)
        getRootBinding().rlSingleWeekSix.setOnClickListener(this)
        getRootBinding().rlSingleWeekSeven.setOnClickListener(this)
    }

    override fun initView() {
        // A missing extra keeps the default, but the string's length is not checked. A shorter
        // string leaves the later icons in their layout state, and characters past index 6 match
        // no branch below.
        this.week = intent.getStringExtra("ADD_DND_WEEK") ?: this.week
        // index 0 is Sunday (seven), indexes 1..6 are Monday..Saturday
        for (i  in 0 until  this.week.length) {

            // Example: "0100010" leaves Sunday off, selects Monday (index 1) and Friday (index 5),
            // and leaves the other days off.
            when(i){
                0  ->{
                    getRootBinding().ivSingleWeekSeven.isSelected = this.week[i] == '1'

                }
                1  ->{
                    getRootBinding().ivSingleWeekOne.isSelected = this.week[i] == '1'
                }
                2  ->{
                    getRootBinding().ivSingleWeekTwo.isSelected = this.week[i] == '1'
                }
                3  ->{
                    getRootBinding().ivSingleWeekThree.isSelected = this.week[i] == '1'
                }
                4  ->{
                    getRootBinding().ivSingleWeekFour.isSelected = this.week[i] == '1'
                }
                5  ->{
                    getRootBinding().ivSingleWeekFive.isSelected = this.week[i] == '1'
                }
                6  ->{
                    getRootBinding().ivSingleWeekSix.isSelected =  this.week[i] == '1'
                }
            }
        }
    }

    /**
     * Each branch toggles the icon first and then writes through modifyChar from the icon's new
     * state, so the character written always follows what the user now sees and not the old
     * string.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.rl_single_week_one -> {
                getRootBinding().ivSingleWeekOne.isSelected = !getRootBinding().ivSingleWeekOne.isSelected
                if (getRootBinding().ivSingleWeekOne.isSelected){
                    week  = week.modifyChar(1,'1')
                }else{
                    week  = week.modifyChar(1,'0')
                }
            }
            R.id.rl_single_week_two -> {
                getRootBinding().ivSingleWeekTwo.isSelected = !getRootBinding().ivSingleWeekTwo.isSelected
                if (getRootBinding().ivSingleWeekTwo.isSelected){
                    week  = week.modifyChar(2,'1')
                }else{
                    week  = week.modifyChar(2,'0')
                }
            }
            R.id.rl_single_week_three -> {
                getRootBinding().ivSingleWeekThree.isSelected = !getRootBinding().ivSingleWeekThree.isSelected
                if (getRootBinding().ivSingleWeekThree.isSelected){
                    week  = week.modifyChar(3,'1')
                }else{
                    week  = week.modifyChar(3,'0')
                }
            }
            R.id.rl_single_week_four -> {
                getRootBinding().ivSingleWeekFour.isSelected = !getRootBinding().ivSingleWeekFour.isSelected
                if (getRootBinding().ivSingleWeekFour.isSelected){
                    week  = week.modifyChar(4,'1')
                }else{
                    week  = week.modifyChar(4,'0')
                }
            }
            R.id.rl_single_week_five -> {
                getRootBinding().ivSingleWeekFive.isSelected = !getRootBinding().ivSingleWeekFive.isSelected
                if (getRootBinding().ivSingleWeekFive.isSelected){
                    week  = week.modifyChar(5,'1')
                }else{
                    week  = week.modifyChar(5,'0')
                }
            }
            R.id.rl_single_week_six -> {
                getRootBinding().ivSingleWeekSix.isSelected = !getRootBinding().ivSingleWeekSix.isSelected
                if (getRootBinding().ivSingleWeekSix.isSelected){
                    week  = week.modifyChar(6,'1')
                }else{
                    week  = week.modifyChar(6,'0')
                }
            }
            // Sunday is the last row on screen but index 0 of the string, matching initView.
            R.id.rl_single_week_seven -> {
                getRootBinding().ivSingleWeekSeven.isSelected = !getRootBinding().ivSingleWeekSeven.isSelected
                if (getRootBinding().ivSingleWeekSeven.isSelected){
                    week  = week.modifyChar(0,'1')
                }else{
                    week  = week.modifyChar(0,'0')
                }
            }
            else -> {}
        }

    }
}
