package com.calverex.smart.panel.usecase.panelmore.manager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The stages (IUIItemBeanTransfer) registered to turn menu items into list items before the
 * built-in forms, in the order they were added.
 */
public class DataTransferManager {

    private static final DataTransferManager INSTANCE = new DataTransferManager();

    private final List<Object> stages = new CopyOnWriteArrayList<>();

    public static DataTransferManager getInstance() {
        return INSTANCE;
    }

    public List<Object> getStages() {
        return stages;
    }

    public void addStage(IUIItemBeanTransfer stage) {
        stages.add(stage);
    }

    public void removeStage(IUIItemBeanTransfer stage) {
        stages.remove(stage);
    }
}
