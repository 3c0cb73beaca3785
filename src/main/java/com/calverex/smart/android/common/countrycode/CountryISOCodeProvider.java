/*
 * Resolves a two-letter country ISO code from several sources. These are the values configured in
 * GlobalExtSettingManager, the location cached by ThingBaseSdk, caller-supplied coordinates, and
 * the SIM via ThingUtil. Coordinate lookups go through getAddress, which asks the Android Geocoder
 * for one address and reads its country code. Configured dialing numbers become ISO codes through
 * getCountryISOCodeByCountryNumber, which lazily parses an embedded JSON table. Every lookup here
 * returns null instead of throwing when its source is empty or fails.
 */
package com.calverex.smart.android.common.countrycode;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.common.utils.ThingUtil;
import com.calverex.smart.android.network.ThingSmartNetWork;
import com.calverex.smart.sdk.ThingBaseSdk;

import java.util.List;
import java.util.Locale;

public class CountryISOCodeProvider implements ICountryISOCodeProvider {

    private static final String TAG = "CountryISOCode";

    @Override
    public String getMainCountryISOCode() {
        // A code set through configMainCountryISOCode wins; the main number is mapped only when
        // none is set, and an unset number maps to null.
        String countryISOCode = GlobalExtSettingManager.INSTANCE.getMainCountryISOCode();
        if (!TextUtils.isEmpty(countryISOCode)) return countryISOCode;

        // 通过配置的主集群国家编码获取国家ISO编码
        return getCountryISOCodeByCountryNumber(GlobalExtSettingManager.INSTANCE.getMainCountryNumber());
    }


    /*获取设置缓存在sdk内部的经纬度*/
    @Override
    public String getCountryISOCodeByCacheLocation() {
        String latitude = ThingBaseSdk.getLatitude();
        String longitude = ThingBaseSdk.getLongitude();
        // Empty strings or the exact text "0.0" count as no cached location, so null is returned
        // without calling the Geocoder.
        if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude) && !TextUtils.equals("0.0", latitude) && !TextUtils.equals("0.0", longitude)) {
            try {
                // A coordinate string that does not parse as a double throws NumberFormatException
                // here, which the catch turns into a null result.
                Address address = getAddress(ThingSmartNetWork.getAppContext(), Double.parseDouble(latitude), Double.parseDouble(longitude));
                if (address != null) {
                    return address.getCountryCode();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;

    }

    @Override
    public String getCountryISOCodeByRealLocation(double latitude, double longitude) {
        // No empty or zero check is done on caller-supplied coordinates; out-of-range values end
        // as null through the catch in getAddress.
        try {
            Address address = getAddress(ThingSmartNetWork.getAppContext(), latitude, longitude);
            if (address != null) {
                return address.getCountryCode();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String getCountryISOCodeBySim() {
        return ThingUtil.getCountryCode(ThingSmartNetWork.getAppContext(), null);
    }


    @Override
    public String getRegCountryISOCode() {
        // Same order as the main lookup, but the registration number may come from the user's
        // phone code or be empty, which maps to null.
        String regCountryISOCode = GlobalExtSettingManager.INSTANCE.getRegCountryISOCode();
        if (!TextUtils.isEmpty(regCountryISOCode)) return regCountryISOCode;

        // 通过配置的区域号码获取国家ISO编码
        return getCountryISOCodeByCountryNumber(GlobalExtSettingManager.INSTANCE.getRegCountryNumber());
    }


    /**
     * 根据经纬度获取地址信息
     *
     * @param context
     * @param latitude  纬度
     * @param longitude 经度
     * @return 地址信息
     */
    public static Address getAddress(Context context, double latitude, double longitude) {
        L.i(TAG, "latitude" + latitude + "'longitude：" + longitude);
        // The default locale only sets the language of returned names such as the country name.
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        List<Address> address;
        try {
            // getFromLocation blocks while it queries the geocoding backend and can throw; any
            // exception, a null list or an empty list all end in a null return.
            address = geocoder.getFromLocation(latitude, longitude, 1);
            if (address != null && !address.isEmpty()) {
                L.i(TAG, "address:" + address + "'longitude：" + address.get(0).getLongitude()
                        + "latitude：" + address.get(0).getLatitude()
                        + "countryName：" + address.get(0).getCountryName()
                        + "countryCode:" + address.get(0).getCountryCode()
                        + "locality：" + address.get(0).getLocality()
                        + "addressLine1：" + address.get(0).getAddressLine(1)
                        + "addressLine0：" + address.get(0).getAddressLine(0));
                return address.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Keys are dialing numbers without a plus sign and must match exactly, so "86" finds "CN"
     * while "0086" or " 86" find nothing.
     */
    private static final String COUNTRY_CODE_NUMBER_WRAPPER_JSON = "{\"1340\": \"VI\",\"591\": \"BO\",\"592\": \"GY\",\"593\": \"EC\",\"230\": \"MU\",\"351\": \"PT\",\"231\": \"LR\",\"352\": \"LU\",\"353\": \"IE\",\"595\": \"PY\",\"232\": \"SL\",\"233\": \"GH\",\"354\": \"IS\",\"992\": \"TJ\",\"355\": \"AL\",\"234\": \"NG\",\"597\": \"SR\",\"993\": \"TM\",\"994\": \"AZ\",\"235\": \"TD\",\"356\": \"MT\",\"598\": \"UY\",\"236\": \"CF\",\"357\": \"CY\",\"995\": \"GE\",\"237\": \"CM\",\"358\": \"FI\",\"996\": \"KG\",\"359\": \"BG\",\"238\": \"CV\",\"90\": \"TR\",\"91\": \"IN\",\"998\": \"UZ\",\"92\": \"PK\",\"93\": \"AF\",\"94\": \"LK\",\"95\": \"MM\",\"98\": \"IR\",\"240\": \"GQ\",\"241\": \"GA\",\"880\": \"BD\",\"242\": \"CG\",\"1\": \"US\",\"243\": \"CD\",\"244\": \"AO\",\"1345\": \"KY\",\"886\": \"TW\",\"7\": \"RU\",\"249\": \"SD\",\"20\": \"EG\",\"1868\": \"TT\",\"27\": \"ZA\",\"370\": \"LT\",\"371\": \"LV\",\"250\": \"RW\",\"372\": \"EE\",\"251\": \"ET\",\"373\": \"MD\",\"252\": \"SO\",\"374\": \"AM\",\"253\": \"DJ\",\"375\": \"BY\",\"1876\": \"JM\",\"254\": \"KE\",\"255\": \"TZ\",\"377\": \"MC\",\"256\": \"UG\",\"257\": \"BI\",\"378\": \"SM\",\"258\": \"MZ\",\"379\": \"VA\",\"30\": \"GR\",\"31\": \"NL\",\"32\": \"BE\",\"33\": \"FR\",\"34\": \"ES\",\"36\": \"HU\",\"39\": \"IT\",\"1809\": \"DO\",\"380\": \"UA\",\"381\": \"RS\",\"260\": \"ZM\",\"261\": \"MG\",\"382\": \"ME\",\"262\": \"RE\",\"263\": \"ZW\",\"385\": \"HR\",\"264\": \"NA\",\"265\": \"MW\",\"386\": \"SI\",\"387\": \"BA\",\"420\": \"CZ\",\"266\": \"LS\",\"267\": \"BW\",\"421\": \"SK\",\"389\": \"MK\",\"268\": \"SZ\",\"269\": \"KM\",\"40\": \"RO\",\"41\": \"CH\",\"43\": \"AT\",\"44\": \"GB\",\"45\": \"DK\",\"46\": \"SE\",\"47\": \"NO\",\"48\": \"PL\",\"49\": \"DE\",\"673\": \"BN\",\"676\": \"TO\",\"679\": \"FJ\",\"51\": \"PE\",\"52\": \"MX\",\"54\": \"AR\",\"55\": \"BR\",\"56\": \"CL\",\"57\": \"CO\",\"58\": \"VE\",\"1787\": \"PR\",\"960\": \"MV\",\"961\": \"LB\",\"962\": \"JO\",\"687\": \"NCL\",\"963\": \"SY\",\"964\": \"IQ\",\"965\": \"KW\",\"966\": \"SA\",\"60\": \"MY\",\"967\": \"YE\",\"61\": \"AU\",\"968\": \"OM\",\"62\": \"ID\",\"63\": \"PH\",\"64\": \"NZ\",\"65\": \"SG\",\"66\": \"TH\",\"1284\": \"VG\",\"291\": \"ER\",\"299\": \"GL\",\"212\": \"MA\",\"850\": \"KP\",\"971\": \"AE\",\"213\": \"DZ\",\"972\": \"IL\",\"973\": \"BH\",\"852\": \"HK\",\"853\": \"MO\",\"974\": \"QA\",\"975\": \"BT\",\"216\": \"TN\",\"855\": \"KH\",\"976\": \"MN\",\"856\": \"LA\",\"218\": \"LY\",\"977\": \"NP\",\"220\": \"GM\",\"221\": \"SN\",\"222\": \"MR\",\"223\": \"ML\",\"224\": \"GN\",\"225\": \"CI\",\"501\": \"BZ\",\"226\": \"BF\",\"502\": \"GT\",\"227\": \"NE\",\"503\": \"SV\",\"228\": \"TG\",\"229\": \"BJ\",\"504\": \"HN\",\"81\": \"JP\",\"82\": \"KR\",\"505\": \"NI\",\"506\": \"CR\",\"507\": \"PA\",\"84\": \"VN\",\"86\": \"CN\",\"509\": \"HT\"}";
    /**
     * Stays null until the first lookup parses the string above, then is reused.
     */
    private static JSONObject COUNTRY_ISO_NUMBER_MAPPER;

    /**
     * 通过区域号码获取国家ISO编码
     *
     * @param countryNumber ：+86（有无加号均可）
     * @return ：CN
     */
    public static String getCountryISOCodeByCountryNumber(String countryNumber) {
        // Null or empty input returns null before the table is touched.
        if (TextUtils.isEmpty(countryNumber)) return null;
        try {

            if (null == COUNTRY_ISO_NUMBER_MAPPER) {
                COUNTRY_ISO_NUMBER_MAPPER = JSONObject.parseObject(COUNTRY_CODE_NUMBER_WRAPPER_JSON);
            }
            if (null != COUNTRY_ISO_NUMBER_MAPPER) {
                // Every plus sign is removed, so "+86" and "86" both become key "86" and resolve
                // to "CN"; a number missing from the table makes getString return null.
                String key = countryNumber.replaceAll("\\+", "");
                return COUNTRY_ISO_NUMBER_MAPPER.getString(key);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
