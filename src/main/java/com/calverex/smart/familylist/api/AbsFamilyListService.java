package com.calverex.smart.familylist.api;

import android.app.Activity;
import android.view.View;

import com.calverex.smart.api.service.MicroService;

/**
 * The family list popup of the home page: shows the user's families under an anchor view, lets
 * one be chosen and leads to family management.
 */
public abstract class AbsFamilyListService extends MicroService {

    public abstract void show(Activity activity, View anchorView);
}
