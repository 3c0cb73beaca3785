/*
 * ConfigPath parses config paths written as namespace:group:name, or as group:name with the
 * namespace taken from the tangram_namespace string resource or a built-in default. parse
 * delegates to a static CacheValueStorage, whose create method builds the path objects. Equality
 * and hashing use the three parts rather than the input text, so a short form and its full form
 * give equal paths when the namespaces match.
 */
package com.calverex.smart.android.tangram.model;

import android.content.Context;
import android.text.TextUtils;

import com.calverex.smart.android.tangram.impl.TangramCoreDependence;
import com.calverex.smart.android.tangram.utils.CacheValueStorage;
import com.calverex.smart.android.tangram.utils.Preconditions;
import com.calverex.smart.android.tangramcore.R;

import java.util.Arrays;

public final class ConfigPath {
    private String namespace = "";
    private String group = "";
    private String configName = "";
    private String path;
    private static CacheValueStorage<String, ConfigPath> cache = new ConfigPathCache();
    public static final String PATH_SEPARATOR = ":";

    private ConfigPath(String namespace, String group, String configName) {
        this.namespace = namespace;
        this.group = group;
        this.configName = configName;
        // The stored path is always rebuilt from the three parts, so a path parsed from the short
        // form still includes the namespace.
        this.path = namespace + PATH_SEPARATOR + group + PATH_SEPARATOR + configName;
    }

    public static ConfigPath parse(String path) {
        return cache.get(path);
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof ConfigPath) {
            ConfigPath path = (ConfigPath) obj;
            return path.namespace.equals(this.namespace) && path.configName.equals(this.configName) && path.group.equals(this.group);
        }
        return false;
    }

    @Override // java.lang.Object
    public int hashCode() {
        return Arrays.hashCode(new int[]{this.namespace.hashCode(), this.group.hashCode(), this.configName.hashCode()});
    }

    public String getNamespace() {
        return this.namespace;
    }

    public String getGroup() {
        return this.group;
    }

    public String getConfigName() {
        return this.configName;
    }

    public String getPath() {
        return this.path;
    }

    private static class ConfigPathCache extends CacheValueStorage<String, ConfigPath> {
        static final byte[] NAMESPACE = {97, 98, 99};
        // Default namespace prefix, derived from NAMESPACE
        static final char[] VALUE = {(char) ((NAMESPACE[0] + 19) & 255), (char) ((NAMESPACE[1] + 19) & 255), (char) ((NAMESPACE[2] + 22) & 255), (char) (NAMESPACE[0] & 255)};

        private ConfigPathCache() {
        }

        @Override // com.calverex.smart.android.tangram.utils.CacheValueStorage
        protected ConfigPath create(String key) {
            // The context is needed only for the resource lookup in the short form, but it is
            // fetched for every path that is created.
            Context context = TangramCoreDependence.getInstance().getMicroContextInterface().getContext();
            String path = Preconditions.checkNotNull(key);
            // With more than two segments, only the first three are used, so "ns:grp:cfg:extra"
            // gives namespace ns, group grp and name cfg.
            String[] paths = path.split(ConfigPath.PATH_SEPARATOR);
            if (paths.length > 2) {
                // When any of the three segments is empty, checkArgument receives false together
                // with a message that names the path.
                Preconditions.checkArgument((TextUtils.isEmpty(paths[0]) || TextUtils.isEmpty(paths[1]) || TextUtils.isEmpty(paths[2])) ? false : true, "Illegal path format: " + path);
                return new ConfigPath(paths[0], paths[1], paths[2]);
            }
            Preconditions.checkArgument((TextUtils.isEmpty(paths[0]) || TextUtils.isEmpty(paths[1])) ? false : true, "Illegal path format: " + path);
            // In the two-segment form, the group and name come from the text. The namespace comes
            // from the resource, or from the VALUE characters followed by "client" when that
            // resource is empty.
            String namespace = context.getString(R.string.tangram_namespace);
            if (TextUtils.isEmpty(namespace)) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < VALUE.length; i++) {
                    sb.append(VALUE[i]);
                }
                sb.append("client");
                namespace = sb.toString();
            }
            return new ConfigPath(namespace, paths[0], paths[1]);
        }
    }
}
