package com.zenlanex.smart.gzlminiapp.smart.interceptor.bean;

import java.util.Map;

/**
 * How one business's web pages move to a mini app (remote config "miniApp:redirectMatch",
 * "matchBiz" by business code): the mini app's entry code, the path prefix its pages are found
 * under and the page of each web path (an empty page: "pages/<path>/index").
 */
public class GZLH5RedirectInfo {
    private String entryCode;
    private String prefix;
    private Map<String, String> mappingPages;

    public String getEntryCode() {
        return entryCode;
    }

    public void setEntryCode(String entryCode) {
        this.entryCode = entryCode;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public Map<String, String> getMappingPages() {
        return mappingPages;
    }

    public void setMappingPages(Map<String, String> mappingPages) {
        this.mappingPages = mappingPages;
    }
}
