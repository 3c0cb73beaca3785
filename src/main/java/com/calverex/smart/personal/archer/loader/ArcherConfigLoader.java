/*
 * Reads a JSON asset once into two name-keyed maps, one of group entries and one of cell entries,
 * and creates group or cell objects by reflection from the class name stored under a given name.
 * The private constructor does all the parsing, so both maps are filled before getInstance first
 * returns and are never reloaded. getInstance hands out one shared loader, and the Context passed
 * on later calls is ignored. The lookup and factory methods only read the maps.
 */
package com.calverex.smart.personal.archer.loader;

import android.content.Context;

import com.alibaba.fastjson.JSONReader;
import com.calverex.smart.archer.api.cell.IArcherCell;
import com.calverex.smart.archer.api.group.IArcherGroup;
import com.calverex.smart.personal.archer.bean.ArcherCellConfigModule;
import com.calverex.smart.personal.archer.bean.ArcherCellInfoBean;
import com.calverex.smart.personal.archer.bean.ArcherGroupInfoBean;
import com.calverex.smart.personal.archer.logger.Logger;
import com.calverex.smart.personal.archer.logger.LoggerFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArcherConfigLoader {

    private final static String ARCHER_CONFIG_FILE = "thingarchercell_config.json";

    /**
     * volatile so that a thread seeing a non-null reference in getInstance's unlocked first check
     * also sees the maps the constructor filled.
     */
    private volatile static ArcherConfigLoader sArcherConfigLoader;

    /**
     * Filled only by the constructor; a later entry with the same name replaces an earlier one, so
     * the last one in the JSON wins.
     */
    private final Map<String, ArcherGroupInfoBean> archerGroupMap = new HashMap<>();

    private final Map<String, ArcherCellInfoBean> archerCellMap = new HashMap<>();

    /**
     * On IOException the maps stay empty and the timing log below is skipped; only IOException is
     * caught, so other exceptions thrown while parsing reach the caller of getInstance.
     */
    private ArcherConfigLoader(Context context) {
        long start = System.currentTimeMillis();
        InputStream is = null;
        JSONReader reader = null;
        try {
            is = context.getAssets().open(ARCHER_CONFIG_FILE);
            reader = new JSONReader(new InputStreamReader(is, StandardCharsets.UTF_8));

            ArcherCellConfigModule archerCellConfigModule = reader.readObject(ArcherCellConfigModule.class);
            // A null module, or a null list inside it, leaves the matching map empty without
            // error.
            if (archerCellConfigModule != null) {
                List<ArcherGroupInfoBean> archerGroups = archerCellConfigModule.getArcherGroup();

                if (archerGroups != null) {
                    for (ArcherGroupInfoBean archerGroupInfoBean : archerGroups) {
                        archerGroupMap.put(archerGroupInfoBean.name, archerGroupInfoBean);
                    }
                }

                List<ArcherCellInfoBean> archerCells = archerCellConfigModule.getArcherCell();
                if (archerCells != null) {
                    for (ArcherCellInfoBean archerCellInfoBean : archerCells) {
                        archerCellMap.put(archerCellInfoBean.name, archerCellInfoBean);
                    }
                }
            }
            Logger logger = LoggerFactory.getLogger("ArcherConfigLoader");
            logger.debug("ArcherConfigCellLoad init take: " + (System.currentTimeMillis() - start));

        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            // Errors while closing are swallowed so they cannot replace the result of the load.
            try {
                if (null!= reader) {
                    reader.close();
                }
            } catch (Exception e) {

            }

        }
    }


    /**
     * The lock is taken only while no instance exists; the second check inside it stops two
     * threads that both saw null from building two loaders.
     */
    public static ArcherConfigLoader getInstance(Context context) {
        if (sArcherConfigLoader == null) {
            synchronized (ArcherConfigLoader.class) {
                if (sArcherConfigLoader == null) {
                    sArcherConfigLoader = new ArcherConfigLoader(context);
                }
            }

        }
        return sArcherConfigLoader;
    }


    /**
     * Returns the map the loader itself uses, so a caller's changes are seen by the factory
     * methods.
     */
    public Map<String, ArcherGroupInfoBean> getArcherGroupMap () {
        return archerGroupMap;
    }


    public Map<String, ArcherCellInfoBean> getArcherCellMap() {
        return archerCellMap;
    }

    /**
     * Looks up the entry by name, loads its clazz with Class.forName and calls the no-argument
     * constructor, giving a new object per call. Returns null for an unknown name or when loading
     * or instantiation fails; a class not implementing IArcherGroup makes the cast throw
     * ClassCastException to the caller.
     */
    public IArcherGroup newArcherGroup(String name) {
        ArcherGroupInfoBean archerGroupInfoBean = archerGroupMap.get(name);
        if (archerGroupInfoBean != null) {
            try {
                Class<?> archerGroupInstanceClz = Class.forName(archerGroupInfoBean.clazz);
                Object archerGroupInstance = archerGroupInstanceClz.newInstance();

                return (IArcherGroup) archerGroupInstance;

            } catch (IllegalAccessException | InstantiationException | ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Same steps as newArcherGroup over the cell map: null for an unknown name or a class that
     * cannot be loaded or instantiated, otherwise a fresh instance.
     */
    public IArcherCell newArcherCell(String name) {
        ArcherCellInfoBean archerCellInfoBean = archerCellMap.get(name);

        if (archerCellInfoBean != null) {
            try {
                Class<?> archerCellInstanceClz = Class.forName(archerCellInfoBean.clazz);
                Object archerCellInstance = archerCellInstanceClz.newInstance();

                return (IArcherCell) archerCellInstance;

            } catch (IllegalAccessException | InstantiationException | ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Returns the configured type for the name, or null when no cell of that name was loaded.
     */
    public Integer loadArcherCellType(String name) {
        ArcherCellInfoBean archerCellInfoBean = archerCellMap.get(name);
        return archerCellInfoBean != null? archerCellInfoBean.type :null ;
    }

}
