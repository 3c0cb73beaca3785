/*
 * Supplies the navigation bar from a registered AbsTabStyleService when that service exists and
 * returns a non-null bar. Otherwise it falls back to a new FamilyNavBar, so the result is never
 * null.
 */
package com.calverex.smart.api.tab;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.tab.bar.AbsTabStyleService;
import com.calverex.smart.api.tab.bar.INavBar;
import com.calverex.smart.appshell.narbar.FamilyNavBar;

public class DefaultNavBarProvider implements INavBarProvider {
    @Override
    public INavBar makeNavBar() {
        INavBar navBar = null;
        AbsTabStyleService absTabStyleService = (AbsTabStyleService) MicroContext.findServiceByInterface(AbsTabStyleService.class.getName());
        if (absTabStyleService != null){
            navBar = absTabStyleService.getNavBar();
        }

        if (navBar == null) {
            navBar = new FamilyNavBar();
        }
        return navBar;
    }
}
