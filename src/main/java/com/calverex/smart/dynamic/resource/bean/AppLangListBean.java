/*
 * Data holder for the parsed language list. The field keeps the JSON key's name, and it stays null
 * until setMult_language is called.
 */
package com.calverex.smart.dynamic.resource.bean;

import java.util.List;

/**
 * The app's language list config: {"mult_language": [{"code": .., "region": ..}]}.
 */
public class AppLangListBean {
    private List<AppLocaleBean> mult_language;

    public List<AppLocaleBean> getMult_language() {
        return mult_language;
    }

    public void setMult_language(List<AppLocaleBean> mult_language) {
        this.mult_language = mult_language;
    }
}
