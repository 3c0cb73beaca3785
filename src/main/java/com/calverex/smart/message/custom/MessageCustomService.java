package com.calverex.smart.message.custom;

import androidx.fragment.app.FragmentManager;

import com.calverex.smart.api.service.MicroService;

/** Lets an app replace the message centre's tab pages; none is registered by default. */
public abstract class MessageCustomService extends MicroService {

    public abstract IMessageViewPagerAdapter getCustomMessageViewPagerAdapter(FragmentManager fragmentManager);
}
