/*
 * Plain holder for one album file entry's nullable indexing fields.
 */
package com.calverex.filetransfersession.bean;

public class ThingAlbumFileIndex {

    public Integer idx;
    public Integer type;
    public Integer dir;
    public Integer duration;
    public Integer channel;
    public String filename;
    public Integer createTime;
}
