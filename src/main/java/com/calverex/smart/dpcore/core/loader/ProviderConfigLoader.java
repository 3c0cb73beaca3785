/*
 * Loads the provider configuration once, when the singleton is first built. It parses the
 * top-level JSON object of the asset thing_dpcprovider_config.json with fastjson's JSONReader into
 * a map of provider name to class name, and logs each entry and the time taken. getDPCProviders
 * hands out that map itself. The map stays null if the asset cannot be opened or read.
 */
package com.calverex.smart.dpcore.core.loader;

import com.alibaba.fastjson.JSONReader;
import com.calverex.smart.dpcore.utils.AppUtils;
import com.calverex.utilscore.logger.ThingLogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Map;

public class ProviderConfigLoader {
    private static final String TAG = "ProviderConfigLoader";
    /**
     * This asset must hold a single JSON object whose values are fully qualified class names.
     */
    private static final String DPC_PROVIDER_FILE="thing_dpcprovider_config.json";
    private Map<String,String> mapProvider;

    private static volatile ProviderConfigLoader sProviderConfigLoader;
    public static ProviderConfigLoader getInstance()
    {
        if (null==sProviderConfigLoader)
        {
            synchronized (ProviderConfigLoader.class)
            {
                if (null==sProviderConfigLoader)
                {
                    sProviderConfigLoader = new ProviderConfigLoader();
                }
            }
        }
        return sProviderConfigLoader;
    }

    /**
     * Returns the internal field reference, not a copy. It is null if the constructor's load
     * failed.
     */
    public Map<String,String> getDPCProviders(){
        return mapProvider;
    }

    private ProviderConfigLoader() {
        long beginTime = System.currentTimeMillis();
        JSONReader reader = null;
        try{
            InputStream in = AppUtils.getApplication().getAssets().open(DPC_PROVIDER_FILE);
            reader = new JSONReader(new InputStreamReader(in, "utf-8"));
            // Uses a raw Map.class, so values are only expected to be strings.
            // ThingProviderManager later treats each value as a class name.
            mapProvider = reader.readObject(Map.class);
            for(Map.Entry<String,String> entry:mapProvider.entrySet()){
                ThingLogUtil.d(TAG,"ProviderConfigLoader: "+entry.getKey()+" -- "+entry.getValue());
            }
            ThingLogUtil.d(TAG,"ProviderConfigLoader init take: "+(System.currentTimeMillis()-beginTime));
        }catch (IOException e){
            ThingLogUtil.e(TAG,"DPC_provider.json parser failed: "+e);
            e.printStackTrace();
        }finally {
            // Any error from closing the reader is ignored, because the map is already built or
            // already absent at this point.
            if (reader != null) {
                try{
                    reader.close();
                }catch (Exception e){
                }
            }
        }
    }
}
