// Stand-in for the SDK's sweeper plugin: hands out the sweeper SDK (see home/sdk/cloud/SweeperCloud).
package com.calverex.smart.interior.api;

import com.calverex.smart.android.sweeper.IThingSweeper;

public interface IThingSweeperPlugin {
    IThingSweeper getSweeperInstance();
}
