/*
 * Creates the entry fragment for a mini app identified by a unique code and keeps it in a map.
 * Later enter and leave notifications for that code are then routed to the same fragment.
 */
package com.zenlanex.smart.gzlminiapp.core.service;

import androidx.fragment.app.Fragment;

import com.zenlanex.smart.gzlminiapp.core.view.GZLExternalFragment;
import com.zenlanex.smart.gzlminiapp.open.api.AbsMiniAppFragmentService;

import java.util.HashMap;
import java.util.Map;

/**
 * 小程序入口Fragment服务
 */
public class MiniAppFragmentServiceImpl extends AbsMiniAppFragmentService {

    /**
     * 所开启的小程序Fragment
     */
    private Map<String, GZLExternalFragment> mExternalFragmentMap = new HashMap<>();

    @Override
    public Fragment getMiniAppFragment(String uniqueCode) {
        GZLExternalFragment fragment = GZLExternalFragment.Companion.newInstance(uniqueCode);
        // A second request with the same code replaces the stored fragment, so only the newest one
        // receives onEnter and onLeave.
        mExternalFragmentMap.put(uniqueCode, fragment);
        return fragment;
    }

    @Override
    public void onEnter(String uniqueCode) {
        // Codes never requested, and all codes after onDestroy has cleared the map, are ignored.
        GZLExternalFragment fragment = mExternalFragmentMap.get(uniqueCode);
        if(fragment != null){
            fragment.onEnter();
        }
    }

    @Override
    public void onLeave(String uniqueCode) {
        GZLExternalFragment fragment = mExternalFragmentMap.get(uniqueCode);
        if(fragment != null){
            fragment.onLeave();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mExternalFragmentMap.clear();
    }
}
