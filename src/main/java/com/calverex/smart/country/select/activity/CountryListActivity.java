/*
 * Shows the country list that a CountryPresenter loads. The presenter gets this activity as its
 * view and the incoming countryCode extra. It pushes lists through updateView and closes the page
 * through finishActivity. Search text is not filtered here: each edit is posted on the SDK event
 * bus as a CountrySelectEventModel, and the list changes only when a subscriber answers through
 * updateView. A tapped row sends its country on the live bus and then hands it to the presenter.
 */
package com.calverex.smart.country.select.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.android.eventbus.ThingLiveBus;
import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.country.select.CountrySelectManager;
import com.calverex.smart.country.select.R;
import com.calverex.smart.country.select.api.bean.CountryData;
import com.calverex.smart.country.select.api.bean.CountryRespBean;
import com.calverex.smart.country.select.event.CountrySelectEventModel;
import com.calverex.smart.country.select.event.EventDefineOfCountryEventsManager;
import com.calverex.smart.country.select.presenter.CountryPresenter;
import com.calverex.smart.country.select.view.ICountryView;
import com.calverex.stencil.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The country picker (route "country_list", extra "countryCode"): the cloud's country list with a
 * search box; a tap returns the country (PHONE_CODE, COUNTRY_NAME) and tells the bundle's live bus
 * channel selectCountry.
 */
public class CountryListActivity extends BaseActivity implements ICountryView {

    private CountryPresenter mPresenter;

    /**
     * Created with the activity, so updateView works whenever the presenter answers.
     */
    private final CountryAdapter mAdapter = new CountryAdapter();

    @Override
    protected String getPageName() {
        return "CountryListActivity";
    }

    /**
     * The picker serves sign-up too, before anyone is signed in.
     */
    @Override
    public boolean needLogin() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.country_activity_country_list);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(getString(R.string.thing_country_select_title));
        RecyclerView list = findViewById(R.id.rv_country_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(mAdapter);
        EditText search = findViewById(R.id.et_country_search);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit posts the whole current text, so clearing the box posts "" and the
                // listener can restore the full list.
                ThingSmartSdk.getEventBus().post(new CountrySelectEventModel(s.toString()));
            }
        });
        // Built after the list and watcher are set up, so data delivered through updateView finds
        // the adapter attached. The extra is null when the caller passes none.
        mPresenter = new CountryPresenter(this, this, getIntent().getStringExtra("countryCode"));
        mPresenter.getData();
    }

    @Override
    public void updateView(List<CountryData> list) {
        mAdapter.setData(list);
    }

    @Override
    public void finishActivity() {
        finish();
    }

    /**
     * The bean carries only the name (n) and phone code (c); the abbreviation and spelling stay
     * null. The live bus is sent before onItemClick, so listeners get the country even if the
     * presenter then closes the page.
     */
    private void onCountryClick(CountryData data) {
        CountryRespBean bean = new CountryRespBean();
        bean.setN(data.getCountryName());
        bean.setC(data.getCountryCode());
        ThingLiveBus.of(EventDefineOfCountryEventsManager.class).selectCountry().send(bean);
        mPresenter.onItemClick(data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The guard covers a destroy that comes before onCreate has built the presenter.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }

    private class CountryAdapter extends RecyclerView.Adapter<CountryAdapter.Holder> {

        private final List<CountryData> mData = new ArrayList<>();

        void setData(List<CountryData> data) {
            // Copying first keeps a call that passes mData itself working; otherwise clear() would
            // empty the source before addAll.
            List<CountryData> copy = new ArrayList<>(data);
            mData.clear();
            mData.addAll(copy);
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.country_item_country, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            CountryData data = mData.get(position);
            holder.name.setText(data.getCountryName());
            // Code "1" shows as "+1". An empty code hides the view, so the bare "+" set below is
            // never seen. The global switch can hide every code.
            boolean showCode = CountrySelectManager.isCountryCodeShow() && !TextUtils.isEmpty(data.getCountryCode());
            holder.code.setVisibility(showCode ? View.VISIBLE : View.GONE);
            holder.code.setText("+" + data.getCountryCode());
            // The listener is rebound on each bind to capture this row's data, so a recycled view
            // never reports its previous country.
            holder.itemView.setOnClickListener(v -> onCountryClick(data));
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            final TextView name;
            final TextView code;

            Holder(View itemView) {
                super(itemView);
                name = itemView.findViewById(R.id.tv_country_name);
                code = itemView.findViewById(R.id.tv_country_code);
            }
        }
    }
}
