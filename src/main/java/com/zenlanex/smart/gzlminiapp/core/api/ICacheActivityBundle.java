package com.zenlanex.smart.gzlminiapp.core.api;

import android.os.Bundle;

import com.zenlanex.smart.gzlminiapp.core.utils.PageBean;

import java.util.List;

/**
 * A mini-app activity that can be kept in the mini-app cache: its pages and its tab state.
 */
public interface ICacheActivityBundle {
    Bundle getTabBundle();

    List<PageBean> getPageBeanList();
}
