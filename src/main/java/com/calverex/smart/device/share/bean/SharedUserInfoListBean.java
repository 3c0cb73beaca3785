package com.calverex.smart.device.share.bean;

import java.util.List;

/** One page of the users a device is shared with. */
public class SharedUserInfoListBean {
    private int pageSize;
    private List<SharedUserInfoExtBean> list;

    public int getPageSize() { return pageSize; }
    public void setPageSize(int pageSize) { this.pageSize = pageSize; }
    public List<SharedUserInfoExtBean> getList() { return list; }
    public void setList(List<SharedUserInfoExtBean> list) { this.list = list; }
}
