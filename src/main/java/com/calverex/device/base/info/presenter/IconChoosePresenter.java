/*
 * Turns a list of product image groups, passed in by intent, into flat rows for an icon grid, and
 * returns the picked icon's URL to the calling activity. getIconList writes a header row for each
 * group's tag, then an icon row for each of its URLs, and pushes the result to the view.
 * onItemClick sets the result and finishes the activity. onDestroy clears the view and the
 * context.
 */
package com.calverex.device.base.info.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.calverex.device.base.info.bean.ChooseIconGridData;
import com.calverex.device.base.info.view.IIconChooseView;
import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.device.edit.bean.ProductImageBean;

import java.util.ArrayList;
import java.util.List;

public class IconChoosePresenter extends BasePresenter {
    private IIconChooseView mView;
    private Context mContext;
    /**
     * Result code for a picked icon; callers have to match this value, not RESULT_OK.
     */
    private static final int READ_FROM_CLOUD = 0x08;
    private ArrayList<ProductImageBean> list;

    public IconChoosePresenter(Context context, IIconChooseView iconChooseView, Intent data) {
        mView = iconChooseView;
        mContext = context;
        // The intent must carry a ProductImageBean list under this key, because getIconList
        // iterates it without a null check.
        list = data.getParcelableArrayListExtra("data_intent");
    }

    /**
     * Example: groups (tag "A", three URLs) and (tag "B", null URL list) give five rows: A-header,
     * three A icons, then B-header. A group with no URLs still gets a header row.
     */
    public void getIconList() {
        ArrayList<ChooseIconGridData> result = new ArrayList<>();
        for (ProductImageBean productImageBean : list) {

            // title row for the tag
            ChooseIconGridData tileData = new ChooseIconGridData();
            // Type 1 marks a header row whose value is the tag; type 2 rows below carry a URL.
            // Only headers set selected explicitly.
            tileData.setType(1);
            tileData.setValue(productImageBean.getTag());
            tileData.setSelected(false);
            result.add(tileData);

            // one icon row per url
            List<String> urlList = productImageBean.getUrlList();
            if (urlList != null) {
                for (String s : urlList) {
                    ChooseIconGridData itemData = new ChooseIconGridData();
                    itemData.setType(2);
                    itemData.setValue(s);
                    result.add(itemData);
                }
            }
        }
        mView.updateIconListView(result);
    }

    /**
     * Puts the URL under the "url" extra and finishes the activity with READ_FROM_CLOUD.
     */
    public void onItemClick(String url) {
        Intent intent = new Intent();
        intent.putExtra("url", url);
        ((Activity) mContext).setResult(READ_FROM_CLOUD, intent);

        ((Activity) mContext).finish();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this the view and the context are null, so getIconList or onItemClick must not run
        // after destroy.
        mView = null;
        mContext = null;
    }
}
