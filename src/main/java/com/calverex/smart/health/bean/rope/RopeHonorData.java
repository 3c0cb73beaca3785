package com.calverex.smart.health.bean.rope;

/**
 * A user's jump-rope challenge level for a product. Room entity of table RopeHonorData (columns as fields; key uuid).
 */
public class RopeHonorData {
    public String uuid = "";
    public String userId;
    public String product_id;
    public int challenge_level;
    public int challenge_size;
    public long gmt_modified;
    public long gmt_create;
    public String ext_info;
}
