/*
 * Tests how a host's custom menu items become list beans, and how menu list JSON is parsed.
 * HostMenuConfig extends AbsPersonalMenuConfigService and answers getCustomMenu only for
 * "night_mode", a switch that is on, and "about", a subtitle row showing "1.1.1". The first test
 * checks the base class's two conversions, getMenuBean to the older MenuBean and convertUIBean to
 * the newer list beans, including null for an unknown tag. The second test feeds MenuParseHelper a
 * "menu_entry_list" string and checks its entries, its null result when the section is missing,
 * and its empty list for a file that does not exist.
 */
package com.calverex.smart.personal_menu_config_api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calverex.smart.api.start.LauncherApplicationAgent;
import com.calverex.smart.personal_menu_config_api.bean.MenuConfigBean;
import com.calverex.smart.personal_menu_config_api.bean.MenuParseBean;
import com.calverex.smart.personal_menu_config_api.util.MenuParseHelper;
import com.calverex.smart.personal_menu_config_api.util.MenuTypeEnum;
import com.calverex.smart.uispec.list.plug.text.subtitle.SubTitleClickableBean;
import com.calverex.smart.uispec.list.plug.text.switchbt.SwitchTextBean;
import com.calverex.stencil.bean.MenuBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PersonalMenuConfigServiceTest {

    /** The host app's menu config: one switch item under the tag "night_mode". */
    public static class HostMenuConfig extends AbsPersonalMenuConfigService {
        /**
         * Stubs: an empty config object and no handling of clicks, since these tests only exercise
         * the conversions.
         */
        @Override public String getMenuConfig() { return "{}"; }
        @Override public boolean menuClicked(String tag) { return false; }
        @Override public MenuConfigBean getCustomMenu(String tag) {
            // Any other tag returns null, which is what the null assertions at the end of the
            // first test rely on.
            if (!"night_mode".equals(tag) && !"about".equals(tag)) return null;
            MenuConfigBean bean = new MenuConfigBean();
            // One bean shape per tag: "about" is a subtitle row, and everything else that gets
            // this far is the switch.
            bean.setTitle(tag.equals("about") ? "About" : "Night mode");
            if (tag.equals("about")) {
                bean.setUiType(MenuConfigBean.UIType.TYPE_NORMAL_SUBTITLE);
                bean.setSubTitle("1.1.1");
            } else {
                bean.setUiType(MenuConfigBean.UIType.TYPE_SWITCH);
                bean.setSwitchOpen(true);
            }
            return bean;
        }
    }

    @Before
    public void setUp() {
        LauncherApplicationAgent.getInstance().onCreate(RuntimeEnvironment.getApplication());
    }

    @Test
    public void customMenusConvertToOldAndNewListBeans() {
        HostMenuConfig service = new HostMenuConfig();
        MenuBean old = service.getMenuBean("night_mode");
        assertEquals("Night mode", old.getTitle());
        // A switch that is on converts to switch mode 1.
        assertEquals(1, old.getSwitchMode());
        // The URI is the tag placed after a fixed scheme prefix.
        assertEquals("thingSmart://night_mode", old.getUri());
        // The converted bean is clickable and carries its tag in its data, so a click can be
        // routed back by tag.
        assertTrue(old.getData().isClick());
        assertEquals("night_mode", old.getData().getTag());

        // For a switch item, convertUIBean yields a SwitchTextBean, and its open state comes from
        // setSwitchOpen.
        SwitchTextBean bean = (SwitchTextBean) service.convertUIBean("night_mode");
        assertTrue(bean.isOpen());
        assertEquals("night_mode", bean.getTag());
        SubTitleClickableBean about = (SubTitleClickableBean) service.convertUIBean("about");
        assertEquals("1.1.1", about.getSubTitle());
        // MenuBean holds the subtitle as a CharSequence, hence the toString before comparing.
        assertEquals("1.1.1", service.getMenuBean("about").getSubTitle().toString());

        // When getCustomMenu returns null, both conversions return null rather than an empty bean.
        assertNull(service.getMenuBean("unknown"));
        assertNull(service.convertUIBean("unknown"));
    }

    @Test
    public void menuListJsonGivesEntriesAndNullForAMissingSection() {
        // The second entry gives "height" as the text "x". Parsing still yields both entries with
        // their tags; only the first entry's height of 48 is checked.
        List<MenuParseBean> list = MenuParseHelper.jsonParse(
                "{\"menu_entry_list\":[{\"type\":\"help\",\"height\":48,\"bindTypes\":[\"a\",\"b\"]},{\"type\":\"about\",\"height\":\"x\"}]}",
                MenuTypeEnum.MENU_ENTRY_LIST);
        assertEquals(2, list.size());
        assertEquals("help", list.get(0).getTag());
        assertEquals(48, list.get(0).getHeight());
        // bindTypes keeps the JSON array's order, so index 1 is "b".
        assertEquals("b", list.get(0).getBindTypes()[1]);
        assertEquals("about", list.get(1).getTag());
        // JSON without the requested section gives null.
        assertNull(MenuParseHelper.jsonParse("{\"other\":[]}", MenuTypeEnum.MENU_ENTRY_LIST));
        // A file that does not exist gives an empty list, not null, unlike the missing section
        // above.
        assertTrue(MenuParseHelper.getMenuList("missing.json", MenuTypeEnum.MENU_ENTRY_LIST).isEmpty());
    }
}
