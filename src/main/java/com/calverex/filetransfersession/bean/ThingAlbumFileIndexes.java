/*
 * Pairs a count with a list of album file index entries.
 */
package com.calverex.filetransfersession.bean;

import java.util.List;

public class ThingAlbumFileIndexes {

    public Integer count;
    public List<ThingAlbumFileIndex> items;
}
