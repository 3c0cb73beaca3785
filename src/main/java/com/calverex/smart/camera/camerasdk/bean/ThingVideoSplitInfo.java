/*
 * Holds how a video is split into sub-views: a total count, a list of SplitInfo entries, and
 * alignment data in AlignInfo. Each SplitInfo has an index, a type and a position array.
 * getAspectRatio finds an entry by index, or by type where the index is not positive, and returns
 * its width over height. isSupportMultiLinkage reports whether both ball and gun types are
 * present. When the list is null, they return 0 and false.
 */
package com.calverex.smart.camera.camerasdk.bean;

import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;

public class ThingVideoSplitInfo {
    private int total_split_num;
    /**
     * -1 also equals the default type of a SplitInfo that was never given one.
     */
    public static final int SPLIT_TYPE_FULL = -1; //全景
    public static final int SPLIT_TYPE_BALL = 1; //球机
    public static final int SPLIT_TYPE_GUN = 2; //枪机

    public int getTotal_split_num() {
        return total_split_num;
    }

    public void setTotal_split_num(int total_split_num) {
        this.total_split_num = total_split_num;
    }

    public ArrayList<SplitInfo> getSplit_info() {
        return split_info;
    }

    public void setSplit_info(ArrayList<SplitInfo> split_info) {
        this.split_info = split_info;
    }

    /**
     * Returns the first matching entry's ratio; for example, res_pos [[0,0,1920,1080]] gives
     * 1920/1080 ≈ 1.78. An entry whose index is 0 or -1 is matched by its type instead. A null
     * list, no match, or any exception while reading res_pos (null, empty or too short) gives 0.
     */
    public float getAspectRatio(int type) {
        float ratio = 0;
        if (split_info == null)
            return ratio;
        try {
            for (SplitInfo splitInfo : split_info) {
                int _type = splitInfo.getIndex();
                if (_type <= 0)
                    _type = splitInfo.getType();
                if (_type == type) {
                    // Only the first position array is used, and its items 2 and 3 are read as
                    // width and height.
                    JSONArray jsonArray = (splitInfo.res_pos.getJSONArray(0));
                    float width = jsonArray.getFloat(2);
                    float heigh = jsonArray.getFloat(3);
                    return width / heigh;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ratio;
    }

    /**
     * Checks the type alone and ignores the index. It returns true only when at least one entry of
     * each of the two types exists, so a list of only ball entries gives false.
     */
    public boolean isSupportMultiLinkage() {
        boolean hasBall = false;
        boolean hasGun = false;
        if (split_info == null)
            return false;
        for (SplitInfo splitInfo : split_info) {
            if (splitInfo.getType() == SPLIT_TYPE_BALL) {
                hasBall = true;
            }
            if (splitInfo.getType() == SPLIT_TYPE_GUN) {
                hasGun = true;
            }
        }
        return hasBall && hasGun;
    }


    private ArrayList<SplitInfo> split_info;

    public AlignInfo getAlign_info() {
        return align_info;
    }

    public void setAlign_info(AlignInfo align_info) {
        this.align_info = align_info;
    }

    private AlignInfo align_info;


    /**
     * index and type start at -1, so getAspectRatio falls back to type when no index was set.
     */
    public static class SplitInfo {
        private int index = -1;
        private int type = -1;
        private JSONArray res_pos;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public JSONArray getRes_pos() {
            return res_pos;
        }

        public void setRes_pos(JSONArray res_pos) {
            this.res_pos = res_pos;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }
    }

    /**
     * Holds the alignment method and groups as raw JSON arrays; nothing in this class reads them.
     */
    public static class AlignInfo {
        private int align_type;//校准方式
        private JSONArray align_group;
        private JSONArray localizer_group;//localizer(打点)

        public int getAlign_type() {
            return align_type;
        }

        public void setAlign_type(int align_type) {
            this.align_type = align_type;
        }

        public JSONArray getAlign_group() {
            return align_group;
        }

        public void setAlign_group(JSONArray align_group) {
            this.align_group = align_group;
        }

        public JSONArray getLocalizer_group() {
            return localizer_group;
        }

        public void setLocalizer_group(JSONArray localizer_group) {
            this.localizer_group = localizer_group;
        }
    }
}
