/*
 * Shows the seven weekdays as a list to tick, starting from the flags passed in. Each tick is kept
 * in a boolean array, and on back the page builds the seven-character flag string again and
 * returns it with RESULT_OK.
 */
package com.calverex.smart.message.base.activity.nodisturb;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.calverex.smart.message.R;
import com.calverex.smart.message.base.adapter.nodisturb.MultiCheckAdapter;
import com.calverex.smart.message.base.presenter.nodisturb.NoDisturbSettingPresenter;
import com.calverex.smart.message.databinding.PersonalNodisturbTimerOptionBinding;
import com.calverex.stencil.base.activity.BaseActivity;

/**
 * Picks the repeat days of a do-not-disturb schedule: seven '0'/'1' flags, Sunday first, handed in
 * under {@link NoDisturbSettingPresenter#EXTRA_ITEM_VALUE} and returned on back under
 * "extra_choose_day", which the presenter reads.
 */
public class NoDisturbTimerOptionActivity extends BaseActivity {

    /**
     * Sunday first, so index i labels the i-th flag character.
     */
    private static final int[] sWeekDay = {R.string.sunday, R.string.monday, R.string.tuesday,
            R.string.wednesday, R.string.thursday, R.string.friday, R.string.saturday};

    /**
     * All false until the incoming flags set them.
     */
    private final boolean[] checked = new boolean[7];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PersonalNodisturbTimerOptionBinding binding = PersonalNodisturbTimerOptionBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initToolbar();
        setTitle(R.string.repeat);
        setDisplayHomeAsUpEnabled();

        String option = getIntent().getStringExtra(NoDisturbSettingPresenter.EXTRA_ITEM_VALUE);
        // Reads at most seven characters; any character but '1' counts as unticked. A missing
        // extra leaves every day unticked, and a shorter string leaves the days past its end
        // unticked. E.g. "0111110" ticks Monday to Friday.
        for (int i = 0; option != null && i < option.length() && i < checked.length; i++) {
            checked[i] = option.charAt(i) == '1';
        }
        String[] days = new String[sWeekDay.length];
        for (int i = 0; i < days.length; i++) {
            days[i] = getString(sWeekDay[i]);
        }
        MultiCheckAdapter adapter = new MultiCheckAdapter(days, checked, this);
        // Each tick or untick writes into checked, which option() reads on back.
        adapter.setOnItemClickListener((view, position, isChecked) -> checked[position] = isChecked);
        // This callback only shows a toast; it does not change checked.
        adapter.setOnOnlyOneItemClickListener((position, isChecked) ->
                Toast.makeText(this, R.string.scene_no_repeat_selected, Toast.LENGTH_SHORT).show());
        binding.lvChooseClockDay.setLayoutManager(new LinearLayoutManager(this));
        binding.lvChooseClockDay.setAdapter(adapter);
    }

    /**
     * Builds the string one flag per day, e.g. Monday and Friday ticked gives "0100010".
     */
    private String option() {
        StringBuilder option = new StringBuilder();
        for (boolean day : checked) {
            option.append(day ? '1' : '0');
        }
        return option.toString();
    }

    @Override
    public void onBackPressed() {
        // The result is set before super finishes the page, so each back press returns RESULT_OK,
        // even when nothing changed.
        setResult(RESULT_OK, new Intent().putExtra("extra_choose_day", option()));
        super.onBackPressed();
    }

    @Override
    protected String getPageName() {
        return "NoDisturbTimerOptionActivity";
    }
}
