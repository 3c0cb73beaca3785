/*
 * Flattens groups of IMenuBean items into one MenuBean list, copying each item's text, icon,
 * target and switch fields; the last item before each later group gets a middle border, and an
 * optional callback can adjust each result.
 */
package com.calverex.smart.message.base.utils;

import android.text.Html;
import android.text.TextUtils;

import com.calverex.stencil.bean.BorderBean;
import com.calverex.stencil.bean.IMenuBean;
import com.calverex.stencil.bean.MenuBean;

import java.util.ArrayList;
import java.util.List;

public class MenuUtils {

    private MenuUtils(){

    }

    /**
     * Hook to customise a MenuBean from its source item; it runs after the text, icon and switch
     * fields are copied but before the big icon fields.
     */
    public interface ChangeToMenuBeans{
        public void change(MenuBean bean, IMenuBean iMenuBean);
    }

    public static List<MenuBean> IMenuBeansChangeToMenuBeans(List<List<IMenuBean>> parents, ChangeToMenuBeans changeToMenuBeans){

        List<MenuBean> betweenBeans = new ArrayList<>();

        int len = parents.size();

        for (int i = 0; i < len; i++) {

            List<IMenuBean> menuBeen = parents.get(i);

            int lenJ = menuBeen.size();

            for (int j = 0; j < lenJ; j++) {

                IMenuBean cirBean = menuBeen.get(j);

                MenuBean menuBean = new MenuBean();

                menuBean.setData(cirBean);

                menuBean.setTag(cirBean.getTag());
                menuBean.setTitle(cirBean.getTitle());
                menuBean.setTitleDesc(cirBean.getTitleDesc());

                // Null or empty subtitles stay unset; others are parsed as HTML.
                if(!TextUtils.isEmpty(cirBean.getSubTitle())){
                    menuBean.setSubTitle(Html.fromHtml(cirBean.getSubTitle()));
                }

                menuBean.setSwitchSubTitle(cirBean.getSwitchSubTitle());

                menuBean.setIcon(cirBean.getIcon());
                menuBean.setIconResId(cirBean.getIconResId());
                menuBean.setUri(cirBean.getTarget());
                menuBean.setSwitchMode(cirBean.getSwitchMode());

                menuBean.setSwitchBtnContentDesc(cirBean.getSwitchBtnContentDesc());
                menuBean.setItemContentDesc(cirBean.getItemContentDesc());
                menuBean.setSubTitleContentDesc(cirBean.getSubTitleContentDesc());
                menuBean.setTitleSize(cirBean.getTitleSize());
                menuBean.setTitleColor(cirBean.getTitleColor());

                // Big icon fields are written after this call, so any big icon values the callback
                // sets get overwritten.
                if(null != changeToMenuBeans){
                    changeToMenuBeans.change(menuBean, cirBean);
                }

                menuBean.setBigIconResId(cirBean.getBigIconResId());
                menuBean.setBigIcon(cirBean.getBigIcon());

                betweenBeans.add(menuBean);
            }

            // Example: groups of sizes 2, 0, 3 give five items; after group 0, item 1 gets the
            // middle border, after the empty group item 1 gets it again, and the final group gets
            // none; the size check covers a leading empty group.
            if(i != len-1){
                if(betweenBeans.size()>0){
                    betweenBeans.get(betweenBeans.size()-1).setBorderBean(BorderBean.middle());
                }
            }
        }

        return betweenBeans;
    }

    public static List<MenuBean> IMenuBeansChangeToMenuBeans(List<List<IMenuBean>> parents){
        return IMenuBeansChangeToMenuBeans(parents, null);
    }

    /**
     * Wraps the list as a single group, so no border is ever set.
     */
    public static List<MenuBean> IMenuBeansChangeToMenuBeen(List<IMenuBean> parents){
        List<List<IMenuBean>> menuList = new ArrayList<>();
        menuList.add(parents);
        return IMenuBeansChangeToMenuBeans(menuList);
    }

}
