// Stand-in for the mesh SDK's manager of the account's own-protocol mesh networks: the ones a home keeps (no mesh radio on this host).
package com.calverex.smart.sdk.api.bluemesh;

import java.util.Set;

public interface IBlueMeshManager {
    /** The mesh vendor id that a product category's dps make; null: no mesh network here. */
    String parseVenderIdFromDp(Set<?> dps, String pcc);

    /** The parse rule of a dp of a vendor's mesh products; null: the dp can't be queried. */
    com.calverex.smart.android.blemesh.bean.DpsParseBean getThingMeshParseBean(String vendorId, String dpId);

    /** The mesh networks the home keeps. */
    void requestMeshList(long homeId, IRequestMeshListCallback callback);
}
