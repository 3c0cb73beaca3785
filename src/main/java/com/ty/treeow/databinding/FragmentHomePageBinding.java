/*
 * Binds the views of the fragment_home_page layout to typed, final fields so callers can reach
 * them without repeated id lookups. inflate builds the view tree and passes its root to bind. bind
 * resolves twenty-eight child views by id in a fixed order and throws a NullPointerException
 * naming the first one that is absent. Only when all of them are found does it call the private
 * constructor. One further field, homePageId, is not looked up at all but holds the root itself,
 * so the layout root must be a RelativeLayout for bind to succeed.
 */
package com.ty.treeow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.ty.treeow.R;

public final class FragmentHomePageBinding implements ViewBinding {
  /**
   * The layout root returned by getRoot. homePageId refers to this same object, so changes made
   * through either field affect one view.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView addDevice;

  @NonNull
  public final ImageView addEquipments;

  @NonNull
  public final ImageView avatarStart;

  @NonNull
  public final TextView currentFamilyName;

  /**
   * Not a separate child: bind assigns the root view here, so this is the same object that getRoot
   * returns.
   */
  @NonNull
  public final RelativeLayout homePageId;

  @NonNull
  public final ImageView icWeatherFresh;

  @NonNull
  public final LinearLayout id12;

  @NonNull
  public final ImageView ivAqiIcon;

  @NonNull
  public final ImageView ivEquipment;

  /**
   * Typed as a RelativeLayout despite its prefix. If a view of another type carries
   * ll_current_family_name, bind throws a ClassCastException at its lookup instead of the
   * missing-view exception.
   */
  @NonNull
  public final RelativeLayout llCurrentFamilyName;

  @NonNull
  public final LinearLayout llFamily;

  @NonNull
  public final LinearLayout llHumidness;

  @NonNull
  public final LinearLayout llO3;

  @NonNull
  public final LinearLayout llPm25;

  @NonNull
  public final LinearLayout llTemperature;

  @NonNull
  public final RecyclerView lvEquipmentList;

  @NonNull
  public final RelativeLayout room;

  @NonNull
  public final ScrollView slEquipment;

  @NonNull
  public final TabLayout tlRoom;

  @NonNull
  public final ImageView triangle;

  @NonNull
  public final TextView tvAqiNumerical;

  @NonNull
  public final TextView tvCity;

  @NonNull
  public final TextView tvHumidness;

  @NonNull
  public final TextView tvMore;

  @NonNull
  public final TextView tvNoEquipment;

  @NonNull
  public final TextView tvO3;

  @NonNull
  public final TextView tvPm25;

  @NonNull
  public final TextView tvTemperature;

  @NonNull
  public final ImageView weatherIcon;

  /**
   * Stores the views exactly as bind found them and checks nothing itself. rootView and homePageId
   * both receive the same root object.
   */
  private FragmentHomePageBinding(@NonNull RelativeLayout rootView, @NonNull TextView addDevice,
      @NonNull ImageView addEquipments, @NonNull ImageView avatarStart,
      @NonNull TextView currentFamilyName, @NonNull RelativeLayout homePageId,
      @NonNull ImageView icWeatherFresh, @NonNull LinearLayout id12, @NonNull ImageView ivAqiIcon,
      @NonNull ImageView ivEquipment, @NonNull RelativeLayout llCurrentFamilyName,
      @NonNull LinearLayout llFamily, @NonNull LinearLayout llHumidness, @NonNull LinearLayout llO3,
      @NonNull LinearLayout llPm25, @NonNull LinearLayout llTemperature,
      @NonNull RecyclerView lvEquipmentList, @NonNull RelativeLayout room,
      @NonNull ScrollView slEquipment, @NonNull TabLayout tlRoom, @NonNull ImageView triangle,
      @NonNull TextView tvAqiNumerical, @NonNull TextView tvCity, @NonNull TextView tvHumidness,
      @NonNull TextView tvMore, @NonNull TextView tvNoEquipment, @NonNull TextView tvO3,
      @NonNull TextView tvPm25, @NonNull TextView tvTemperature,
      @NonNull ImageView weatherIcon) {
    this.rootView = rootView;
    this.addDevice = addDevice;
    this.addEquipments = addEquipments;
    this.avatarStart = avatarStart;
    this.currentFamilyName = currentFamilyName;
    this.homePageId = homePageId;
    this.icWeatherFresh = icWeatherFresh;
    this.id12 = id12;
    this.ivAqiIcon = ivAqiIcon;
    this.ivEquipment = ivEquipment;
    this.llCurrentFamilyName = llCurrentFamilyName;
    this.llFamily = llFamily;
    this.llHumidness = llHumidness;
    this.llO3 = llO3;
    this.llPm25 = llPm25;
    this.llTemperature = llTemperature;
    this.lvEquipmentList = lvEquipmentList;
    this.room = room;
    this.slEquipment = slEquipment;
    this.tlRoom = tlRoom;
    this.triangle = triangle;
    this.tvAqiNumerical = tvAqiNumerical;
    this.tvCity = tvCity;
    this.tvHumidness = tvHumidness;
    this.tvMore = tvMore;
    this.tvNoEquipment = tvNoEquipment;
    this.tvO3 = tvO3;
    this.tvPm25 = tvPm25;
    this.tvTemperature = tvTemperature;
    this.weatherIcon = weatherIcon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomePageBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root's layout attributes are not turned into LayoutParams for any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false so the parent is used only to build the root's LayoutParams. Attaching
    // happens below, and bind still receives the layout root rather than the parent. When
    // attachToParent is true, parent must not be null, because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_home_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The lookup order matches the field order, and the first absent view stops the search. For
   * example, if add_device is present but avatar_start and weather_icon are both absent, the
   * message names avatar_start and the later lookups never run.
   */
  @NonNull
  public static FragmentHomePageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.add_device;
      TextView addDevice = ViewBindings.findChildViewById(rootView, id);
      if (addDevice == null) {
        break missingId;
      }

      id = R.id.add_equipments;
      ImageView addEquipments = ViewBindings.findChildViewById(rootView, id);
      if (addEquipments == null) {
        break missingId;
      }

      id = R.id.avatar_start;
      ImageView avatarStart = ViewBindings.findChildViewById(rootView, id);
      if (avatarStart == null) {
        break missingId;
      }

      id = R.id.current_family_name;
      TextView currentFamilyName = ViewBindings.findChildViewById(rootView, id);
      if (currentFamilyName == null) {
        break missingId;
      }

      // Taken from the root rather than searched for, because findChildViewById looks only among
      // the root's descendants and would not match the root itself. If the root is not a
      // RelativeLayout, this cast throws a ClassCastException here, before the remaining
      // twenty-four lookups.
      RelativeLayout homePageId = (RelativeLayout) rootView;

      id = R.id.ic_weather_fresh;
      ImageView icWeatherFresh = ViewBindings.findChildViewById(rootView, id);
      if (icWeatherFresh == null) {
        break missingId;
      }

      id = R.id.id12;
      LinearLayout id12 = ViewBindings.findChildViewById(rootView, id);
      if (id12 == null) {
        break missingId;
      }

      id = R.id.iv_aqi_icon;
      ImageView ivAqiIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivAqiIcon == null) {
        break missingId;
      }

      id = R.id.iv_equipment;
      ImageView ivEquipment = ViewBindings.findChildViewById(rootView, id);
      if (ivEquipment == null) {
        break missingId;
      }

      id = R.id.ll_current_family_name;
      RelativeLayout llCurrentFamilyName = ViewBindings.findChildViewById(rootView, id);
      if (llCurrentFamilyName == null) {
        break missingId;
      }

      id = R.id.ll_family;
      LinearLayout llFamily = ViewBindings.findChildViewById(rootView, id);
      if (llFamily == null) {
        break missingId;
      }

      id = R.id.ll_humidness;
      LinearLayout llHumidness = ViewBindings.findChildViewById(rootView, id);
      if (llHumidness == null) {
        break missingId;
      }

      id = R.id.ll_o3;
      LinearLayout llO3 = ViewBindings.findChildViewById(rootView, id);
      if (llO3 == null) {
        break missingId;
      }

      id = R.id.ll_pm25;
      LinearLayout llPm25 = ViewBindings.findChildViewById(rootView, id);
      if (llPm25 == null) {
        break missingId;
      }

      id = R.id.ll_temperature;
      LinearLayout llTemperature = ViewBindings.findChildViewById(rootView, id);
      if (llTemperature == null) {
        break missingId;
      }

      id = R.id.lv_equipment_list;
      RecyclerView lvEquipmentList = ViewBindings.findChildViewById(rootView, id);
      if (lvEquipmentList == null) {
        break missingId;
      }

      id = R.id.room;
      RelativeLayout room = ViewBindings.findChildViewById(rootView, id);
      if (room == null) {
        break missingId;
      }

      id = R.id.sl_equipment;
      ScrollView slEquipment = ViewBindings.findChildViewById(rootView, id);
      if (slEquipment == null) {
        break missingId;
      }

      id = R.id.tl_room;
      // TabLayout comes from the Material Components library, so that library must be on the
      // classpath for this lookup and the field type to resolve.
      TabLayout tlRoom = ViewBindings.findChildViewById(rootView, id);
      if (tlRoom == null) {
        break missingId;
      }

      id = R.id.triangle;
      ImageView triangle = ViewBindings.findChildViewById(rootView, id);
      if (triangle == null) {
        break missingId;
      }

      id = R.id.tv_aqi_numerical;
      TextView tvAqiNumerical = ViewBindings.findChildViewById(rootView, id);
      if (tvAqiNumerical == null) {
        break missingId;
      }

      id = R.id.tv_city;
      TextView tvCity = ViewBindings.findChildViewById(rootView, id);
      if (tvCity == null) {
        break missingId;
      }

      id = R.id.tv_humidness;
      TextView tvHumidness = ViewBindings.findChildViewById(rootView, id);
      if (tvHumidness == null) {
        break missingId;
      }

      id = R.id.tv_more;
      TextView tvMore = ViewBindings.findChildViewById(rootView, id);
      if (tvMore == null) {
        break missingId;
      }

      id = R.id.tv_no_equipment;
      TextView tvNoEquipment = ViewBindings.findChildViewById(rootView, id);
      if (tvNoEquipment == null) {
        break missingId;
      }

      id = R.id.tv_o3;
      TextView tvO3 = ViewBindings.findChildViewById(rootView, id);
      if (tvO3 == null) {
        break missingId;
      }

      id = R.id.tv_pm25;
      TextView tvPm25 = ViewBindings.findChildViewById(rootView, id);
      if (tvPm25 == null) {
        break missingId;
      }

      id = R.id.tv_temperature;
      TextView tvTemperature = ViewBindings.findChildViewById(rootView, id);
      if (tvTemperature == null) {
        break missingId;
      }

      id = R.id.weather_icon;
      ImageView weatherIcon = ViewBindings.findChildViewById(rootView, id);
      if (weatherIcon == null) {
        break missingId;
      }

      // rootView is cast again here and passed alongside homePageId, so the first two view
      // arguments are the same object.
      return new FragmentHomePageBinding((RelativeLayout) rootView, addDevice, addEquipments,
          avatarStart, currentFamilyName, homePageId, icWeatherFresh, id12, ivAqiIcon, ivEquipment,
          llCurrentFamilyName, llFamily, llHumidness, llO3, llPm25, llTemperature, lvEquipmentList,
          room, slEquipment, tlRoom, triangle, tvAqiNumerical, tvCity, tvHumidness, tvMore,
          tvNoEquipment, tvO3, tvPm25, tvTemperature, weatherIcon);
    }
    // id holds the value assigned just before the failed lookup, so the message carries the full
    // resource name of that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
