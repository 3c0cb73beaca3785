package com.calverex.smart.camera.base.pad

/**
 * A screen that hands out the [FakeConfigurator] its simulated rotations are told to.
 */
interface FakeConfiguratorGetter {
    fun getFakeConfigurator(): FakeConfigurator
}
