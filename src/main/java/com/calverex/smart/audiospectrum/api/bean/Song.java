package com.calverex.smart.audiospectrum.api.bean;

/** A song of the phone's media library: title, file, singer and length ("mm:ss"). */
public class Song {
    private String name;
    private String path;
    private String singer;
    private String time;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public String getSinger() { return singer; }
    public void setSinger(String singer) { this.singer = singer; }
    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
}
