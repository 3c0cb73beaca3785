package com.calverex.smart.device.share.bean;

import java.util.List;

/** One page of the contacts the user recently shared devices with. */
public class ShareDevicesContactListResultBean {
    private List<ContactBean> list;

    public List<ContactBean> getList() { return list; }
    public void setList(List<ContactBean> list) { this.list = list; }

    public static class ContactBean {
        private String username;
        private String memberName = "";
        private String headPic;
        /** the contact's user id (hiding a contact names it) and shown name */
        public String uid;
        private String name;
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }

        public String getUsername() { return username; }
        public void setUsername(String username) { this.username = username; }
        public String getMemberName() { return memberName; }
        public void setMemberName(String memberName) { this.memberName = memberName; }
        public String getHeadPic() { return headPic; }
        public void setHeadPic(String headPic) { this.headPic = headPic; }
    }
}
