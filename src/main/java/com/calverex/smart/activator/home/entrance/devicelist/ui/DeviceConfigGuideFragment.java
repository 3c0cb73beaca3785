/*
 * Displays one guide page: a title, an optional remote image and a description, all supplied
 * through fragment arguments. newInstance stores the three strings in a Bundle under the public
 * keys, and onCreateView inflates the page layout and fills it from those arguments.
 */
package com.calverex.smart.activator.home.entrance.devicelist.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.calverex.smart.activator.home.entrance.R;
import com.calverex.stencil.base.fragment.BaseFragment;

public class DeviceConfigGuideFragment extends BaseFragment {

    public static final String DEVICE_CONFIG_GUIDE_TITLE = "guide_title";
    public static final String DEVICE_CONFIG_GUIDE_ICON = "guide_icon";
    public static final String DEVICE_CONFIG_GUIDE_CONTENT = "guide_content";

    /**
     * Passing values through setArguments rather than fields lets the framework rebuild the
     * fragment with the same content after recreation.
     */
    public static DeviceConfigGuideFragment newInstance(String title, String icon, String contentDes) {
        Bundle args = new Bundle();
        args.putString(DEVICE_CONFIG_GUIDE_TITLE, title);
        args.putString(DEVICE_CONFIG_GUIDE_ICON, icon);
        args.putString(DEVICE_CONFIG_GUIDE_CONTENT, contentDes);
        DeviceConfigGuideFragment fragment = new DeviceConfigGuideFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getPageName() {
        return null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.config_fragment_device_config_guide, container, false);
        initDataView(view);
        return view;
    }

    private void initDataView(View view) {
        String title = "";
        String iconUrl = "";
        String contentStr = "";
        Bundle args = getArguments();
        // Without arguments, the title and content fall back to empty strings and the image is not
        // loaded.
        if (args != null){
            title = args.getString(DEVICE_CONFIG_GUIDE_TITLE);
            iconUrl = args.getString(DEVICE_CONFIG_GUIDE_ICON);
            contentStr = args.getString(DEVICE_CONFIG_GUIDE_CONTENT);
        }

        TextView tv_guide_title = view.findViewById(R.id.tv_guide_title);
        tv_guide_title.setText(title);

        ImageView iv_guide_image = view.findViewById(R.id.guide_imageview);
        // Glide loads the image only for a non-empty URL; otherwise the image view keeps whatever
        // the layout gives it.
        if (!TextUtils.isEmpty(iconUrl)){
            Glide.with(this).load(iconUrl).into(iv_guide_image);
        }

        TextView tv_guide_content = view.findViewById(R.id.tv_guide_content);
        tv_guide_content.setText(contentStr);


    }

}
