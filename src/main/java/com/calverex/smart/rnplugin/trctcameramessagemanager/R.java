package com.calverex.smart.rnplugin.trctcameramessagemanager;

import androidx.annotation.StringRes;

public final class R {

  public static final class string {
    @StringRes
    public static final int app_name = 2131951936;

    @StringRes
    public static final int pps_not_storage = 2131956035;

    @StringRes
    public static final int pps_open_storage = 2131956037;

    private string() {
    }
  }

  private R() {
  }
}
