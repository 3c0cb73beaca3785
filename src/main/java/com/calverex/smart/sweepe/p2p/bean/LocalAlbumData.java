/*
 * Holds the album listing that a sweeper P2P album query returns: a count and a list of items,
 * each carrying only a file name. The setters let a JSON mapper fill both.
 */
package com.calverex.smart.sweepe.p2p.bean;

import java.util.List;

/**
 * The sweeper's album as the P2P album query answers it: {"count": n, "items": [{"filename": ...}]}.
 */
public class LocalAlbumData {
    private int count;
    /**
     * Stays null until setItems runs; count is stored as given and is not worked out from this
     * list.
     */
    private List<AlbumItem> items;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<AlbumItem> getItems() {
        return items;
    }

    public void setItems(List<AlbumItem> items) {
        this.items = items;
    }

    public static class AlbumItem {
        private String filename;

        public String getFilename() {
            return filename;
        }

        public void setFilename(String filename) {
            this.filename = filename;
        }
    }
}
