// Stand-in for the sweeper SDK's data channel listener (see IThingSweeper).
package com.calverex.smart.android.sweeper;

import com.calverex.smart.android.sweeper.bean.SweeperDataBean;

public interface IThingSweeperDataListener {
    void onSweeperDataReceived(SweeperDataBean dataBean);
}
