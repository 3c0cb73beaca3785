package com.calverex.smart.message.custom;

import com.calverex.smart.message.base.bean.MessageContainerBean;

import java.util.List;

/** The pager adapter of the message centre's tabs; an implementation must also be a PagerAdapter. */
public interface IMessageViewPagerAdapter {

    void setData(List<MessageContainerBean> fragmentTags);

    List<MessageContainerBean> getData();
}
