package com.calverex.smart.mesh;

import com.calverex.smart.api.service.MicroService;

/**
 * The Bluetooth mesh bundle's service: its panel "more" actions on mesh devices and groups.
 */
public abstract class BlueMeshService extends MicroService {

    public abstract IBlueMeshMoreManager getBlueMeshMoreManager();
}
