/*
 * Builds one ViewPager page per FaceViewPagerItem, each showing a background image, a profile
 * image, a formatted time and a location. instantiateItem inflates a page and loads its images.
 * When the item's encryption map holds a "key", that key's bytes are passed to DecryptImageView;
 * otherwise the images load from plain URIs. The page is then added to both the container and
 * viewList, and destroyItem removes it from both. Pages are their own key objects, so
 * isViewFromObject compares by reference.
 */
package com.calverex.smart.ipc.recognition.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.alibaba.fastjson.JSONObject;
import com.calverex.drawee.view.DecryptImageView;
import com.calverex.smart.camera.utils.CameraTimeUtil;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.recognition.adapter.item.FaceViewPagerItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FaceViewPagerAdapter extends PagerAdapter {


    /**
     * Backing list supplied by the caller and read by position. It is held by reference, so
     * changes the caller makes to it show up in getCount.
     */
    private List<FaceViewPagerItem> list;

    private Context context;

    /**
     * Pages currently instantiated. It is filled in instantiateItem and pruned in destroyItem, so
     * it tracks only live pages.
     */
    private List<View> viewList;

    public FaceViewPagerAdapter(Context context, List<FaceViewPagerItem> list) {
        this.list = list;
        this.context = context;
        viewList = new ArrayList<>();
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View view = View.inflate(context, R.layout.camera_item_face_list_viewpager, null);

        DecryptImageView bgSimpleDraweeView = (DecryptImageView) view.findViewById(R.id.iv_face_item_viewpager_bg);
        DecryptImageView profileDraweeView = (DecryptImageView) view.findViewById(R.id.iv_face_item_viewpager_profile);
        TextView textViewTime = (TextView) view.findViewById(R.id.tv_face_item_vipager_time);
        TextView textViewLocation = (TextView) view.findViewById(R.id.tv_face_item_vipager_location);

        FaceViewPagerItem item = list.get(position);

        // The item's encryption object is cast to a JSONObject and read as a Map. A null value
        // means there is no encryption info, and the URI-parsing branch below is used.
        JSONObject myJson = (JSONObject) item.getEncryption();


        Map ecroptionMap = (Map) myJson;

        String encroption = null;

        if (ecroptionMap != null) {

            if (ecroptionMap.get("key") != null) {
                encroption = ecroptionMap.get("key").toString();
            }

            // A map without a "key" entry falls back to loading without decryption, wrapped so
            // that a failure is only logged.
            if (encroption == null) {

                try {
                    bgSimpleDraweeView.setImageURI(item.getBackGround());
                    profileDraweeView.setImageURI(item.getProfile());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // The key string's bytes, in the platform default charset, are handed to both
                // views for decrypting their images.
                bgSimpleDraweeView.setImageURI(item.getBackGround(), encroption.getBytes());
                profileDraweeView.setImageURI(item.getProfile(), encroption.getBytes());
            }

        } else {

            // With no encryption map, each path is parsed on its own. A parse failure leaves only
            // that view with a null URI and does not skip the other image.
            Uri uri = null;

            try {
                uri = Uri.parse(item.getBackGround());
            } catch (Exception e) {
                e.printStackTrace();
            }
            bgSimpleDraweeView.setImageURI(uri);
            Uri uri2 = null;
            try {
                uri2 = Uri.parse(item.getProfile());
            } catch (Exception e) {
                e.printStackTrace();
            }
            profileDraweeView.setImageURI(uri2);
        }

        // The time string is read as seconds and scaled to milliseconds before formatting, e.g.
        // "90" becomes 90000. A non-numeric string throws NumberFormatException.
        textViewTime.setText(CameraTimeUtil.getDayHourMinute(Long.parseLong(item.getTime()) * 1000));
        textViewLocation.setText(item.getLocation());
        viewList.add(view);

        // PagerAdapter expects instantiateItem to attach the page to the container. The returned
        // view is then matched back to its child through isViewFromObject.
        container.addView(view);
        return view;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        viewList.remove(object);
    }
}
