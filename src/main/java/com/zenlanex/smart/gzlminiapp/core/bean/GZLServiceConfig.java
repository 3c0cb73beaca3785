package com.zenlanex.smart.gzlminiapp.core.bean;

import java.util.List;

/**
 * A package's app-service.json: the service scripts to run, in order, and the package format
 * version (miniPack).
 */
public class GZLServiceConfig {
    private List<String> scripts;
    private String miniPack;

    public List<String> getScripts() {
        return scripts;
    }

    public void setScripts(List<String> scripts) {
        this.scripts = scripts;
    }

    public String getMiniPack() {
        return miniPack;
    }

    public void setMiniPack(String miniPack) {
        this.miniPack = miniPack;
    }
}
