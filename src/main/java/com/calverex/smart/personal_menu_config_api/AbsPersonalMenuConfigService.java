package com.calverex.smart.personal_menu_config_api;

import com.calverex.smart.api.service.MicroService;
import com.calverex.smart.personal_menu_config_api.bean.MenuConfigBean;
import com.calverex.smart.personal_menu_config_api.util.MenuParseHelper;
import com.calverex.smart.uispec.list.bean.IUIItemBean;
import com.calverex.stencil.bean.MenuBean;

@Deprecated
public abstract class AbsPersonalMenuConfigService extends MicroService {

    /**
     * 为了在个人信息页面定义各种类型的UI，所以需要实现的抽象接口
     * @return 配置列表
     */
    public abstract String getMenuConfig();

    /**
     * 定义menu点击的事件
     * @param tag 当前item tag
     * @return 是否消费
     */
    public abstract boolean menuClicked(String tag);

    /**
     * 获取Menu数据
     * @param tag 当前menu tag
     * @return 当前item
     */
    public abstract MenuConfigBean getCustomMenu(String tag);

    /**
     * 通过{@link MenuConfigBean}转换成老版本UI的数据
     * @param tag 用于过滤出{@link MenuConfigBean}的tag
     */
    public MenuBean getMenuBean(String tag){
        // A null bean from the subclass means this tag has no custom menu, so null is returned
        // instead of a converted bean.
        MenuConfigBean configBean = getCustomMenu(tag);
        if (configBean == null) return null;

        // Overwrites the bean's tag with the requested one, changing the object getCustomMenu
        // returned, so the converted item always carries this tag.
        configBean.setTag(tag);
        return MenuParseHelper.convertBean(configBean);
    }

    /**
     * 通过{@link MenuConfigBean}转换成新版本UI数据
     * @param tag 用于过滤出{@link MenuConfigBean}的tag
     */
    public IUIItemBean convertUIBean(String tag){
        MenuConfigBean menuConfigBean = getCustomMenu(tag);
        if (menuConfigBean == null) return null;

        // Same tag override as in getMenuBean; the result is null for a uiType the converter does
        // not map.
        menuConfigBean.setTag(tag);
        return MenuParseHelper.convertUIBean(menuConfigBean);
    }
}
