/*
 * Presenter for the country picker. getData loads the list through CountryManager into countryData
 * and shows it. Search events from the event bus filter countryData into filterList for the view.
 * An item click returns the chosen entry to the calling Activity and finishes it. The constructor
 * registers on the event bus and onDestroy unregisters, so onDestroy must be called to stop
 * receiving search events.
 */
package com.calverex.smart.country.select.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.android.base.bean.CountryBean;
import com.calverex.smart.android.common.utils.ThingUtil;
import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.country.select.api.IGetCountryListCallback;
import com.calverex.smart.country.select.api.bean.CountryData;
import com.calverex.smart.country.select.event.CountrySelectEvent;
import com.calverex.smart.country.select.event.CountrySelectEventModel;
import com.calverex.smart.country.select.model.CountryManager;
import com.calverex.smart.country.select.view.ICountryView;

import java.util.ArrayList;
import java.util.List;

public class CountryPresenter extends BasePresenter implements CountrySelectEvent {

    private final Context mContext;

    private final ICountryView mView;
    private String countryCode;
    /**
     * Full unfiltered list; every search filters from this, never from a previous result.
     */
    final List<CountryData> countryData = new ArrayList<>();
    /**
     * One list object is reused for every search and is cleared first, so the view always receives
     * the same instance.
     */
    private List<CountryData> filterList = new ArrayList<>();


    public CountryPresenter(Context context, ICountryView view, String code) {
        mContext = context;
        mView = view;
        ThingSmartSdk.getEventBus().register(this);
        countryCode=code;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ThingSmartSdk.getEventBus().unregister(this);
    }


    public void getData() {
        CountryManager manager = new CountryManager();
        // Cleared when the request starts; onSuccess then appends the response entries.
        countryData.clear();
        manager.getCountryListByCloud(countryCode, new IGetCountryListCallback() {
            @Override
            public void onSuccess(final ArrayList<CountryBean> list) {
                for (CountryBean area : list) {
                    // Each entry takes its name from getChinese, plus the code and spelling, with
                    // the third field left empty.
                    countryData.add(new CountryData(area.getChinese(), area.getCode(), "", area.getSpell()));
                }
                mView.updateView(countryData);
            }

            @Override
            public void onError(String code, String error) {
                // On error only a toast is shown and the view keeps its current content.
                Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onEvent(CountrySelectEventModel event) {
        String text = event.getText();
        // Both sides are upper-cased, making the match case-insensitive: typing "chi" becomes
        // "CHI" and matches "China".
        String searchKey = text.toUpperCase();

        boolean isChinese = ThingUtil.isZh(mContext);

        filterList.clear();
        for (CountryData contact : countryData) {
            if (contact.getCountryName().toUpperCase().contains(searchKey) ||
                    isChinese && contact.getPinyin().toUpperCase().contains(searchKey)) {
                filterList.add(contact);
            } else if (contact.getCountryCode().toUpperCase().contains(searchKey)) {
                filterList.add(contact);

            }
        }
        mView.updateView(filterList);
    }

    public void onItemClick(CountryData countryViewBean) {
        if (countryViewBean != null) {
            Intent intent = new Intent();
            intent.putExtra("PHONE_CODE", countryViewBean.getCountryCode());
            intent.putExtra("COUNTRY_NAME", countryViewBean.getCountryName());
            intent.putExtra("flag_url", countryViewBean.getCountryFlagUrl());
            ((Activity) mContext).setResult(Activity.RESULT_OK, intent);
        } else {
            ((Activity) mContext).setResult(Activity.RESULT_CANCELED);
        }
        // The view is finished in both branches, with RESULT_CANCELED when the item is null.
        mView.finishActivity();
    }
}
