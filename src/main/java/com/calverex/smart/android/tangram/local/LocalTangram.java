/*
 * Process-wide singleton that indexes config files in a per-process, per-environment directory and
 * serves them as parsed ThingJson objects. At construction, each file found there gets a
 * FileConfigHeader in mHeaders, keyed by its parsed path. Lookups check the mQuick cache first,
 * then load and parse through the header and cache the result. A lookup with no header records the
 * path in mMissMatch, which callers drain through getMissMatch and clearMissMatch. invalidHeader
 * swaps in a new header, retires the old one and drops the cached entry, so the next lookup
 * reloads.
 */
package com.calverex.smart.android.tangram.local;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.calverex.smart.android.tangram.impl.TangramCoreDependence;
import com.calverex.smart.android.tangram.model.ConfigPath;
import com.calverex.smart.android.tangram.model.TangramPath;
import com.calverex.smart.android.tangram.model.ThingJson;
import com.calverex.utilscore.config.ThingApiConfig;
import com.calverex.utilscore.core.ThingUtilsCore;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocalTangram {
    private Context mCtx;
    private File rootDir ;
    private final static String ASSETS_PATH = "tangram_config_root";
    private volatile static LocalTangram sInstance;
    private ConcurrentMap<ConfigPath, ConfigHeader> mHeaders = new ConcurrentHashMap<>();
    private Map<ConfigPath, String> mMissMatch = new ConcurrentHashMap<>();
    /**
     * Cache of parsed content. Entries are removed only by invalidHeader and are written through
     * putCacheSafe or putCacheunsafe.
     */
    private volatile ConcurrentMap<ConfigPath, ThingJson> mQuick = new ConcurrentHashMap<>() ;

    private LocalTangram(Context ctx) {
       this.mCtx = ctx;
       ThingApiConfig.EnvConfig envConfig = ThingUtilsCore.getEnv();
        // The environment picks the subdirectory: preview and daily each get their own, and any
        // other environment uses CONFIG_ROOT.
        String child = CONFIG_ROOT;
        if (envConfig == ThingApiConfig.EnvConfig.PREVIEW) {
            child = CONFIG_ROOT_PRE ;
        } else if (envConfig == ThingApiConfig.EnvConfig.DAILY) {
            child = CONFIG_ROOT_DAILY ;
        }
       final String currentProcess = TangramCoreDependence.getInstance().getMicroContextInterface().getProcessName();
       // The process name comes first, giving filesDir/PROCESS/tangram_config_root, so each
       // process keeps its own file set.
       rootDir = new File(mCtx.getFilesDir(), currentProcess + File.separator + child) ;
       rootDir.mkdirs();
       loadDataFilesHeaders();
    }


    /**
     * Double-checked locking on the volatile field. Only the first caller's context is kept;
     * contexts passed later are ignored.
     */
    public static LocalTangram get(Context ctx) {
      if (sInstance == null) {
          synchronized (LocalTangram.class) {
              if (sInstance == null) {
                  sInstance = new LocalTangram(ctx) ;
              }
          }
      }
      return sInstance;
    }

    /**
     * Expects the asset to hold an object whose paths array lists path strings. Empty entries are
     * skipped, and on a read or parse failure whatever was collected before it is returned.
     */
    public Set<ConfigPath> getPreLoadHeaders() {
        AssetManager amr = mCtx.getAssets();
        HashSet<ConfigPath> pathSets = new HashSet<>();
        try (InputStream inputStream = amr.open("tangram_path_config.json");
             BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream))) {
            StringBuilder buf = new StringBuilder();
            String line = "";
            while ((line = bufferedReader.readLine()) != null) {
                buf.append(line);
            }

            if (buf.length() > 0) {
                JSONObject jsonObject = new JSONObject(buf.toString());
                JSONArray paths = jsonObject.optJSONArray("paths");
                if (paths != null && paths.length() > 0) {
                    for(int index = 0; index < paths.length(); index ++) {
                        String path = paths.optString(index);
                        if (!TextUtils.isEmpty(path)) {
                            pathSets.add(ConfigPath.parse(path));
                        }
                    }
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception f) {
            f.printStackTrace();
        }
        return pathSets ;
    }

    private void loadDataFilesHeaders() {
         if (rootDir.exists()) {
             String[] files = rootDir.list();
             if (files != null && files.length > 0) {
                 for (String file : files) {
                     ConfigHeader header = createFileConfigHeader(file) ;
                     // Keyed by the path parsed from the file name, so if two names parse to the
                     // same path, the one listed last replaces the other.
                     mHeaders.put(header.getTangramPath().getPath(), header);
                 }
             }
         }
    }


    public ConfigHeader createFileConfigHeader(String name) {
        return new FileConfigHeader(mCtx, rootDir, name) ;
    }

    public ConfigHeader createFileConfigHeader(TangramPath path) {
        return new FileConfigHeader(mCtx, rootDir, path);
    }


    /**
     * On a cache miss this falls back to pick, which returns null when there is no header or the
     * content is empty or unparsable.
     */
    public ThingJson queryByPath(ConfigPath path) {
       ThingJson result = mQuick.get(path) ;
       if (result == null) {
          result = pick(path) ;
       }
       return result ;
    }

    public ThingJson queryInCache(ConfigPath path) {
        return mQuick.get(path);
    }

    /**
     * An old header naming a different source file has that file deleted. An old header naming the
     * same file is only marked invalid, because the new header reads the same file.
     */
    public void invalidHeader(ConfigPath key, ConfigHeader newHeader) {
        if (key == null || newHeader == null) {
            return;
        }
        ConfigHeader header = mHeaders.put(key, newHeader);
        if (header != null) {
            if (!header.getTangramPath().getPathSource().equals(newHeader.getTangramPath().getPathSource())) {
                header.deleteConfig();
            } else {
                header.invaildOnly();
            }
        }

        // mark content cached before as stale
        ThingJson json = mQuick.remove(key);
        if (json != null) {
           json.valid = false ;
        }
    }

    public ThingJson queryByConfigHeader(ConfigHeader header, boolean isCacheWhenFetch) {
        // Unlike pick, this loads through the given header even if mHeaders holds another for the
        // path, and it caches only when isCacheWhenFetch is true.
        ThingJson result = mQuick.get(header.getTangramPath().getPath());
        if (result == null) {
            result = generateThingJson(header);
            if (result != null) {
                if (isCacheWhenFetch) {
                    // The returned object may be an entry another thread cached, not the one just
                    // parsed.
                    result = putCacheSafe(result, header);
                }
            }
        }
        return result;
    }

    private ThingJson pick(ConfigPath path) {
        ConfigHeader header = mHeaders.get(path);
        ThingJson thingJson = null ;
        if (header == null) {
            mMissMatch.put(path, path.getPath());
            return thingJson ;
        }

        thingJson = generateThingJson(header);
        // If invalidHeader retired this header during the load, the content just read may be stale
        // or empty. In that case any cache entry is preferred; otherwise the content is reloaded
        // through whatever header mHeaders holds now.
        if (!header.valid) {
           thingJson = mQuick.get(path) ;
           if (thingJson != null) {
               return thingJson;
           } else {
               header = mHeaders.get(path) ;
               if (header != null) {
                   thingJson = generateThingJson(header);
               }
           }
        }

        if (thingJson != null) {
            // The value putCacheSafe returns is dropped, so the freshly loaded object is returned
            // even when the cache kept an existing one.
            putCacheSafe(thingJson, header);
        }

        return  thingJson ;
    }

    /**
     * An existing cache entry is replaced only while the header is still valid.
     **/
    private ThingJson putCacheSafe(ThingJson thingJson, ConfigHeader header) {
        ConfigPath configPath = header.getTangramPath().getPath();
        ThingJson result = thingJson ;
        // Example: with an entry already present and the header still valid, the new object
        // overwrites it and is returned. With the header retired, the cached entry is kept and
        // returned instead.
        ThingJson validJson = mQuick.putIfAbsent(configPath, result);
        if (validJson != null) {
            if (header.valid) {
                mQuick.put(configPath, result);
            } else {
                result = validJson ;
            }
        }

        return result ;
    }

    /**
     * Overwrites any existing entry with no check of header validity.
     */
    public void putCacheunsafe(ThingJson thingJson, ConfigPath path) {
        this.mQuick.put(path, thingJson);
    }

    private ThingJson generateThingJson(ConfigHeader configHeader) {
        String json = configHeader.loadConfigContent();
        // Null covers both empty content and text that ThingJson rejects with a JSONException.
        if (!TextUtils.isEmpty(json)) {
            try {
                return new ThingJson(json, configHeader.getTangramPath());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null ;
    }

    public Queue<ConfigPath> getMissMatch() {
        // Returns a copy of the keys, so later inserts or clears do not change the returned queue.
        return new LinkedList<>(mMissMatch.keySet());
    }

    public void clearMissMatch() {
        mMissMatch.clear();
    }

    /**
     * Returns the live map, not a copy, so changes made through it affect pick and invalidHeader.
     */
    public ConcurrentMap<ConfigPath, ConfigHeader> getFileHeaders() {
        return mHeaders ;
    }

    public void insertMissMatch(ConfigPath path) {
       mMissMatch.put(path, path.getPath());
    }

    private static final String CONFIG_ROOT_PRE = "tangram_config_root_pre";
    private static final String CONFIG_ROOT_DAILY = "tangram_config_root_daily";
    private static final String CONFIG_ROOT = "tangram_config_root";
}
