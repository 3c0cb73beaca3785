/*
 * Lets the user pick weekdays for a repeat schedule and returns the choice as a seven-character
 * string of '1' and '0'. The string arrives in the intent under EXTRA_CHOOSE_DAY and is turned
 * into the checkBoolean array that the multi-check adapter shows. Each row toggle writes into that
 * array and rebuilds the string. On back, the current string is set as an OK result for the
 * caller.
 */
package com.calverex.smart.ipc.panelmore.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.camera.base.activity.BaseCameraActivity;
import com.calverex.smart.camera.panelimpl.dialog.utils.CameraToastUtil;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panelmore.adapter.CameraReceiverNoDisturbMultiCheckAdapter;

public class ReceiverNoDisturbTimerOptionActivity extends BaseCameraActivity {

    private static final String TAG = ReceiverNoDisturbTimerOptionActivity.class.getSimpleName();
    /**
     * Key used both for the incoming selection and for the returned result.
     */
    public static final String EXTRA_CHOOSE_DAY = "extra_choose_day";


    /**
     * Index i of this table matches character i of the selection string, starting with Sunday. For
     * example, "1000001" selects Sunday and Saturday.
     */
    private static final int[] sWeekDay = {
            R.string.sunday,
            R.string.monday,
            R.string.tuesday,
            R.string.wednesday,
            R.string.thursday,
            R.string.friday,
            R.string.saturday
    };
    CameraReceiverNoDisturbMultiCheckAdapter adapter;
    private Context context;

    /**
     * Starts with all seven days on. initData replaces it with the intent extra.
     */
    private String mItemOption = "1111111";

    /**
     * Shared with the adapter: itemStringToBoolean returns this same array, and the click listener
     * writes into it.
     */
    boolean[] checkBoolean = new boolean[7];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_receiver_nodisturb_timer_option);
        context = this;

        initToolbar();

        initData();

        initViews();

    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        setDisplayHomeAsUpEnabled(null);
        setTitle(R.string.repeat);
    }

    private void initData() {
        mItemOption = getIntent().getStringExtra(EXTRA_CHOOSE_DAY);
        getWeekDays();
    }

    private String[] getWeekDays() {
        String[] weekStrings = new String[sWeekDay.length];
        for (int i = 0; i < sWeekDay.length; i++) {
            weekStrings[i] = getString(sWeekDay[i]);
        }
        return weekStrings;
    }

    /**
     * 将当前字符串转换成bool类型，已初始化是哪几天选中
     */
    private boolean[] itemStringToBoolean(String str) {
        // Any character other than '1' counts as unchecked.
        for (int i = 0; i < str.length(); i++) {
            if (str.charAt(i) == '1') {
                checkBoolean[i] = true;
            } else {
                checkBoolean[i] = false;
            }
        }
        return checkBoolean;
    }

    private void booleanArrayToString(boolean[] arrays) {
        mItemOption = "";
        // Rebuilt from scratch each time. For example, {true,false,false,false,false,false,true}
        // gives "1000001".
        for (int i = 0; i < arrays.length; i++) {
            if (arrays[i]) {
                mItemOption += "1";
            } else {
                mItemOption += "0";
            }
        }
    }

    private void initViews() {
        RecyclerView mLv_choose_clock_day = findViewById(R.id.lv_choose_clock_day);
        adapter = new CameraReceiverNoDisturbMultiCheckAdapter(getWeekDays(), itemStringToBoolean(mItemOption),context);
        mLv_choose_clock_day.setAdapter(adapter);
        mLv_choose_clock_day.setLayoutManager(new LinearLayoutManager(context));
        adapter.setOnItemClickListener(onItemClickListener);

    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    /**
     * 至少选择一天答应toast
     */
    CameraReceiverNoDisturbMultiCheckAdapter.OnOnlyOneCheckListener oneCheckListener = new CameraReceiverNoDisturbMultiCheckAdapter.OnOnlyOneCheckListener() {
        @Override
        public void onOnlyOneClick(int position, boolean isChecked) {
            CameraToastUtil.shortToast(context,R.string.scene_no_repeat_selected);
        }
    };

    /**
     * Updates the clicked day and regenerates mItemOption at once, so the string is current
     * whenever back is pressed.
     */
    CameraReceiverNoDisturbMultiCheckAdapter.OnItemClickListener onItemClickListener = (view, position, checked) -> {
        checkBoolean[position] = checked;
        booleanArrayToString(checkBoolean);
    };


    /**
     * The result must be set before super.onBackPressed finishes the activity, or the caller would
     * not receive it.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_CHOOSE_DAY, mItemOption);
        ((Activity) context).setResult(RESULT_OK, intent);
        super.onBackPressed();
    }
}
