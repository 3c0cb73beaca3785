/*
 * Supplies one pager page per MessageContainerBean. setData replaces the held list by reference,
 * getCount reports its size, and getItem builds a new fragment for position i: a
 * SecurityMessageAlarmFragment for tag 1 when the pack config flag is on, otherwise a
 * MessageFragment. Tab titles and spanned images are left null, so each tab depends on the image
 * URI built from its bean's image resource.
 */
package com.calverex.smart.message.base.adapter;

import android.net.Uri;
import android.os.Bundle;
import android.text.Spanned;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.calverex.smart.message.base.activity.message.MessageFragment;
import com.calverex.smart.message.base.activity.message.SecurityMessageAlarmFragment;
import com.calverex.smart.message.base.bean.MessageContainerBean;
import com.calverex.smart.message.custom.IMessageViewPagerAdapter;
import com.calverex.smart.thingpackconfig.PackConfig;
import com.calverex.smart.uispecs.component.tab.ITabPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * @description messageviewpagerAdapter
 */
public class ViewPagerAdapter extends FragmentStatePagerAdapter implements ITabPagerAdapter, IMessageViewPagerAdapter {


    /**
     * Starts as an empty list so getCount returns 0 before setData; setData stores the caller's
     * list object itself rather than a copy.
     */
    private List<MessageContainerBean> fragmentTags;

    public ViewPagerAdapter(FragmentManager fm) {
        super(fm);
        fragmentTags = new ArrayList<>();
    }

    @Override
    public void setData(List<MessageContainerBean> fragmentTags) {
        this.fragmentTags = fragmentTags;
    }

    @Override
    public List<MessageContainerBean> getData() {
        return fragmentTags;
    }

    @Override
    public Fragment getItem(int i) {
        MessageContainerBean messageContainerBean = fragmentTags.get(i);
        // The flag is read on every getItem call and defaults to false, so without that config
        // entry tag 1 also gets a plain MessageFragment.
        boolean isShowEmpty = PackConfig.staticValueBoolean("is_protect_message_support", false);


        // Example: tag 1 with the flag true gives a SecurityMessageAlarmFragment whose arguments
        // carry the tag under "type_msg" and the title under "type_msg_title". Tag 1 with the flag
        // false, or any other tag, goes to MessageFragment.newInstance.
        if (messageContainerBean.getFragmentTag() == 1 && isShowEmpty) {
            Bundle bundle = new Bundle();
            bundle.putInt("type_msg", messageContainerBean.getFragmentTag());
            bundle.putCharSequence("type_msg_title", messageContainerBean.getTitle());
            SecurityMessageAlarmFragment messageFragment = new SecurityMessageAlarmFragment();
            messageFragment.setArguments(bundle);
            return messageFragment;

        } else {
            return MessageFragment.newInstance(messageContainerBean.getFragmentTag(), messageContainerBean.getTitle());
        }

    }

    @Override
    public int getCount() {
        return fragmentTags.size();
    }

    @Override
    public CharSequence getPageTitle(int i) {
        return null;
    }

    @Override
    public Spanned getPageImage(int i) {
        return null;
    }

    @Override
    public Uri getPageImageUri(int i) {
        return Uri.parse("res:///" + fragmentTags.get(i).getImgRes());
    }
}
