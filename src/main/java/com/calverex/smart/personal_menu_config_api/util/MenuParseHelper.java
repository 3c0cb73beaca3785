/*
 * Reads a menu configuration JSON from the app's assets and parses the array stored under one menu
 * type into MenuParseBean entries, and converts a single MenuConfigBean into a UI bean.
 * getMenuList chains the steps, passing the text from readJsonFileToString straight into
 * jsonParse. convertBean builds the legacy MenuBean, while convertUIBean builds a new-style list
 * item whose concrete class is picked by the config's UI type. Neither method keeps any state,
 * since every method is static.
 */
package com.calverex.smart.personal_menu_config_api.util;

import android.content.res.AssetManager;
import android.text.Html;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.personal_menu_config_api.bean.MenuConfigBean;
import com.calverex.smart.personal_menu_config_api.bean.MenuParseBean;
import com.calverex.smart.uispec.list.bean.IUIItemBean;
import com.calverex.smart.uispec.list.plug.text.clickable.ClickableTextBean;
import com.calverex.smart.uispec.list.plug.text.icontitle.IconTitleBean;
import com.calverex.smart.uispec.list.plug.text.subheading.SubHeadingTextBean;
import com.calverex.smart.uispec.list.plug.text.subtitle.SubTitleClickableBean;
import com.calverex.smart.uispec.list.plug.text.switchbt.SwitchTextBean;
import com.calverex.stencil.bean.IMenuBean;
import com.calverex.stencil.bean.MenuBean;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class MenuParseHelper {
    /**
     * 简单地读取一个文件返回其中的字符串数据
     */
    public static String readJsonFileToString(String jsonFileName) {
        // readLine strips line terminators, so the lines are joined with nothing between them;
        // JSON parsing is unaffected by this.
        StringBuilder stringBuilder = new StringBuilder();
        try {
            AssetManager assetManager = MicroContext.getApplication().getAssets();
            try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(jsonFileName)))) {
                String line;
                while ((line = bf.readLine()) != null) {
                    stringBuilder.append(line);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A failed read yields null instead of an empty string; jsonParse treats null as empty
            // and returns an empty list.
            return null;
        }
        return stringBuilder.toString();
    }

    /**
     * 转换为老版本UI的Bean
     */
    public static MenuBean convertBean(MenuConfigBean menuConfigBean) {
        if (menuConfigBean == null) return null;

        MenuBean menuBean = new MenuBean();

        // Only the listed UI types add extra fields; other types such as TYPE_NORMAL and
        // TYPE_LABEL get only title, tag, data and uri.
        switch (menuConfigBean.getUiType()) {
            case TYPE_NORMAL_SUBTITLE:
                if (menuConfigBean.getSubTitle() != null) {
                    // The subtitle is parsed as HTML, so markup in the config becomes styled text.
                    menuBean.setSubTitle(Html.fromHtml(menuConfigBean.getSubTitle()));
                }
                break;
            case TYPE_SWITCH:
                // Switch state is encoded as 1 when open and 2 when closed.
                menuBean.setSwitchMode(menuConfigBean.isSwitchOpen()?
                        1
                        :2);
                break;
            case TYPE_NORMAL_ICON:
                menuBean.setBigIcon(menuConfigBean.getIcon());
                break;
        }
        menuBean.setTitle(menuConfigBean.getTitle());
        menuBean.setTag(menuConfigBean.getTag());
        makeMockData(menuBean);

        menuBean.setUri(SchemeUtil.getUri(menuConfigBean.getTag()));
        menuBean.getData().setClick("1");
        
        return menuBean;
    }

    /**
     * 转换为新版本UI的Bean
     */
    public static IUIItemBean convertUIBean(MenuConfigBean menuConfigBean){
        // Stays null when the UI type matches no case. Unlike convertBean, there is no null check
        // on the input.
        IUIItemBean uiBean = null;
        switch (menuConfigBean.getUiType()){
            case TYPE_NORMAL:
                ClickableTextBean clickableBean = new ClickableTextBean();
                clickableBean.setText(menuConfigBean.getTitle());
                clickableBean.setTag(menuConfigBean.getTag());
                uiBean = clickableBean;
                break;
            case TYPE_NORMAL_SUBTITLE:
                SubTitleClickableBean subTitleClickableBean = new SubTitleClickableBean();
                subTitleClickableBean.setText(menuConfigBean.getTitle());
                String subTitle = menuConfigBean.getSubTitle();
                // An empty or null subtitle is left unset rather than set to an empty string.
                if (!TextUtils.isEmpty(subTitle)){
                    subTitleClickableBean.setSubTitle(subTitle);
                }
                subTitleClickableBean.setTag(menuConfigBean.getTag());
                uiBean = subTitleClickableBean;
                break;
            case TYPE_SWITCH:
                SwitchTextBean switchTextBean = new SwitchTextBean();
                switchTextBean.setText(menuConfigBean.getTitle());
                switchTextBean.setOpen(menuConfigBean.isSwitchOpen());
                switchTextBean.setTag(menuConfigBean.getTag());
                uiBean = switchTextBean;
                break;
            case TYPE_NORMAL_ICON:
                IconTitleBean iconTextBean = new IconTitleBean();
                iconTextBean.setIconUrl(menuConfigBean.getIcon());
                iconTextBean.setText(menuConfigBean.getTitle());
                iconTextBean.setTag(menuConfigBean.getTag());
                uiBean = iconTextBean;
                break;
            case TYPE_LABEL:
                SubHeadingTextBean subHeadingTextBean = new SubHeadingTextBean();
                subHeadingTextBean.setText(menuConfigBean.getTitle());
                subHeadingTextBean.setTag(menuConfigBean.getTag());
                uiBean = subHeadingTextBean;
                break;
        }
        return uiBean;
    }

    /**
     * 基于特定格式的Json的解析工具
     */
    public static ArrayList<MenuParseBean> jsonParse(String json, MenuTypeEnum menuType) {
        // Empty or null input returns this empty list. A missing or empty array for the menu type
        // returns null instead, so callers must handle both results.
        ArrayList<MenuParseBean> menu_entry_list_objects = new ArrayList<>();
        if (TextUtils.isEmpty(json))
            return menu_entry_list_objects;
        try {
            JSONObject jsonObject = JSON.parseObject(json);
            // The array's key is the string given by the menu type enum.
            JSONArray jsonArray = jsonObject.getJSONArray(menuType.getMenuType());
            if (jsonArray == null || jsonArray.size() == 0) {
                return null;
            }
            for (int index = 0; index < jsonArray.size(); index++) {
                MenuParseBean menu = new MenuParseBean();
                JSONObject menuJsonData = jsonArray.getJSONObject(index);
                // Each entry's "type" field becomes the bean's tag.
                menu.setTag(menuJsonData.getString("type"));
                try {
                    // A missing height gives 0. A value that cannot be read as an int is logged,
                    // and the entry keeps its default height.
                    int height = menuJsonData.getIntValue("height");
                    menu.setHeight(height);
                } catch (Exception e) {
                    L.d("MenuParseHelper", "Exception e = " + e);
                }
                JSONArray bindTypes = menuJsonData.getJSONArray("bindTypes");
                // bindTypes is set only for a non-empty array; otherwise the bean keeps its
                // default.
                if (bindTypes != null && bindTypes.size() > 0) {
                    String[] bind = new String[bindTypes.size()];
                    for (int i = 0; i < bindTypes.size(); i++) {
                        bind[i] = bindTypes.getString(i);
                    }
                    menu.setBindTypes(bind);
                }
                menu_entry_list_objects.add(menu);
            }
        } catch (Exception e) {
            // Any other parse failure is swallowed, and the entries added before it are still
            // returned. For example, invalid JSON text yields an empty list.
            e.printStackTrace();
        }
        return menu_entry_list_objects;
    }

    /**
     * Copies tag, title and a plain-string form of the subtitle into an IMenuBean attached as the
     * bean's data; a missing subtitle becomes "".
     */
    private static void makeMockData(MenuBean bean) {
        IMenuBean menuBean = new IMenuBean();
        menuBean.setTag(bean.getTag());
        menuBean.setTitle(bean.getTitle());
        menuBean.setSubTitle((bean.getSubTitle() != null) ? bean.getSubTitle().toString() : "");
        bean.setData(menuBean);
    }

    public static ArrayList<MenuParseBean> getMenuList(String configFileName, MenuTypeEnum menuType){
        String json = readJsonFileToString(configFileName);
        return jsonParse(json, menuType);
    }
}
