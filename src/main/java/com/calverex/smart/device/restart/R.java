package com.calverex.smart.device.restart;

public final class R {
  private R() {
  }

  public static final class drawable {
    public static final int alarm_selected=2131230862;

    public static final int alarm_un_selected=2131230863;

    private drawable() {
    }
  }

  public static final class id {
    public static final int action_bar_layout=2131361869;

    public static final int action_menu_save=2131361914;

    public static final int iv_choose=2131363262;

    public static final int np_hour=2131364098;

    public static final int np_meridiem=2131364099;

    public static final int np_minute=2131364100;

    public static final int rlImmediatelyRestart=2131364393;

    public static final int rlNp=2131364395;

    public static final int rlTimerRestart=2131364400;

    public static final int rlTimerSwitch=2131364401;

    public static final int rv_choose_clock_day=2131364609;

    public static final int timer_switch=2131365050;

    public static final int tvRemark=2131365164;

    public static final int tvTimerSelectTitle=2131365192;

    public static final int tv_switch_timer=2131365736;

    public static final int tv_weekday=2131365799;

    public static final int v_line_down=2131365861;

    public static final int v_line_up=2131365862;

    private id() {
    }
  }

  public static final class layout {
    public static final int activity_device_restart=2131558534;

    public static final int activity_device_timer_restart=2131558535;

    public static final int activity_timer_remark=2131558580;

    public static final int panel_list_choose_clock_day=2131559297;

    private layout() {
    }
  }

  public static final class menu {
    public static final int panel_toolbar_top_add_alarm=2131623952;

    private menu() {
    }
  }

  public static final class string {
    public static final int remote_reboot=2131956148;

    public static final int remote_reboot_device_offline=2131956149;

    public static final int remote_reboot_immediately=2131956150;

    public static final int remote_reboot_immediately_failure=2131956151;

    public static final int remote_reboot_immediately_ongoing=2131956152;

    public static final int remote_reboot_immediately_success=2131956153;

    public static final int remote_reboot_immediately_tip=2131956154;

    public static final int remote_reboot_repeat_default_once=2131956155;

    public static final int remote_reboot_request_timeout=2131956156;

    public static final int remote_reboot_timer=2131956157;

    public static final int remote_reboot_timer_close=2131956158;

    public static final int remote_reboot_timer_empty=2131956159;

    public static final int remote_reboot_timer_exec_time=2131956160;

    public static final int remote_reboot_timer_failure=2131956161;

    public static final int remote_reboot_timer_success=2131956162;

    private string() {
    }
  }
}
