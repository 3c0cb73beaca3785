/*
 * Keeps an in-memory table of countries for the sign-up flow and answers lookups by country key:
 * dial code, localized name and spelling. Lookups first call getCountryBeans, which fills four
 * static maps from local data or, in a non-full package, also starts a cloud request whose result
 * replaces the list and the maps. getCountryData picks the device's country from the SIM, then the
 * locale, then the time zone, and remembers the chosen dial code. When the cloud list later
 * arrives, onRegisterCountryListCallBack matches that code and passes the country to the listener
 * set through registerSignupDefaultCountryData. All state lives in static fields with no
 * synchronization.
 */
package com.calverex.smart.country.select.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.calverex.smart.android.base.bean.CountryBean;
import com.calverex.smart.android.base.database.StorageHelper;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.common.utils.ThingCommonUtil;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.country.select.R;
import com.calverex.smart.country.select.api.IGetCountryListCallback;
import com.calverex.smart.country.select.api.bean.CountryData;
import com.calverex.smart.country.select.api.bean.CountryDataRespBean;
import com.calverex.smart.country.select.api.bean.CountryRespBean;
import com.calverex.smart.country.select.api.callback.IGotoCountryListCallback;
import com.calverex.smart.country.select.model.CountryManager;
import com.calverex.smart.uispecs.component.contact.ContactItemInterface;
import com.calverex.smart.utils.CommonUtil;
import com.calverex.stencil.bean.CountryViewBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

public final class RegisterCountryUtils {

    private static final String TAG = "CountryDatahuohuo";

    // v_code 中英数字三种集合
    // 国家码集合
    private static final HashMap<String,String> mIdRegisterWithNumHashMap = new HashMap<>();

    //英文集合
    private static final HashMap<String,String> mIdRegisterWithEngHashMap = new HashMap<>();

    //中文集合
    private static final HashMap<String,String> mIdRegisterWithChiHashMap = new HashMap<>();

    //拼音
    private static final HashMap<String,String> mIdRegisterWithPinHashMap = new HashMap<>();

    /**
     * Holds the list from the last successful cloud request and stays empty until then; once it is
     * non-empty, getCountryBeans returns it instead of local data.
     */
    private static final ArrayList<CountryBean> mRegisterCountryBeans = new ArrayList<>();

    /**
     * Set once the full package has loaded local data into the maps and never cleared, so later
     * calls in that mode reuse the maps.
     */
    private static boolean isPutInMap = false;

    /**
     * True while a cloud request is pending, so repeated getCountryBeans calls start at most one
     * request at a time; both success and error reset it.
     */
    private static boolean requestCloud = false;

    private RegisterCountryUtils(){
        // NOT called
    }

    /**
     * Only one listener is kept and a later registration replaces it; it is notified only after a
     * cloud list arrives.
     */
    private static IGotoCountryListCallback mCallback;

    /**
     * Loads the data synchronously before notifying; in a non-full package the cloud request may
     * still be running when onSuccess fires.
     */
    public static void initCountryData(CountryDataGetListener listener) {
        getCountryBeans();
        if (listener != null) {
            listener.onSuccess();
        }
    }

    public interface CountryDataGetListener {
        void onSuccess();
    }
    /**
     * 获取国家数据
     *
     */
    public static List<ContactItemInterface> getSampleContactList(boolean isHideChinese) {
        //是否使用隐藏中国手机号
        boolean useHideChinese = isHideChinese && PackageUtils.isFullPackage() && !isChina();
        // 加载本地的 v_code数据
        //当从国家列表进来时 允许过滤掉中国区号
        //检查配置文件进行国家列表初始化
        getCountryBeans();

        // The Chinese-hiding check calls isChina only when isHideChinese is true and the package
        // is full, and isChina runs getCountryData, which repeats getCountryBeans and the SIM,
        // locale and time zone checks.
        List<ContactItemInterface> list = new ArrayList<>();
        Iterator<HashMap.Entry<String, String>> iterator;
        if (isZHORTW(MicroContext.getApplication())) {
            iterator = mIdRegisterWithChiHashMap.entrySet().iterator();
        } else {
            iterator = mIdRegisterWithEngHashMap.entrySet().iterator();
        }
        HashMap.Entry<String, String> entry;
        while (iterator.hasNext()) {
            entry = iterator.next();
            String key = entry.getKey();
            String val = entry.getValue();

            //过滤掉中国区号
            if (useHideChinese && mIdRegisterWithNumHashMap.get(key) != null && "86".equals(mIdRegisterWithNumHashMap.get(key))) {
                // Drops every entry whose dial code is exactly "86", including an entry stored
                // under an abbreviation-plus-code key.
                continue;
            }
            // Order follows HashMap iteration, so the caller gets entries in no defined order.
            list.add(new CountryViewBean(key, val, mIdRegisterWithNumHashMap.get(key),mIdRegisterWithPinHashMap.get(key)));

        }
        return list;
    }
    /**
     * 是否为中文或者繁体环境
     */
    public static boolean isZHORTW(Context context) {
        // Matches by suffix only, so any language string ending in "zh" or "tw" selects the
        // Chinese names.
        return ThingCommonUtil.getLang(context).endsWith("zh") || ThingCommonUtil.getLang(context).endsWith("tw");
    }
    public static void putCountryDataToMap(ArrayList<CountryBean> countryDatas) {
        // Clears all four maps first so entries from an earlier list never mix with the new one;
        // an empty list leaves them empty.
        mIdRegisterWithChiHashMap.clear();
        mIdRegisterWithEngHashMap.clear();
        mIdRegisterWithNumHashMap.clear();
        mIdRegisterWithPinHashMap.clear();
        int size = countryDatas.size();
        L.d(TAG, "putCountryDataToMap size" + size);
        String key;
        for (int i = 0; i < size; i++) {
            CountryBean countryBean = countryDatas.get(i);
            key = countryBean.getAbbr();

            // 1对多情况与解决 如果同样的abbr  非同样的code 重新拼接
            if (mIdRegisterWithNumHashMap.containsKey(key)){
                if(!mIdRegisterWithNumHashMap.get(key).contains(countryBean.getCode())){
                    L.d(TAG, "key " + key + "    code:" + countryBean.getCode());
                    key = countryBean.getAbbr() + countryBean.getCode();
                }
            }

            // The same key is written into every map so that name, code and spelling lookups stay
            // aligned.
            mIdRegisterWithChiHashMap.put(key, countryBean.getChinese());
            mIdRegisterWithEngHashMap.put(key, countryBean.getEnglish());
            mIdRegisterWithNumHashMap.put(key, countryBean.getCode());
            mIdRegisterWithPinHashMap.put(key, countryBean.getSpell());

        }
        L.d(TAG, "mIdWithEngHashMap size" + mIdRegisterWithEngHashMap.size());

    }



    /**
     * Returns "" for an empty key but null for a key absent from the maps, which is why callers
     * test the result with TextUtils.isEmpty.
     */
    public static String getCountryNum(String countryCode) {
        getCountryBeans();
        if (TextUtils.isEmpty(countryCode)) {
            return "";
        }
        return mIdRegisterWithNumHashMap.get(countryCode);
    }

    /**
     * Chooses the language with ThingCommonUtil.isZh rather than isZHORTW; an unknown key yields
     * null and an empty one yields "".
     */
    public static String getCountryTitle(String countryCode) {
        getCountryBeans();
        if (TextUtils.isEmpty(countryCode)) {
            return "";
        }
        if (ThingCommonUtil.isZh(MicroContext.getApplication())) {
            return mIdRegisterWithChiHashMap.get(countryCode);
        } else {
            return mIdRegisterWithEngHashMap.get(countryCode);
        }
    }

    public static String getCountryKey(Context context) {
        String countryKey = "";
        try {
            final TelephonyManager telephonyManager =
                    ((TelephonyManager) context.getSystemService(
                            Context.TELEPHONY_SERVICE));
            // Any exception here is swallowed and the method returns the empty string, which
            // getCountryData treats as having no SIM country.
            countryKey = telephonyManager.getSimCountryIso().toUpperCase();
        } catch (Exception e) {
        }
        return countryKey;
    }

    public static boolean isChineseLangWithSetting(String userCenterLanguage) {
        boolean isChinese = false;
        // A stored 0, which is also the default when nothing is stored, follows
        // CommonUtil.isChineseLang; 1 forces Chinese, 2 forces non-Chinese, and any other value
        // gives false.
        switch (StorageHelper.getIntValue(userCenterLanguage,0)) {
            case 0:
                isChinese = CommonUtil.isChineseLang();
                break;
            case 1:
                isChinese = true;
                break;
            case 2:
                isChinese = false;
                break;
            default: break;
        }
        return isChinese;
    }

    public static String getCountryDefault(Context context) {
        String countryKey = "";
        TimeZone tz = TimeZone.getDefault();

        // The region of the first configured locale wins, and the time zone decides only when that
        // region is empty.
        countryKey = context.getResources().getConfiguration().getLocales().get(0).getCountry().toUpperCase();


        if (!TextUtils.isEmpty(countryKey)){
            return countryKey;
        }

        // Time zone fallback: Asia/Shanghai gives CN, Asia/Tokyo gives JP, any Australia or Europe
        // zone gives AU or DE, and everything else gives US, so America/Chicago yields US.
        String zoneID = tz.getID();
        if (TextUtils.equals(zoneID, "Asia/Shanghai")) {
            countryKey = "CN";
        } else if (TextUtils.equals(zoneID, "Asia/Tokyo")) {
            countryKey = "JP";
        } else if (zoneID.startsWith("Australia")) {
            countryKey = "AU";
        } else if (zoneID.startsWith("Europe")) {
            countryKey = "DE";
        } else {
            countryKey = "US";
        }

        return countryKey;
    }

    /**
     * Copies each response item field by field into a new list, and the N value fills both the
     * Chinese and the English name.
     */
    public static ArrayList<CountryBean> transforToCountryBean(ArrayList<CountryDataRespBean> countryRespBeenList) {
        ArrayList<CountryBean> countryBeenList = new ArrayList<>();
        for (CountryRespBean countryRespBean : countryRespBeenList) {
            CountryBean bean = new CountryBean();
            bean.setAbbr(countryRespBean.getA());
            bean.setChinese(countryRespBean.getN());
            bean.setEnglish(countryRespBean.getN());
            bean.setCode(countryRespBean.getC());
            bean.setSpell(countryRespBean.getP());
            countryBeenList.add(bean);
        }
        return countryBeenList;
    }

    /**
     * Applies the same field mapping as transforToCountryBean to a list typed as CountryRespBean.
     */
    public static ArrayList<CountryBean> transforRespBeanToCountryBean(ArrayList<CountryRespBean> countryRespBeans) {
        ArrayList<CountryBean> countryBeenList = new ArrayList<>();
        for (CountryRespBean countryRespBean : countryRespBeans) {
            CountryBean bean = new CountryBean();
            bean.setAbbr(countryRespBean.getA());
            bean.setChinese(countryRespBean.getN());
            bean.setEnglish(countryRespBean.getN());
            bean.setCode(countryRespBean.getC());
            bean.setSpell(countryRespBean.getP());
            countryBeenList.add(bean);
        }
        return countryBeenList;
    }

    public static CountryData getCountryData(Context context) {
        String countryKey = "";
        String mCountryName = null;
        String mCountryCode = null;
        // 优先取手机sim卡
        // 拿取失败  第二步 使用系统locale
        // 拿取失败  第三步 使用系统时区
        countryKey = getCountryKey(MicroContext.getApplication());
        // Each lookup runs getCountryBeans again, so in a non-full package this can start the
        // cloud request.
        if (!TextUtils.isEmpty(countryKey)) {
            mCountryName = getCountryTitle(countryKey);
            mCountryCode = getCountryNum(countryKey);
            L.i(TAG, "data 1："+countryKey + mCountryName + "  " + mCountryCode);
        }

        // Falls back when either value is missing. For example, a SIM key absent from the maps
        // gives a null name and code, so the locale or time zone key replaces it.
        if (TextUtils.isEmpty(mCountryName) || TextUtils.isEmpty(mCountryCode)) {
            countryKey = getCountryDefault(MicroContext.getApplication());
            mCountryName = getCountryTitle(countryKey);
            mCountryCode = getCountryNum(countryKey);
            L.i(TAG, "data  3："+countryKey + mCountryName + "  " + mCountryCode);
        }

        L.i(TAG, "data 4："+countryKey + mCountryName + "  " + mCountryCode);

        if (TextUtils.isEmpty(mCountryCode) || TextUtils.isEmpty(mCountryName)) {
            L.e(TAG, "data 4："+countryKey + mCountryName + "  " + mCountryCode);
        }

        // Full package: a still-missing code becomes "1" and a still-missing name becomes the USA
        // string, each checked on its own.
        if (PackageUtils.isFullPackage()) {
            if (TextUtils.isEmpty(mCountryCode)) {
                mCountryCode = "1";
            }
            if (TextUtils.isEmpty(mCountryName)) {
                if (ThingCommonUtil.isZh(MicroContext.getApplication())) {
                    mCountryName = MicroContext.getApplication().getString(R.string.thing_usa_zh);
                } else {
                    mCountryName = "USA";
                }
            }
        } else {
            //默认国家号码
            if(TextUtils.isEmpty(mCountryCode)) {
                // Non-full package: only a missing code triggers this fallback, and the fallback
                // replaces the name as well; the cloud list is preferred over local data when it
                // exists.
                ArrayList<CountryBean> countryBeans = new ArrayList<>();
                if (!mRegisterCountryBeans.isEmpty()) {
                    countryBeans = mRegisterCountryBeans;
                } else {
                    countryBeans = com.calverex.stencil.utils.CountryUtils.getCountriesData(MicroContext.getApplication());
                }
                CountryBean countryBean = getFitCountryBean(countryBeans);
                mCountryCode = countryBean.getCode();
                if (ThingCommonUtil.isZh(MicroContext.getApplication())) {
                    mCountryName = countryBean.getChinese();
                } else {
                    mCountryName = countryBean.getEnglish();
                }
            }
        }

        // Stored so that the later cloud callback can pick the country with this code; the two
        // extra CountryData fields are always empty here.
        mDefaultCountryCode = mCountryCode;
        return new CountryData(mCountryName, mCountryCode, "", "");
    }


    /**
     * Caches the US entry for the international package; once set, it is returned for every list
     * passed in later, even a different one.
     */
    private static CountryBean mUsaBean = null;


    private static CountryBean getFitCountryBean(ArrayList<CountryBean> countries) {
        if (PackageUtils.isInternationalPackage()) {
            if (mUsaBean != null){
                return mUsaBean;
            }
            // Scans only if some country in the maps has the code "1"; the loop does not stop
            // early, so the last "US" entry in the list is the one kept.
            if (mIdRegisterWithNumHashMap.containsValue("1")) {
                for (CountryBean countryBean : countries) {
                    if ("US".equals(countryBean.getAbbr())) {
                        mUsaBean = countryBean;
                    }
                }
            }
            if (mUsaBean != null){
                return mUsaBean;
            }
        }
        //返回第一个，列表为空时使用默认国家
        if (countries == null || countries.isEmpty()) {
            CountryBean countryBean = new CountryBean();
            if (PackageUtils.isChinaPackage()) {
                countryBean.setChinese(MicroContext.getApplication().getString(R.string.thing_ch_zh));
                countryBean.setEnglish("China");
                countryBean.setCode("86");
            } else {
                countryBean.setChinese(MicroContext.getApplication().getString(R.string.thing_usa_zh));
                countryBean.setEnglish("USA");
                countryBean.setCode("1");
            }
            return countryBean;
        }
        return countries.get(0);

    }



    /**
     * 是否是中国区
     */
    private static boolean isChina() {
        // Runs the full SIM, locale and time zone detection, which also overwrites
        // mDefaultCountryCode.
        CountryData countryData = getCountryData(MicroContext.getApplication());
        String countryCode = countryData.getCountryCode();
        return countryCode != null && "86".equals(countryCode);
    }



    /**
     * 获取国家列表
     */
    public static ArrayList<CountryBean> getCountryBeans() {
        // Full package: local data is reloaded from CountryUtils on every call but written to the
        // maps only the first time.
        if (PackageUtils.isFullPackage()) {
            ArrayList<CountryBean> countries = com.calverex.stencil.utils.CountryUtils.getCountriesData(MicroContext.getApplication());
            if (!isPutInMap) {
                RegisterCountryUtils.putCountryDataToMap(countries);
                isPutInMap = true;
            }
            return countries;
        }

        //插件化默认取服务端的国家列表数据
        if (!mRegisterCountryBeans.isEmpty()) {
            return mRegisterCountryBeans;
        }
        getCountryBeansFromCloud();
        ArrayList<CountryBean> countries = com.calverex.stencil.utils.CountryUtils.getCountriesData(MicroContext.getApplication());
        RegisterCountryUtils.putCountryDataToMap(countries);
        return countries;
    }

    private static void getCountryBeansFromCloud() {
        // Prevents a second request while one is pending or after a list has arrived; an error
        // clears the flag so the next call tries again.
        if (!requestCloud && mRegisterCountryBeans.isEmpty()) {
            requestCloud = true;
            CountryManager countryManager = new CountryManager();
            countryManager.getCountryListByCloud("", true, new IGetCountryListCallback() {

                    @Override
                    public void onSuccess(ArrayList<CountryBean> countryBeans) {
                        requestCloud = false;
                        // Replaces the list rather than appending to it, then rebuilds the maps
                        // from the same beans before notifying the listener.
                        mRegisterCountryBeans.clear();
                        mRegisterCountryBeans.addAll(countryBeans);
                        RegisterCountryUtils.putCountryDataToMap(countryBeans);
                        onRegisterCountryListCallBack();
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        requestCloud = false;
                    }
                });
        }
    }

    /**
     * Holds the dial code last chosen by getCountryData and stays empty until that method runs.
     */
    static private String mDefaultCountryCode = "";
    private static void onRegisterCountryListCallBack() {
        if (mRegisterCountryBeans.isEmpty()) {
            return;
        }

        String mCountryName = null;
        String mCountryCode = null;
        CountryBean defaultCountryBean = null;
        //优先匹配默认国家码对应的国家
        for (CountryBean bean : mRegisterCountryBeans) {
            if (TextUtils.equals(bean.getCode(), mDefaultCountryCode)) {
                defaultCountryBean = bean;
                break;
            }
        }
        if (defaultCountryBean == null) {
            defaultCountryBean = getFitCountryBean(mRegisterCountryBeans);
        }

        if (defaultCountryBean == null) {
            return;
        }

        if (ThingCommonUtil.isZh(MicroContext.getApplication())) {
            mCountryName = defaultCountryBean.getChinese();
        } else {
            mCountryName = defaultCountryBean.getEnglish();
        }
        mCountryCode = defaultCountryBean.getCode();

        // Only the code and the localized name are set on the bean passed to the listener.
        CountryRespBean countryRespBean = new CountryRespBean();
        countryRespBean.setC(mCountryCode);
        countryRespBean.setN(mCountryName);

        if (mCallback != null) {
            mCallback.selectCountry(countryRespBean);
        }
    }

    public static void registerSignupDefaultCountryData(IGotoCountryListCallback callback) {
        mCallback = callback;
    }
}
