package com.calverex.smart.family.roomwithtag.adapter;

import java.util.List;
import java.util.Map;

/**
 * Hears the room sort page's lists: a room's delete button, and the new order after a drag or a
 * tag moved to the top (tag ids in order; each tag id, "0" for the untagged rooms, with its room ids).
 */
public interface RoomWithTagSortListener {

    void onDeleteRoom(long roomTagsId, int index, long roomId, String name, int roomDevNum);

    void onSortChanged(List<String> tags, Map<String, List<String>> sort);
}
