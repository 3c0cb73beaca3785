/*
 * Wraps the main_activity_settings layout and holds typed references to its LinearLayout root and
 * nineteen child views: four RelativeLayouts, three ImageViews, one ImageButton and eleven
 * TextViews. inflate creates the layout and hands its root to bind. bind resolves each child by id
 * in a fixed order and throws a NullPointerException naming the first id it cannot find. The
 * constructor is private and called only from bind, so every public field of an instance is
 * non-null.
 */
package com.ty.treeow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ty.treeow.R;

public final class MainActivitySettingsBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot; it is typed LinearLayout because bind casts the root
   * it receives to that class.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The field keeps the id Temperature exactly, capital letter included, so it starts with an
   * upper-case letter unlike the others.
   */
  @NonNull
  public final RelativeLayout Temperature;

  @NonNull
  public final ImageView ivTemperature;

  @NonNull
  public final RelativeLayout llcleanCache;

  @NonNull
  public final RelativeLayout llmultiLangSetting;

  @NonNull
  public final ImageButton systemSettingBack;

  @NonNull
  public final TextView tvAccountSecurity;

  /**
   * Despite the tv prefix, the view with id tvLogout is a RelativeLayout in this layout, and the
   * lookup below is typed to match.
   */
  @NonNull
  public final RelativeLayout tvLogout;

  @NonNull
  public final TextView tvPrivacyPolicy;

  @NonNull
  public final TextView tvPrivacySettings;

  @NonNull
  public final TextView tvRegard;

  @NonNull
  public final TextView tvTemperature;

  /**
   * tvTvcleanCache is a TextView from tv_tvclean_cache. It is a separate view from tvcleanCache,
   * an ImageView from tvclean_cache, and from llcleanCache, the RelativeLayout from llclean_cache.
   */
  @NonNull
  public final TextView tvTvcleanCache;

  /**
   * The same split applies to the language row: tvTvfollowSysLang is a TextView from
   * tv_tvfollow_sys_lang, and tvfollowSysLang is an ImageView from tvfollow_sys_lang.
   */
  @NonNull
  public final TextView tvTvfollowSysLang;

  /**
   * The id tvUserInfo is also used by the sample list binding; each binding searches only the
   * layout it was given.
   */
  @NonNull
  public final TextView tvUserInfo;

  @NonNull
  public final TextView tvappMsgNotification;

  @NonNull
  public final ImageView tvcleanCache;

  @NonNull
  public final TextView tvdeviceUpgrade;

  @NonNull
  public final ImageView tvfollowSysLang;

  @NonNull
  public final TextView tvnetworkDiagnostics;

  private MainActivitySettingsBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout Temperature, @NonNull ImageView ivTemperature,
      @NonNull RelativeLayout llcleanCache, @NonNull RelativeLayout llmultiLangSetting,
      @NonNull ImageButton systemSettingBack, @NonNull TextView tvAccountSecurity,
      @NonNull RelativeLayout tvLogout, @NonNull TextView tvPrivacyPolicy,
      @NonNull TextView tvPrivacySettings, @NonNull TextView tvRegard,
      @NonNull TextView tvTemperature, @NonNull TextView tvTvcleanCache,
      @NonNull TextView tvTvfollowSysLang, @NonNull TextView tvUserInfo,
      @NonNull TextView tvappMsgNotification, @NonNull ImageView tvcleanCache,
      @NonNull TextView tvdeviceUpgrade, @NonNull ImageView tvfollowSysLang,
      @NonNull TextView tvnetworkDiagnostics) {
    // The constructor stores the references unchanged and validates nothing; bind calls it only
    // after all nineteen lookups succeed.
    this.rootView = rootView;
    this.Temperature = Temperature;
    this.ivTemperature = ivTemperature;
    this.llcleanCache = llcleanCache;
    this.llmultiLangSetting = llmultiLangSetting;
    this.systemSettingBack = systemSettingBack;
    this.tvAccountSecurity = tvAccountSecurity;
    this.tvLogout = tvLogout;
    this.tvPrivacyPolicy = tvPrivacyPolicy;
    this.tvPrivacySettings = tvPrivacySettings;
    this.tvRegard = tvRegard;
    this.tvTemperature = tvTemperature;
    this.tvTvcleanCache = tvTvcleanCache;
    this.tvTvfollowSysLang = tvTvfollowSysLang;
    this.tvUserInfo = tvUserInfo;
    this.tvappMsgNotification = tvappMsgNotification;
    this.tvcleanCache = tvcleanCache;
    this.tvdeviceUpgrade = tvdeviceUpgrade;
    this.tvfollowSysLang = tvfollowSysLang;
    this.tvnetworkDiagnostics = tvnetworkDiagnostics;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the layout with no parent and without attaching, so the root has no layout params
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so that the inflater returns the layout root itself rather than the parent.
    // When a parent is given, it still supplies layout params before the optional addView.
    View root = inflater.inflate(R.layout.main_activity_settings, parent, false);
    // A true attachToParent needs a non-null parent; the root is added as that parent's last
    // child.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainActivitySettingsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is updated before every search, so a break leaves it at the first missing view. For
    // example, if tvPrivacy_Settings is absent, the ten lookups after it never run and the
    // exception names tvPrivacy_Settings.
    missingId: {
      id = R.id.Temperature;
      RelativeLayout Temperature = ViewBindings.findChildViewById(rootView, id);
      if (Temperature == null) {
        break missingId;
      }

      id = R.id.iv_temperature;
      ImageView ivTemperature = ViewBindings.findChildViewById(rootView, id);
      if (ivTemperature == null) {
        break missingId;
      }

      id = R.id.llclean_cache;
      RelativeLayout llcleanCache = ViewBindings.findChildViewById(rootView, id);
      if (llcleanCache == null) {
        break missingId;
      }

      id = R.id.llmulti_lang_setting;
      RelativeLayout llmultiLangSetting = ViewBindings.findChildViewById(rootView, id);
      if (llmultiLangSetting == null) {
        break missingId;
      }

      id = R.id.system_setting_back;
      ImageButton systemSettingBack = ViewBindings.findChildViewById(rootView, id);
      if (systemSettingBack == null) {
        break missingId;
      }

      id = R.id.tvAccount_security;
      TextView tvAccountSecurity = ViewBindings.findChildViewById(rootView, id);
      if (tvAccountSecurity == null) {
        break missingId;
      }

      // The result is typed RelativeLayout here. If the layout held a different view class under
      // tvLogout, this assignment would fail with a ClassCastException rather than a break.
      id = R.id.tvLogout;
      RelativeLayout tvLogout = ViewBindings.findChildViewById(rootView, id);
      if (tvLogout == null) {
        break missingId;
      }

      id = R.id.tvPrivacy_Policy;
      TextView tvPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.tvPrivacy_Settings;
      TextView tvPrivacySettings = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacySettings == null) {
        break missingId;
      }

      id = R.id.tvRegard;
      TextView tvRegard = ViewBindings.findChildViewById(rootView, id);
      if (tvRegard == null) {
        break missingId;
      }

      id = R.id.tv_temperature;
      TextView tvTemperature = ViewBindings.findChildViewById(rootView, id);
      if (tvTemperature == null) {
        break missingId;
      }

      id = R.id.tv_tvclean_cache;
      TextView tvTvcleanCache = ViewBindings.findChildViewById(rootView, id);
      if (tvTvcleanCache == null) {
        break missingId;
      }

      id = R.id.tv_tvfollow_sys_lang;
      TextView tvTvfollowSysLang = ViewBindings.findChildViewById(rootView, id);
      if (tvTvfollowSysLang == null) {
        break missingId;
      }

      id = R.id.tvUserInfo;
      TextView tvUserInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvUserInfo == null) {
        break missingId;
      }

      id = R.id.tvapp_msg_notification;
      TextView tvappMsgNotification = ViewBindings.findChildViewById(rootView, id);
      if (tvappMsgNotification == null) {
        break missingId;
      }

      id = R.id.tvclean_cache;
      ImageView tvcleanCache = ViewBindings.findChildViewById(rootView, id);
      if (tvcleanCache == null) {
        break missingId;
      }

      id = R.id.tvdevice_upgrade;
      TextView tvdeviceUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (tvdeviceUpgrade == null) {
        break missingId;
      }

      id = R.id.tvfollow_sys_lang;
      ImageView tvfollowSysLang = ViewBindings.findChildViewById(rootView, id);
      if (tvfollowSysLang == null) {
        break missingId;
      }

      id = R.id.tvnetwork_diagnostics;
      TextView tvnetworkDiagnostics = ViewBindings.findChildViewById(rootView, id);
      if (tvnetworkDiagnostics == null) {
        break missingId;
      }

      // Reached only when every one of the nineteen lookups returned a view. The cast throws
      // ClassCastException if the root passed to bind is not a LinearLayout.
      return new MainActivitySettingsBinding((LinearLayout) rootView, Temperature, ivTemperature,
          llcleanCache, llmultiLangSetting, systemSettingBack, tvAccountSecurity, tvLogout,
          tvPrivacyPolicy, tvPrivacySettings, tvRegard, tvTemperature, tvTvcleanCache,
          tvTvfollowSysLang, tvUserInfo, tvappMsgNotification, tvcleanCache, tvdeviceUpgrade,
          tvfollowSysLang, tvnetworkDiagnostics);
    }
    // Resolves the numeric id stored at the failed step into its resource name, which becomes part
    // of the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
