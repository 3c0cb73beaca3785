// Stand-in for the mesh SDK's manager of the user's mesh networks.
package com.calverex.smart.android.blemesh;

import com.calverex.smart.sdk.bean.SigMeshBean;

import java.util.List;

public interface IThingMeshManager {
    /** The SIG mesh networks of the signed-in user's homes. */
    List<SigMeshBean> getSigMeshList();
}
