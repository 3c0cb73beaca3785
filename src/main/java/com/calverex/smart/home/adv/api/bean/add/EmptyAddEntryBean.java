package com.calverex.smart.home.adv.api.bean.add;

/**
 * The row the add list shows when it has no entry: its hint, and whether a filter emptied it.
 */
public class EmptyAddEntryBean {
    private String hint;
    private boolean filter;

    public String getHint() { return hint; }
    public void setHint(String hint) { this.hint = hint; }
    public boolean isFilter() { return filter; }
    public void setFilter(boolean filter) { this.filter = filter; }
}
