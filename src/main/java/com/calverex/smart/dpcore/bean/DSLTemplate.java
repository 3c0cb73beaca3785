/*
 * Describes a page template as named component slots. Parts such as header, background, skeleton
 * and the empty, error and loading pages each hold a single Config, while plugins and content hold
 * lists of Config. Each Config names a component, a skin and a hidden flag and carries two JSON
 * objects of settings. Config.clone gives copies that own their own JSON objects, so putting keys
 * into a copy's settings does not change the source.
 */
package com.calverex.smart.dpcore.bean;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class DSLTemplate {

    /**
     * Only plugin and content hold several configs; every other slot holds at most one.
     */
    private List<Config> plugin;
    private Config skeleton;
    private Config loadMore;
    private Config pullAnimation;
    private Config header;
    private Config background;
    private List<Config> content;
    private Config emptyPage;
    private Config errorPage;
    private Config loadingPage;
    private Config container;

    public List<Config> getPlugin() {
        return plugin;
    }

    public void setPlugin(List<Config> plugin) {
        this.plugin = plugin;
    }

    public Config getSkeleton() {
        return skeleton;
    }

    public void setSkeleton(Config skeleton) {
        this.skeleton = skeleton;
    }

    public Config getLoadMore() {
        return loadMore;
    }

    public void setLoadMore(Config loadMore) {
        this.loadMore = loadMore;
    }

    public Config getPullAnimation() {
        return pullAnimation;
    }

    public void setPullAnimation(Config pullAnimation) {
        this.pullAnimation = pullAnimation;
    }

    public Config getHeader() {
        return header;
    }

    public void setHeader(Config header) {
        this.header = header;
    }

    public Config getBackground() {
        return background;
    }

    public void setBackground(Config background) {
        this.background = background;
    }

    public List<Config> getContent() {
        return content;
    }

    public void setContent(List<Config> content) {
        this.content = content;
    }

    public Config getEmptyPage() {
        return emptyPage;
    }

    public void setEmptyPage(Config emptyPage) {
        this.emptyPage = emptyPage;
    }

    public Config getErrorPage() {
        return errorPage;
    }

    public void setErrorPage(Config errorPage) {
        this.errorPage = errorPage;
    }

    public Config getLoadingPage() {
        return loadingPage;
    }

    public void setLoadingPage(Config loadingPage) {
        this.loadingPage = loadingPage;
    }

    public Config getContainer() {
        return container;
    }

    public void setContainer(Config container) {
        this.container = container;
    }

    @Override
    public String toString() {
        // Only header through container are printed, leaving out plugin, skeleton, loadMore and
        // pullAnimation, and each field line starts with ", " after a newline.
        return "DSLTemplate{" + "\n" +
                ", header=" + header + "\n" +
                ", background=" + background + "\n" +
                ", content=" + content + "\n" +
                ", emptyPage=" + emptyPage + "\n" +
                ", errorPage=" + errorPage + "\n" +
                ", loadingPage=" + loadingPage + "\n" +
                ", container=" + container +
                '}';
    }

    public static class Config implements Cloneable {

        private String componentKey;
        private String name;
        private String skinID;
        /**
         * Stored as an int, not a boolean; this class gives no meaning to its values.
         */
        private int hidden;
        /**
         * config and cloudConfig are separate JSON settings objects; either may be null, and clone
         * copies each on its own.
         */
        private JSONObject config;
        private JSONObject cloudConfig;

        public JSONObject getCloudConfig() {
            return cloudConfig;
        }

        public void setCloudConfig(JSONObject cloudConfig) {
            this.cloudConfig = cloudConfig;
        }

        public String getSkinID() {
            return skinID;
        }

        public void setSkinID(String skinID) {
            this.skinID = skinID;
        }

        public int getHidden() {
            return hidden;
        }

        public void setHidden(int hidden) {
            this.hidden = hidden;
        }

        public String getComponentKey() {
            return componentKey;
        }

        public void setComponentKey(String componentKey) {
            this.componentKey = componentKey;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public JSONObject getConfig() {
            return config;
        }

        public void setConfig(JSONObject config) {
            this.config = config;
        }

        @Override
        public String toString() {
            // skinID, hidden and cloudConfig do not appear in this text.
            return "Config{" +
                    "name='" + name + '\'' +
                    ", componentKey='" + componentKey + '\'' +
                    ", config=" + config +
                    '}';
        }

        @Override
        public Config clone() {
            // A new instance is filled field by field instead of calling super.clone, so no
            // CloneNotSupportedException can arise and the method needs no throws clause.
            Config config = new Config();
            config.componentKey = componentKey;
            config.name = name;
            config.skinID = skinID;
            config.hidden = hidden;

            // Null settings stay null in the copy, while non-null ones are cloned, so adding or
            // removing keys on the copy leaves this config's objects unchanged.
            if (this.config != null) config.config = this.config.clone();
            if (this.cloudConfig != null) config.cloudConfig = this.cloudConfig.clone();

            return config;
        }
    }
}
