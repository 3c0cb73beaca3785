// Stand-in for the mesh SDK's parse rule of a dp query (which vendor's dp a mesh command asks for): no mesh radio on this host.
package com.calverex.smart.android.blemesh.bean;

public class DpsParseBean {
    public String vendorId;
    public String dpId;
}
